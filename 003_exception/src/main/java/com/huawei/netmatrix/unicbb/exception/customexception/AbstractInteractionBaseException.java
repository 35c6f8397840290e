package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * 异常的交互信息基类.
 */
public abstract class AbstractInteractionBaseException extends AbstractBaseException
{
    /**
     * Changing this value stops older serialized instances of subclasses from deserializing.
     */
    private static final long serialVersionUID = -3928118825307539347L;

    private String invokeServiceName;

    private String invokeURI;

    /**
     * 构造函数
     */
    public AbstractInteractionBaseException()
    {
        super();
    }

    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     */
    public AbstractInteractionBaseException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * 构造函数
     * @param errorCode error code info
     * @param descArgs simple description info
     * @param reasonArgs possible reason info
     * @param detailArgs detailed exception info
     * @param adviceArgs advice info for how to process the exception
     */
    public AbstractInteractionBaseException(String errorCode, String[] descArgs, String[] reasonArgs,
            String[] detailArgs, String[] adviceArgs)
    {
        // Unlike the business and data-source bases, this class offers no (code, message) or
        // (throwable, code) constructor.
        super(errorCode, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

    /* (non-Javadoc)
     * @see com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException#toString()
     */
    @Override
    public String toString()
    {
        // Unset fields print as "null", for example "invokeServiceName: null, invokeURI: null. ".
        return super.toString() + "invokeServiceName: " + invokeServiceName + ", invokeURI: "
                + invokeURI + ". ";
    }
    
    /**
     * Sets the value of invokeServiceName.
     *
     * @param invokeServiceName 更新 invokeServiceName
     *
     */
    public void setInvokeServiceName(String invokeServiceName)
    {
        this.invokeServiceName = invokeServiceName;
    }

    /**
     * Sets the value of invokeURI.
     *
     * @param invokeURI 更新 invokeURI
     *
     */
    public void setInvokeURI(String invokeURI)
    {
        this.invokeURI = invokeURI;
    }

    /**
     * Gets the value of invokeServiceName.
     *
     * @return 返回 invokeServiceName
     *
     */
    public String getInvokeServiceName()
    {
        return invokeServiceName;
    }

    /**
     * Gets the value of invokeURI.
     *
     * @return 返回 invokeURI
     *
     */
    public String getInvokeURI()
    {
        return invokeURI;
    }
    
}
