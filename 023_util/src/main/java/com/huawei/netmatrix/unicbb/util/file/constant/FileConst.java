package com.huawei.netmatrix.unicbb.util.file.constant;

/**
 * FileConst
 * 常量
 *
 */
public final class FileConst {

    /**
     * CHAR_ENCODING
     */
    public static final String CHAR_ENCODING = "UTF-8";

    /**
     * RESPONSE_PRAGMA
     */
    public static final String RESPONSE_PRAGMA = "Pragma";

    /**
     * NO_CACHE
     */
    public static final String NO_CACHE = "no-cache";

    /**
     * RESPONSE_CACHE_CONTROL
     */
    public static final String RESPONSE_CACHE_CONTROL = "Cache-Control";

    /**
     * DEFAULT_CACHE_CONTROL
     */
    public static final String DEFAULT_CACHE_CONTROL = NO_CACHE + ", no-store, max-age=0, must-revalidate";

    /**
     * RESPONSE_EXPIRES
     */
    public static final String RESPONSE_EXPIRES = "Expires";

    /**
     * DEFAULT_EXPIRES
     */
    public static final String DEFAULT_EXPIRES = "0";

    /**
     * DEFAULT_CONTENT_TYPE
     */
    public static final String DEFAULT_CONTENT_TYPE = "text/html; charset=" + CHAR_ENCODING;

    /**
     * FileConst
     * 构造函数
     */
    private FileConst() {
        // this code is never executed
    }
}
