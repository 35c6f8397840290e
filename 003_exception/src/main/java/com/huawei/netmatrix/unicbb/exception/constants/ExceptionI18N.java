/*
 * Builds configuration keys and a resource file name from fixed prefixes, so DETAIL resolves to
 * sdnobasecbb.display.detail and CBB_RESOURCE_FILE to sdnobasecbb_errorcode.properties.
 */
package com.huawei.netmatrix.unicbb.exception.constants;

/**
 * 存储国际化相关常量
 */
public final class ExceptionI18N
{
    /**
     * 可配置参数字符
     */
    public static final String PROPERTY_KEY = "sdnobasecbb";

    /**
     * 空格字符
     */
    public static final String SPACE = " ";

    /**
     * 配置是否需要展示detail信息
     */
    public static final String DETAIL = PROPERTY_KEY + ".display.detail";

    /**
     * 配置detail充当错误码
     */
    public static final String DETAIL_ERROR = PROPERTY_KEY + ".detail.info";

    /**
     * 资源文件名
     */
    public static final String CBB_RESOURCE_FILE_NAME = "sdnobasecbb_errorcode";

    /**
     * 资源文件
     */
    public static final String CBB_RESOURCE_FILE = CBB_RESOURCE_FILE_NAME + ".properties";

    /**
     * Private, so the class is never instantiated.
     */
    private ExceptionI18N()
    {
        // do nothing
    }
}
