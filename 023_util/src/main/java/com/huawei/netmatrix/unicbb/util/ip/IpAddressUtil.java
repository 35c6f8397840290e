/*
 * Finds a neighbouring IPv4 address in the same subnet and builds random MAC strings.
 * getIpOfSameMask tries the address one above the input and falls back to the one below. getMask,
 * isSameSubnet and isValidIp do the bit arithmetic on 32-bit values held in longs.
 */
package com.huawei.netmatrix.unicbb.util.ip;

import java.util.Locale;

import org.owasp.esapi.Randomizer;
import org.owasp.esapi.reference.DefaultRandomizer;

public final class IpAddressUtil {

    private static final String MAC_PREFIX = "00e0";

    private static final String SEPARATOR_OF_MAC = "-";

    private static final String DEFAULT_MASK = "/30";

    private static final int MAXIMUM = 65535;


    private static final int THIRTY_TWO_BIT = 32;

    private static final int RADIX = 2;

    private IpAddressUtil() {

    }


    /**
     * 根据传入的原始ip和子网掩码获取相同子网内的其它ip
     *
     * @param cidr 原始ip和子网掩码
     * @return 相同子网内的其它ip，输入为null时返回空字符串
     */
    public static String getIpOfSameMask(final String cidr) {
        if (cidr == null) {
            return "";
        }
        String mCidr = cidr;
        if (mCidr.indexOf('/') < 0) {
            mCidr += DEFAULT_MASK;
        }
        String ip = IpUtils.getIPFromCIDR(mCidr);
        int mask = IpUtils.getIPMaskFromCIDR(mCidr);
        long ipLong = IpUtils.convertIp2Long(ip);
        long returnIp = ipLong + 1;
        // Example with mask 30: an address ending in binary 01 returns +1 (ending 10). One ending
        // in 10 would give the broadcast (11), and one ending in 11 would cross into the next
        // subnet, so both fall back to -1.
        if (isSameSubnet(returnIp, ipLong, mask) && isValidIp(returnIp, ipLong, mask)) {
            return IpUtils.convertLong2Ip(returnIp);
        } else {
            return IpUtils.convertLong2Ip(ipLong - 1);
        }
    }


    private static boolean isSameSubnet(long returnIp, long ipLong, int mask) {
        return (returnIp & getMask(mask)) == (ipLong & getMask(mask));
    }

    private static boolean isValidIp(long returnIp, long ipLong, int mask) {
        // The ~ operator also sets the upper 32 bits of the long. Shifting left then right by 32
        // clears them again for masks of 1 or more, leaving only the host bits to OR onto the
        // network part.
        long BroadcastIP = ipLong & getMask(mask) | ~getMask(mask) << 32 >> 32;
        return BroadcastIP != returnIp;
    }


    private static long getMask(int mask) {
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < THIRTY_TWO_BIT; i++) {
            if (i < mask) {
                string.append(1);
            } else {
                string.append(0);
            }
        }
        // For mask 30 the string is thirty 1s and two 0s, which parses to 0xFFFFFFFC.
        return Long.parseLong(string.toString(), RADIX);
    }

    private static String getMacSub() {
        Randomizer random = DefaultRandomizer.getInstance();
        // Values stay below 65536, so %04x always yields exactly four zero-padded hex digits.
        return String.format(Locale.ENGLISH, "%04x", random.getRandomInteger(1, MAXIMUM));

    }

    public static String getRandomMac(){
        String[] macArray = new String[3];
        macArray[0] = MAC_PREFIX;
        macArray[1] = getMacSub();
        macArray[2] = getMacSub();
        String arrayStr = String.join(SEPARATOR_OF_MAC,macArray);
        return arrayStr;
    }

}
