/*
 * Names the rule file loaded from the classpath root, the key prefixes used for URL-path
 * parameters, and a length limit for those parameters.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.constant;

public final class ParaVerifyConstants {
    public static final String FILE_NAME                = "paraverify.json";
    public static final String URL_PATH_INDEX_NAME      = "urlpath.index.";
    public static final String URL_PATH_TOTAL_NAME      = "urlpath.total";
    public static final String URL_PATH_PARA_NAME       = "urlpath.";
    public static final int    URL_PATH_PARA_MAXLENTH   = 2048;

    private ParaVerifyConstants() {}

}
