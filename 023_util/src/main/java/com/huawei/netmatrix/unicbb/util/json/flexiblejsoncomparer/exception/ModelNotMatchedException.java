/*
 * Mismatch raised when a compared object does not fit its model; it may carry a message, the
 * AbstractComparedResult describing the difference, or both, read back through getComparedResult.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

/**
 * Model与比较对象不一致时抛出此异常
 * 
 */
public final class ModelNotMatchedException extends NotMatchedException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * @param exceptionMessage 异常信息
     */
    public ModelNotMatchedException(String exceptionMessage)
    {
        super(exceptionMessage);
    }
    
    /**
     * @param comparedResult 比较结果
     */
    public ModelNotMatchedException(AbstractComparedResult comparedResult)
    {
        // The message is left empty here, so the compared result is the only detail carried.
        super(comparedResult);
    }
    
    /**
     * @param comparedResult 比较结果
     * @param exceptionMessage 异常信息
     */
    public ModelNotMatchedException(AbstractComparedResult comparedResult, String exceptionMessage)
    {
        super(comparedResult, exceptionMessage);
    }
    
}
