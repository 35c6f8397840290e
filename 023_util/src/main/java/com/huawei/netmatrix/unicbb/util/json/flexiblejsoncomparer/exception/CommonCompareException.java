/*
 * General-purpose checked comparison failure for cases that are neither a mismatch nor an
 * unsupported type; it can carry a message and a wrapped cause.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

/**
 * 通用比较异常
 * 
 */
public final class CommonCompareException extends CompareException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 构造函数
     */
    public CommonCompareException()
    {
        // The no-argument form passes an empty message rather than null.
        super("");
    }
    
    /**
     * 构造函数
     * 
     * @param exceptionMessage 异常信息
     */
    public CommonCompareException(String exceptionMessage)
    {
        super(exceptionMessage);
    }
    
    /**
     * 构造函数
     * 
     * @param exceptionMsg 异常信息
     * @param exception 异常
     */
    public CommonCompareException(String exceptionMsg, Exception exception)
    {
        super(exceptionMsg, exception);
    }
}
