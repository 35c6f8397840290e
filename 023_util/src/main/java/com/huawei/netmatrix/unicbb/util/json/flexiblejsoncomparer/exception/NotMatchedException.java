/*
 * Abstract base for comparison mismatches that may carry the AbstractComparedResult describing the
 * difference; subclasses pass a message, a result, or both, and callers read the result through
 * getComparedResult.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

/**
 * 比较不匹配时抛出的异常，可携带对应的比较结果
 * 
 */
public abstract class NotMatchedException extends CompareException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null when the message-only or no-argument constructor is used, so callers of
     * getComparedResult must handle null.
     */
    private AbstractComparedResult comparedResult;
    
    /**
     * @param exceptionMessage 异常信息
     */
    public NotMatchedException(String exceptionMessage)
    {
        super(exceptionMessage);
    }
    
    protected NotMatchedException()
    {
        super("");
    }
    
    /**
     * @param comparedResult 比较结果
     */
    protected NotMatchedException(AbstractComparedResult comparedResult)
    {
        // The message is set empty when only a result is given, so getMessage gives no detail in
        // that case.
        super("");
        this.comparedResult = comparedResult;
    }
    
    /**
     * @param comparedResult 比较结果
     * @param exceptionMessage 异常信息
     */
    protected NotMatchedException(AbstractComparedResult comparedResult, String exceptionMessage)
    {
        super(exceptionMessage);
        this.comparedResult = comparedResult;
    }
    
    /**
     * Get the compared result
     * 
     * @return the comparedResult
     */
    public AbstractComparedResult getComparedResult()
    {
        return comparedResult;
    }
}
