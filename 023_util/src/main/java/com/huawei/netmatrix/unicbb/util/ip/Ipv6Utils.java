/*
 * Collects the entries containing "global" from one comma-separated text of IPv6 entries and trims
 * a fixed number of characters from each match; the class is a stateless static holder.
 */
package com.huawei.netmatrix.unicbb.util.ip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 处理Ipv6地址的工具类
 */
public final class Ipv6Utils {
    private static final String GLOBAL = "global";

    private static final int LEN_TWO = 2;

    private Ipv6Utils() {
    }

    /**
     * 从cmts查询出来的ipv6地址的list中提取出global的Ipv6地址
     *
     * @param ipv6All IPV6地址list的拼接字符串
     * @return 处理完的global的ipv6地址的列表，无数据时返回空list
     */
    public static List<String> splitIpv6Global(String ipv6All) {
        List<String> ipv6GlobalList = new ArrayList<>();
        if (StringUtils.isEmpty(ipv6All)) {
            return ipv6GlobalList;
        }

        // 提取全部地址
        int ipv6Len = ipv6All.length();
        // Drops the first and last character of the whole string, so a non-empty input must be at
        // least two characters long or substring throws.
        String subIpv6All = ipv6All.substring(1, ipv6Len - 1);
        String[] ipv6Arr = subIpv6All.split(",");
        List<String> ipv6List = Arrays.asList(ipv6Arr);

        // 提取global的ipv6
        for (String ipv6 : ipv6List) {
            if (ipv6.lastIndexOf(GLOBAL) != -1) {
                // Keeps the characters from index 1 up to 8 before the end (six for "global" plus
                // LEN_TWO). For example, a 20-character entry yields indexes 1 to 11, and an entry
                // shorter than 9 characters makes substring throw.
                String ipv6Global = ipv6.substring(1, ipv6.length() - GLOBAL.length() - LEN_TWO);
                ipv6GlobalList.add(ipv6Global);
            }
        }
        return ipv6GlobalList;
    }
}
