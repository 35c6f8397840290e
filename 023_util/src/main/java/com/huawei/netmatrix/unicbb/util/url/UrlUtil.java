package com.huawei.netmatrix.unicbb.util.url;

import java.nio.charset.StandardCharsets;

import org.springframework.util.StringUtils;

/**
 * URL helpers.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * Decodes %xx sequences as UTF-8 ("+" stays "+"); a malformed sequence throws
     * IllegalArgumentException.
     */
    public static String decode(String value) {
        return value == null ? null : StringUtils.uriDecode(value, StandardCharsets.UTF_8);
    }
}
