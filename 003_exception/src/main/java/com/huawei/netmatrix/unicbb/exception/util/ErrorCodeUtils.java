package com.huawei.netmatrix.unicbb.exception.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 错误码构造工具类 <br>
 */
public final class ErrorCodeUtils {
    private static final String POINT = ".";

    private ErrorCodeUtils() {
    }

    /**
     * Description: 获取完整错误码，基于应用的配置
     * @param appName 应用名称
     * @param source SDNO-CBB或者当前应用模块名称，一般根据当前类来获取
     * @param error 错误名称，错误名称有明确的命名规则<br/>
     * 对于异常，错误名称必须以Exception结尾 <br/>
     * @return String
     */
    public static String getErrorCode(String appName, String source, String error) {
        // Parts are joined with dots, e.g. ("app", "cbb", "FooException") gives
        // "app.cbb.FooException"; a null part becomes an empty segment.
        return StringUtils.join(appName, POINT, source, POINT, error);
    }


}
