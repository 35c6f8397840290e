/*
 * Abstract checked base for every comparison failure in this package, so callers can catch one
 * type; being abstract, it is only ever created through subclasses that supply a message and
 * optionally a cause.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

/**
 * 抽象异常，用于标记Compare异常类
 * 
 */
public abstract class CompareException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 构造函数
     * 
     * @param exceptionMsg 错误消息
     */
    protected CompareException(String exceptionMsg)
    {
        super(exceptionMsg);
    }
    
    protected CompareException(String exceptionMsg, Exception exception)
    {
        super(exceptionMsg, exception);
    }
}
