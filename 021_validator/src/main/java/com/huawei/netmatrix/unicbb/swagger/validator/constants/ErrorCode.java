/*
 * Holds this module's error codes as string constants. Each code is built from the project and
 * module names plus a suffix, and carries an ErrorInfo annotation with its Chinese and English
 * texts, readable at run time.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.constants;

import com.huawei.netmatrix.unicbb.swagger.validator.constants.code.ErrorCodeUtils;
import com.huawei.netmatrix.unicbb.swagger.validator.constants.code.ErrorInfo;

/**
 * 错误码信息的基本类<br/>
 *
 */
public final class ErrorCode {

    /**
     * 项目名称<br/>
     */
    public static final String PROJECT = "com.huawei.sdno.agile";

    /**
     * 业务模块<br/>
     */
    public static final String MODULE = "task";

    /**
     * The value is PROJECT, MODULE and the suffix joined by dots through ErrorCodeUtils.
     */
    @ErrorInfo(
            desc_zh = "无效参数。",
            reason_zh = "无效参数。",
            detail_zh = "无效参数:{0}。",
            advice_zh = "请检查输入参数。",
            desc_en = "Parameter error.",
            reason_en = "Parameter error.",
            detail_en = "Parameter error:{0}",
            advice_en = "Please check return detail info."
    )
    public static final String PARAMETER_INVALID = ErrorCodeUtils
            .getErrorCode(PROJECT, MODULE, "operation.paramter_invalid");

    /**
     * 构造函数<br/>
     */
    private ErrorCode() {
    }
}
