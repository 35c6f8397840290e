/*
 * Marks a comparison that cannot be performed for the given type; it carries only an optional
 * message and no compared result.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception;

/**
 * 不支持的比较的类型标记
 * 
 */
public final class NotSupportCompareException extends CompareException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 构造函数
     */
    public NotSupportCompareException()
    {
        // The no-argument form sets an empty message.
        super("");
    }
    
    /**
     * 构造函数
     * 
     * @param exceptionMessage 异常信息
     */
    public NotSupportCompareException(String exceptionMessage)
    {
        super(exceptionMessage);
    }
}
