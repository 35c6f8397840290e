package com.huawei.netmatrix.unicbb.swagger.validator.constants.code;

import org.apache.commons.lang3.StringUtils;

/**
 * 错误码提供的工具方法<br/>
 */
public final class ErrorCodeUtils {

    /**
     * 点<br/>
     */
    private static final String POINT = ".";

    /**
     * 构造函数<br/>
     */
    private ErrorCodeUtils() {
    }

    /**
     * 生成错误码<br/>
     *
     * @param project
     *            项目名
     * @param module
     *            业务模块名
     * @param error
     *            错误码
     * @return 错误码
     */
    public static String getErrorCode(String project, String module, String error) {
        // Parts are joined with dots, so ("p", "m", "e") gives "p.m.e".
        return StringUtils.join(project, POINT, module, POINT, error);
    }

}
