package com.huawei.netmatrix.unicbb.util.gzip;

import com.huawei.baize.base.io.GZipUtils;

import java.io.IOException;
import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

/**
 * GzipUtil
 */
public final class GzipUtil {
    private GzipUtil() {
    }

    /**
     * 压缩字符串
     *
     * @param str 待压缩字符串
     * @return 已压缩字符串，输入为空白时返回null
     * @throws IOException 压缩过程中可能出现的异常
     */
    public static String compress(String str) throws IOException {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        return GZipUtils.compress(str);
    }

    /**
     * 解压缩字符串
     *
     * @param str Base64编码的已压缩数据
     * @return 解压后的数据
     * @throws IOException 解压缩过程中可能出现的异常
     */
    public static byte[] uncompress(byte[] str) throws IOException{
        if (str == null || str.length == 0) {
            return new byte[0];
        }
        return GZipUtils.uncompress(Base64.getDecoder().decode(str));
    }

}
