package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * 异常的数据资源信息基类.
 */
public abstract class AbstractDataSourceBaseException extends AbstractBaseException
{
    /**
     * Changing this value stops older serialized instances of subclasses from deserializing.
     */
    private static final long serialVersionUID = -5747150354294376985L;

    private String dataSourceName;

    private String dataSourceCode;

    /**
     * 构造函数
     */
    public AbstractDataSourceBaseException()
    {
        super();
    }

    /**
     * 构造函数
     * 
     * @param errorCodeId 异常code
     * @param msg 异常描述
     */
    public AbstractDataSourceBaseException(String errorCodeId, String msg)
    {
        super(errorCodeId, msg);
    }
    
    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     */
    public AbstractDataSourceBaseException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     * @param errorCode 异常Code
     */
    public AbstractDataSourceBaseException(Throwable throwable, String errorCode)
    {
        // The base class has no constructor taking both a throwable and a code, so the id is set
        // after the cause.
        super(throwable);
        super.setId(errorCode);
    }

    /**
     * 构造函数
     * @param errorCode error code info
     * @param descArgs simple description info
     * @param reasonArgs possible reason info
     * @param detailArgs detailed exception info
     * @param adviceArgs advice info for how to process the exception
     */
    public AbstractDataSourceBaseException(String errorCode, String[] descArgs, String[] reasonArgs,
            String[] detailArgs, String[] adviceArgs)
    {
        super(errorCode, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

    /* (non-Javadoc)
     * @see com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException#toString()
     */
    @Override
    public String toString()
    {
        // Unset fields print as "null", for example "dataSourceName: null, dataSourceCode: null.
        // ".
        return super.toString() + "dataSourceName: " + dataSourceName + ", dataSourceCode: "
                + dataSourceCode + ". ";
    }

    /**
     * Sets the value of dataSourceName.
     *
     * @param dataSourceName 更新 dataSourceName
     *
     */
    public void setDataSourceName(String dataSourceName)
    {
        // Name and code are set only through setters after construction. No constructor here
        // accepts them.
        this.dataSourceName = dataSourceName;
    }

    /**
     * Sets the value of dataSourceCode.
     *
     * @param dataSourceCode 更新 dataSourceCode
     *
     */
    public void setDataSourceCode(String dataSourceCode)
    {
        this.dataSourceCode = dataSourceCode;
    }

    /**
     * Gets the value of dataSourceName.
     *
     * @return 返回 dataSourceName
     *
     */
    public String getDataSourceName()
    {
        return dataSourceName;
    }

    /**
     * Gets the value of dataSourceCode.
     *
     * @return 返回 dataSourceCode
     *
     */
    public String getDataSourceCode()
    {
        return dataSourceCode;
    }

}
