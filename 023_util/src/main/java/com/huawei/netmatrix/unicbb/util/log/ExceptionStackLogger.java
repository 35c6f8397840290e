/*
 * Renders an exception's stack frames as text, one frame per line after a "call stack:" header; a
 * null exception yields an empty string. Only this exception's frames are printed, without its
 * message or cause chain.
 */
package com.huawei.netmatrix.unicbb.util.log;

public final class ExceptionStackLogger {

    private ExceptionStackLogger() {}

    private static final String BACK_SPACE = "\n";

    private static final String INI_STR = "call stack: \n";

    /**
     * 获取报错堆栈内容
     * @param exception 报错异常类
     * @return 报错堆栈内容
     */
    public static String getCallStack(Exception exception) {

        if (null == exception) {
            return "";
        }

        StackTraceElement[] stackTraces = exception.getStackTrace();
        StringBuilder callstack = new StringBuilder(INI_STR);
        for (StackTraceElement stackTrace : stackTraces) {
            callstack.append(stackTrace);
            callstack.append(BACK_SPACE);
        }
        return callstack.toString();
    }
}
