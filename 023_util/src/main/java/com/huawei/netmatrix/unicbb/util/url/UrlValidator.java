package com.huawei.netmatrix.unicbb.util.url;

import org.apache.commons.lang3.StringUtils;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.ConfigurationException;
import org.owasp.esapi.errors.IntrusionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <P>
 *  URL校验
 * </P>
 *
 */
public final class UrlValidator {
    private static final Logger LOGGER = LoggerFactory.getLogger(UrlValidator.class);

    private UrlValidator() {
    }

    /**
     * 检查URL是否正常
     *
     * @param uri uri
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public static void validateURL(String uri) {
        // Only the path before the first '?' is split. "/a/../b?x=1" gives "", "a", "..", "b", and
        // ".." is rejected. The empty leading segment passes.
        String[] args = uri.split("[?]")[0].split("/");
        for (int i = 0; i < args.length; i++) {
            antiCheck(args[i], i, args.length);
        }
        String decodedPath;
        try {
            // The full-URI result is discarded, so that call only acts as a check; the decoded path is
            // checked below for "." and ".." segments. With both strict flags,
            // multiple or mixed encoding throws and is rethrown as IllegalArgumentException.
            ESAPI.encoder().canonicalize(uri, true, true);
            decodedPath = ESAPI.encoder().canonicalize(uri.split("[?]")[0], true, true);
        } catch (IntrusionException | ConfigurationException | IllegalArgumentException e) {
            LOGGER.error("some error", e);
            throw new IllegalArgumentException("url:" + uri, e);
        }
        for (String decodedArg : decodedPath.split("/")) {
            if (".".equals(decodedArg) || "..".equals(decodedArg)) {
                throw new IllegalArgumentException("url");
            }
        }
    }

    /**
     *
     * @param arg 去检查的字符串
     * @param i 序号
     * @param length 长度
     */
    private static void antiCheck(String arg, int i, int length) {
        boolean flag = ".".equals(arg) || "..".equals(arg) || arg.contains("/");
        if (!flag && (i == length - 1 || !arg.contains("?"))) {
            return;
        }
        throw new IllegalArgumentException("url");
    }

    public static boolean isLegalURL(String url) {
        if (StringUtils.isNotEmpty(url) && url.startsWith("/") &&
            !url.contains("\n") && !url.contains("\r\n")) {
            try {
                validateURL(url);
                return true;
            } catch (IllegalArgumentException e) {
                // Tabs and line breaks are stripped so the logged URL stays on one line.
                LOGGER.warn("maybe a Illegal url:{}.", url.replaceAll("\t|\r|\n", ""));
            }
        }
        return false;
    }
}
