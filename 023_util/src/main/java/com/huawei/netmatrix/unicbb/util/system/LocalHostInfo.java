/*
 * Finds this machine's host name and addresses through InetAddress. getLocalHostIP calls
 * getAllLocalHostIP, which resolves the name from getLocalHostName, and returns the first address
 * that is not loopback. The loopback text is the fallback when lookup fails or finds only loopback
 * addresses. Lookup failures are logged as warnings and not thrown.
 */
package com.huawei.netmatrix.unicbb.util.system;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地主机信息获取工具
 * 
 */
public final class LocalHostInfo
{
    private static final String IP = StringUtils.join(new int []{127, 0, 0, 1}, '.');

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalHostInfo.class);

    private LocalHostInfo()
    {
    }

    /**
     * 获取机器名称
     * 
     * @return 机器名称
     */
    public static String getLocalHostName()
    {
        // On failure an empty string is returned, not null, which getAllLocalHostIP tests by
        // length.
        String hostName = "";
        try
        {
            InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostName();
        }
        catch (UnknownHostException e)
        {
            LOGGER.warn("get host's name failed.", e);
        }
        return hostName;
    }

    /**
     * 获取本机所有ip
     * 
     * @return 网络地址数组
     */
    public static String[] getAllLocalHostIP()
    {
        String[] result = null;

        String hostName = getLocalHostName();
        if (hostName.length() <= 0)
        {
            // Returns null, not an empty array, when the name lookup failed, so callers must
            // handle null.
            return result;
        }
        try
        {
            InetAddress[] inetAddresses = InetAddress.getAllByName(hostName);

            if (ArrayUtils.isNotEmpty(inetAddresses))
            {
                result = new String[inetAddresses.length];
                for (int i = 0; i < inetAddresses.length; i++)
                {
                    result[i] = inetAddresses[i].getHostAddress();
                }
            }
        }
        catch (UnknownHostException e)
        {
            LOGGER.warn("get local host ip failed.", e);
        }
        return result;
    }

    /**
     * 获取本机有效ip
     * 
     * @return 网络地址
     */
    public static String getLocalHostIP()
    {
        String[] allIPs = getAllLocalHostIP();
        // Covers both a null result and an empty array.
        if (ArrayUtils.isEmpty(allIPs))
        {
            return IP;
        }
        for (String tempIp : allIPs)
        {
            if (BooleanUtils.isFalse(isLoopback(tempIp)))
            {
                return tempIp;
            }
        }
        return IP;
    }

    private static boolean isLoopback(String ip)
    {
        try
        {
            return InetAddress.getByName(ip).isLoopbackAddress();
        }
        catch (UnknownHostException e)
        {
            // If the text cannot be resolved, only the exact loopback string counts as loopback.
            return IP.equals(ip);
        }
    }
}
