/*
 * Computes an IPv6 network address. valueOf resolves the text to raw bytes, toMaskPrefixArray
 * clears every bit past the prefix length, and the masked bytes are turned back into address text.
 * getPrefixLength separately reads the number after the slash in prefix notation.
 */
package com.huawei.netmatrix.unicbb.util.ip;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Ip6Prefix
 */
public final class Ip6Prefix {
    private static final int INT16_255 = 255;

    private static final int ADDRESS_SPLIT_LENGTH = 2;

    private static final int IPV_6_LENGTH = 16;

    private Ip6Prefix() {
    }

    /**
     * 根据ip地址和掩码计算子网地址
     *
     * @param addressStr 输入的ip地址字符串
     * @param prefixLength 掩码长度
     * @return ip地址字符串
     */
    public static String valueOf(final String addressStr, final int prefixLength) {
        InetAddress address;
        try {
            byte[] ip6Bytes = InetAddress.getByName(addressStr).getAddress();
            address = Inet6Address.getByAddress(toMaskPrefixArray(ip6Bytes, prefixLength));
        } catch (UnknownHostException e) {
            // Failures from resolving the text and from rebuilding the address both surface as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return address.getHostAddress();
    }

    /**
     * 获取掩码长度
     *
     * @param addressStr 输入包含掩码长度的ip地址字符串
     * @return 掩码长度
     */
    public static int getPrefixLength(final String addressStr) {
        String[] splitAddress = addressStr.split("/");
        if (splitAddress.length >= ADDRESS_SPLIT_LENGTH) {
            // Only the second slash-separated part is read; a non-numeric value throws
            // NumberFormatException.
            return Integer.parseInt(splitAddress[1]);
        }
        throw new IllegalArgumentException("Unexpected IPV6 addressStr" + addressStr);
    }

    private static byte[] toMaskPrefixArray(final byte[] address, final int prefixLength) {
        int addrbitlength = 8 * IPV_6_LENGTH;
        // 0 clears the whole address, and 128 keeps it unchanged.
        if (prefixLength < 0 || prefixLength > addrbitlength) {
            throw new IllegalArgumentException("Unexpected prefixLength" + prefixLength);
        }
        // Example: prefix 60 gives octets 7 and bits 4, so mask bytes 0 to 6 are 0xFF, byte 7 is
        // 0xF0 (255 shifted left 4, cut to a byte), and the rest stay zero.
        int octets = prefixLength / 8;
        int bits = prefixLength % 8;

        byte[] mask = new byte[IPV_6_LENGTH];
        // 字节高位全1
        for (int i = 0; i < octets; i++) {
            mask[i] = (byte) INT16_255;
        }
        // 字节低位全0
        for (int i = octets; i < IPV_6_LENGTH; i++) {
            mask[i] = 0;
        }
        if (bits > 0) {
            // bits is nonzero only when prefixLength is below 128, so octets is at most 15 and the
            // index stays in range.
            mask[octets] = (byte) (INT16_255 << (8 - bits));
        }
        for (int i = 0; i < IPV_6_LENGTH; i++) {
            address[i] &= mask[i];
        }
        return address;
    }
}
