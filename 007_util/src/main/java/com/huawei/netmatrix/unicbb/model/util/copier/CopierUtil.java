package com.huawei.netmatrix.unicbb.model.util.copier;

import com.huawei.netmatrix.unicbb.model.util.copier.converters.DefaultConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * bean 拷贝器 支持多属性同名/多类型, 以及常用属性类型的自动转换
 */
public enum CopierUtil {
    INSTANCE;

    /**
     *
     * <br> 适合对象列表的拷贝<br>
     *
     * @param sources 拷贝源
     * @param targetClass 拷贝目标类
     * @return List<T> 拷贝源为空时返回 null <br>
     */
    public static <T> List<T> copy(List<? extends Object> sources, Class<T> targetClass) {
        // A null or empty source list returns null, not an empty list, so callers must check for
        // null.
        if (CollectionUtils.isEmpty(sources)) {
            return null;
        }

        // The output keeps the source order, one entry per source. A null source element adds a
        // null entry, because DefaultConverter.copy returns null for a null source.
        List<T> retList = new ArrayList<>(sources.size());
        for (Object source : sources) {
            T target = DefaultConverter.copy(source, targetClass);
            retList.add(target);
        }

        return retList;
    }

    /**
     * <br>适用于单个对象的拷贝<br>
     *
     * @param source 拷贝源
     * @param targetClass 拷贝目标类
     * @return T 拷贝后对象 <br>
     */
    public static <T> T copy(Object source, Class<T> targetClass) {
        return DefaultConverter.copy(source, targetClass);
    }

    /**
     * <br>适用于单个对象的拷贝<br>
     *
     * @param source 拷贝源
     * @param target 拷贝目标对象
     */
    public static void copy(Object source, Object target) {
        DefaultConverter.copy(source, target);
    }

    /**
     * 拷贝掩码IpMask,此方法用于对象修改使用,暂不考虑子网掩码形式
     *
     * @param olderIpAddr 原始ip地址,含掩码部分
     * @param newerIpAddr 修改值中的ip地址,不含掩码部分
     * @return 带原始掩码的新ip地址
     */
    public static String copyMask(String olderIpAddr, String newerIpAddr) {

        String ipMaskSeparactor = "/";

        if (StringUtils.contains(olderIpAddr, ipMaskSeparactor)
            && !StringUtils.contains(newerIpAddr, ipMaskSeparactor)) {
            return newerIpAddr + ipMaskSeparactor
                + StringUtils.substringAfterLast(olderIpAddr, ipMaskSeparactor);
        }
        return newerIpAddr;
    }
}
