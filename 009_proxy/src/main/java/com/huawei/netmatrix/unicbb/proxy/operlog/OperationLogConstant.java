/*
 * Shared string keys for the operation log: names of exception fields, i18n keys for symbols, text
 * for modified or empty values, and literal separators. The class only holds constants and has a
 * private constructor.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

public final class OperationLogConstant {
    public static final String EXCEPTION_ID = "exceptionId"; //异常ID
    public static final String DESC = "desc"; //描述
    public static final String SUB_OP_EXCP = "subOpExcp"; //子操作异常
    public static final String SUB_EXCEPTION_ID = "subExceptionId"; //子操作异常ID
    public static final String SUB_DESC = "subDesc"; //子操作异常描述
    public static final String REASON = "reason"; //具体原因描述
    public static final String DETAIL = "detail"; //异常详细描述
    public static final String ADVICE = "advice"; //异常行动建议
    public static final String SUB_REASON = "subReason"; //子异常具体原因描述
    public static final String SUB_DETAIL = "subDetail"; //子异常详细描述
    public static final String SUB_ADVICE = "subAdvice"; //子异常行动建议
    
    /**
     * An i18n key, not the colon character itself.
     */
    public static final String SYMBOL_COLON = "symbol.colon"; // 冒号规格
    public static final String SPACE_SYMBOL = " ";// 空格规格
    public static final String COMMA = ",";// 逗号
    
    /**
     * Same key string as ModifiedParamMgr's private MODIFY_INFO.
     */
    public static final String MODIFY_INFO = "log.sdk.modify.info";// 修改了
    public static final String EMPTY_VALUE = "empty.value";// 空值
    private OperationLogConstant() {

    }

}
