/*
 * Converts between dotted IPv4 text, its value as an unsigned 32-bit number kept in a long, prefix
 * lengths and netmasks, and splits CIDR text. prefixToMask and maskToPrefix both build a mask by
 * shifting 32 one bits left by 32 minus the prefix. Only isValidAddress accepts IPv6 as well.
 */
package com.huawei.netmatrix.unicbb.util.ip;

import com.google.common.net.InetAddresses;

/**
 * IPv4 helpers: CIDR parts, address/long conversion, prefix/mask conversion.
 */
public final class IpUtils {
    private static final int IPV4_BITS = 32;

    private static final long IPV4_MAX = 0xFFFFFFFFL;

    private IpUtils() {
    }

    /**
     * "10.0.0.1/24" gives "10.0.0.1".
     */
    public static String getIPFromCIDR(String cidr) {
        // Text without '/' makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        return cidr.substring(0, cidr.indexOf('/'));
    }

    /**
     * "10.0.0.1/24" gives 24.
     */
    public static int getIPMaskFromCIDR(String cidr) {
        // Without '/', indexOf gives -1, so the whole string is parsed: "24" gives 24.
        return Integer.parseInt(cidr.substring(cidr.indexOf('/') + 1).trim());
    }

    public static long convertIp2Long(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        long result = 0;
        for (String part : parts) {
            int value = Integer.parseInt(part);
            if (value < 0 || value > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            result = (result << 8) | value;
        }
        return result;
    }

    public static long ipToLong(String ip) {
        return convertIp2Long(ip);
    }

    public static String convertLong2Ip(long ip) {
        // Only the low 32 bits are read, so 167772161 gives 10.0.0.1.
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /**
     * 24 gives "255.255.255.0".
     */
    public static String prefixToMask(Integer prefix) {
        if (prefix == null) {
            return null;
        }
        if (prefix < 0 || prefix > IPV4_BITS) {
            throw new IllegalArgumentException("invalid prefix length: " + prefix);
        }
        // For 24, the ones shifted left by 8 and cut to 32 bits give 0xFFFFFF00; for 0 the shift
        // by 32 leaves nothing in the low bits, so the result is 0.0.0.0.
        return convertLong2Ip((IPV4_MAX << (IPV4_BITS - prefix)) & IPV4_MAX);
    }

    /**
     * "255.255.255.0" gives 24; a mask whose ones are not contiguous throws IllegalArgumentException.
     */
    public static Integer maskToPrefix(String mask) {
        if (mask == null) {
            return null;
        }
        long value = convertIp2Long(mask);
        int prefix = Long.bitCount(value);
        if (((IPV4_MAX << (IPV4_BITS - prefix)) & IPV4_MAX) != value) {
            throw new IllegalArgumentException("invalid mask: " + mask);
        }
        return prefix;
    }

    /**
     * True for an IPv4 or IPv6 address literal (no name lookup).
     */
    public static boolean isValidAddress(String address) {
        return address != null && InetAddresses.isInetAddress(address);
    }
}
