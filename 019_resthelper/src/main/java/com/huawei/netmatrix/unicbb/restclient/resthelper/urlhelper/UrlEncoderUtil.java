package com.huawei.netmatrix.unicbb.restclient.resthelper.urlhelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UrlEncoderUtil: encodes a value for use inside a URL query (UTF-8, space as "%20"), so '&', '='
 * and '?' in it cannot split the query.
 */
public final class UrlEncoderUtil {
    private UrlEncoderUtil() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
