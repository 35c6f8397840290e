/*
 * String keys for the fields of an exception record (id, description, reason, detail and advice),
 * each with a sub-prefixed counterpart, plus keys for a colon symbol and exception info.
 */
package com.huawei.netmatrix.unicbb.exception.constants;

public final class ExceptionLogConstants
{
    public static final String EXCEPTION_ID = "exceptionId";

    public static final String DESC = "desc";

    public static final String SUB_OP_EXCP = "subOpExcp";

    public static final String SUB_EXCEPTION_ID = "subExceptionId";

    public static final String SUB_DESC = "subDesc";

    public static final String REASON = "reason";

    public static final String DETAIL = "detail";

    public static final String ADVICE = "advice";

    public static final String SUB_REASON = "subReason";

    public static final String SUB_DETAIL = "subDetail";

    public static final String SUB_ADVICE = "subAdvice";

    public static final String SYMBOL_COLON = "symbol.colon";

    public static final String EX_INFO = "exinfo";

    /**
     * Private, so the class only carries constants and is never instantiated.
     */
    private ExceptionLogConstants()
    {
    }
}
