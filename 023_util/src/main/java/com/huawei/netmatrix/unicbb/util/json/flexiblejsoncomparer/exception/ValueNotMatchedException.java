/*
 * Mismatch raised when compared values differ; like the model mismatch it may carry a message, the
 * AbstractComparedResult describing the difference, or both.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

/**
 * 数值对比不正确
 * 
 */
public final class ValueNotMatchedException extends NotMatchedException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 构造函数
     * 
     * @param exceptionMessage 异常信息
     */
    public ValueNotMatchedException(String exceptionMessage)
    {
        super(exceptionMessage);
    }
    
    /**
     * @param comparedResult 比较结果
     */
    public ValueNotMatchedException(AbstractComparedResult comparedResult)
    {
        // The message is left empty here, so detail must come from the compared result.
        super(comparedResult);
    }
    
    /**
     * @param comparedResult 比较结果
     * @param exceptionMessage 异常信息
     */
    public ValueNotMatchedException(AbstractComparedResult comparedResult, String exceptionMessage)
    {
        super(comparedResult, exceptionMessage);
    }
}
