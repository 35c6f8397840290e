package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * 业务异常基类
 */
public abstract class AbstractBusinessBaseException extends AbstractBaseException
{
    private static final long serialVersionUID = -3201227551130116613L;

    private String operation;

    /**
     * 构造函数
     */
    public AbstractBusinessBaseException()
    {
        super();
    }

    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     */
    public AbstractBusinessBaseException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * 构造函数
     * @param errorCode 异常code
     */
    public AbstractBusinessBaseException(String errorCode)
    {
        // All four arg arrays are null, so only the id carries information until setExceptionArgs
        // is called.
        super(errorCode, null, null, null, null);
    }

    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     * @param errorCodeId 异常Code
     */
    public AbstractBusinessBaseException(Throwable throwable, String errorCodeId)
    {
        // The base class has no constructor taking both a throwable and a code, so this delegates
        // to the throwable one and then sets the id.
        this(throwable);
        super.setId(errorCodeId);
    }

    /**
     * 构造函数
     * 
     * @param errorCodeId 错误码
     * @param msg 异常描述
     */
    public AbstractBusinessBaseException(String errorCodeId, String msg)
    {
        super(errorCodeId, msg);
    }

    /**
     * 构造函数
     * @param errorCode error code info
     * @param descArgs simple description info
     * @param reasonArgs possible reason info
     * @param detailArgs detailed exception info
     * @param adviceArgs advice info for how to process the exception
     */
    public AbstractBusinessBaseException(String errorCode, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs)
    {
        super(errorCode, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

    /* (non-Javadoc)
     * @see com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException#toString()
     */
    @Override
    public String toString()
    {
        // Appends to the base text. With no operation set it ends with "operation: null. ".
        return super.toString() + "operation: " + operation + ". ";
    }

    /**
     * Sets the value of operation.
     *
     * @param operation 更新 operation
     *
     */
    public void setOperation(String operation)
    {
        this.operation = operation;
    }

    /**
     * Gets the value of operation.
     *
     * @return 返回 operation
     */
    public String getOperation()
    {
        return operation;
    }

}
