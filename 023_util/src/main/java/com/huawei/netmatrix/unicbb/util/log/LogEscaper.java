/*
 * Flattens a string for one-line logging: NFKC normalization, trimming, then CR and LF rewritten
 * as the two-character escapes \r and \n. A null input becomes an empty string.
 */
package com.huawei.netmatrix.unicbb.util.log;

import java.text.Normalizer;

public final class LogEscaper {

    private LogEscaper() {
    }

    public static String escapeLineFeed(String str) {
        if (null == str) {
            return "";
        }

        String strNrzed = Normalizer.normalize(str, Normalizer.Form.NFKC);
        strNrzed = strNrzed.trim();

        return strNrzed.replace("\r", "\\r").replace("\n", "\\n");
    }
}
