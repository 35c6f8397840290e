package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.internationalization.impl.MessageGetterImpl;
import com.huawei.netmatrix.unicbb.exception.model.ErrorPara;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常基类.
 */
public abstract class AbstractBaseException extends ServiceException
{
    /**
     * Changing this value stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = -5476734668953069155L;

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBaseException.class);
    
    /**
     * Returned when the thread has no TALC context, so the detail text then reads "TraceID:0".
     */
    private static final long EMPTY_TRACE_ID = 0;
    
    /**
     * Number of parts expected when the OSS language is split on "_", for example "zh_CN".
     */
    private static final int FLAG = 2;
    
    /**
     * 自定义的国际化配置文件目录
     */
    private String customizedI18nFileDir;
    
    /**
     * 自定义的国际化配置文件名
     */
    private String customizedI18nFileName;
    
    private String exceptionServiceName;
    
    private long traceID;
    
    private boolean needI18N;
    
    private boolean needTraceIDAndSvcNameTag;
    
    /**
     * 操作对象
     */
    private String operObj;
    
    /**
     * 子异常
     */
    private List<? extends AbstractBaseException> subExceptions;
    
    /**
     * 错误参数
     */
    private List<ErrorPara> errorParas;

    /**
     * 构造函数
     */
    public AbstractBaseException()
    {
        exceptionServiceName = DefaultEnvUtil.getAppName();
        // Without a TALC context on the current thread the trace ID is 0. The service name and trace ID are captured
        // when the exception is created, not when it is thrown. setTraceID and
        // setExceptionServiceName can override them later.
        traceID = getTraceIDFromContext();
        needI18N = true;
        needTraceIDAndSvcNameTag = true;
    }
    
    /**
     * 构造函数
     * 
     * @param throwable 异常实例
     */
    public AbstractBaseException(Throwable throwable)
    {
        super(throwable);
        exceptionServiceName = DefaultEnvUtil.getAppName();
        traceID = getTraceIDFromContext();
        needI18N = true;
        needTraceIDAndSvcNameTag = true;
    }

    /**
     * 构造函数
     * 
     * @param errorCodeId 异常code
     * @param msg 异常描述
     */
    public AbstractBaseException(String errorCodeId, String msg)
    {
        super(errorCodeId, msg);
        exceptionServiceName = DefaultEnvUtil.getAppName();
        traceID = getTraceIDFromContext();
        needI18N = true;
        needTraceIDAndSvcNameTag = true;
    }
    
    /**
     * 构造函数
     * @param needI18N 是否需要显示国际化异常信息
     * @param descArgs 异常描述数组
     * @param reasonArgs 异常原因数组
     * @param detailArgs 异常详细信息数组
     * @param adviceArgs 建议解决方案
     */
    public AbstractBaseException(boolean needI18N, String[] descArgs, String[] reasonArgs, 
            String[] detailArgs, String[] adviceArgs)
    {
        // This constructor sets no error code. The id stays whatever ServiceException defaults to
        // until setId is called.
        ExceptionArgs exceptionArgs = new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs);
        super.setExceptionArgs(exceptionArgs);
        exceptionServiceName = DefaultEnvUtil.getAppName();
        traceID = getTraceIDFromContext();
        this.needI18N = needI18N;
        this.needTraceIDAndSvcNameTag = true;
    }
    
    /**
     * 构造函数
     * @param errorCode error code info
     * @param descArgs simple description info
     * @param reasonArgs possible reason info
     * @param detailArgs detailed exception info
     * @param adviceArgs advice info for how to process the exception
     */
    public AbstractBaseException(String errorCode, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs)
    {
        ExceptionArgs exceptionArgs = new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs);
        // The id is set before the args, and needI18N is always true here.
        super.setId(errorCode);
        super.setExceptionArgs(exceptionArgs);
        exceptionServiceName = DefaultEnvUtil.getAppName();
        traceID = getTraceIDFromContext();
        this.needI18N = true;
        this.needTraceIDAndSvcNameTag = true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Subclasses append their own fields to this text, so it ends with ". " to keep the pieces
        // separated.
        return "BaseException: " + this.getClass().getSimpleName() + " >>> error code: " + getId()
                + ", exceptionServiceName: " + exceptionServiceName + ", traceID: " + traceID + ". ";
    }
    
    /**
     *@param code 异常Code
     *@param locale 本地化
     *@param args 参数
     * @return 国际化后信息
     */
    protected String getMessage(String code, Locale locale, String... args)
    {
        // A new getter is built on every call from the current customized dir and file name. Set
        // both before building exception args, or the lookup runs with whatever values they hold,
        // including null.
        return new MessageGetterImpl(customizedI18nFileDir, customizedI18nFileName).getMessage(
           code, locale, args); 
    }
    
    /**
     * 构建异常参数
     * 
     * @param exceptionId 异常Code
     * @return 国际化后的异常参数
     */
    protected ExceptionArgs buildOriginExceptionArgs(String exceptionId)
    {
        ExceptionArgs exceptionArgs = new ExceptionArgs();
        
        // Each text comes from the key exceptionId plus a suffix. "E100" reads "E100_desc",
        // "E100_detail", "E100_advice" and "E100_reason". getLocale runs once per key, and any
        // call can throw IllegalArgumentException.
        String descInfo = getMessage(exceptionId + "_desc", getLocale());
        exceptionArgs.setDescArgs(new String[] {descInfo});
        String detailInfo = getMessage(exceptionId + "_detail", getLocale());
        // The second element reads the trace ID from the current thread context again, not the
        // stored traceID field, so the two can differ.
        exceptionArgs.setDetailArgs(new String[] {detailInfo, getTraceIDInfo()});
        String adviceInfo = getMessage(exceptionId + "_advice", getLocale());
        exceptionArgs.setAdviceArgs(new String[] {adviceInfo});
        String reasonInfo = getMessage(exceptionId + "_reason", getLocale());
        exceptionArgs.setReasonArgs(new String[] {reasonInfo});
        
        return exceptionArgs;
    }
    
    /**
     * 获取Locale
     * 
     * @return 由语言_国家组成的Locale
     */
    protected Locale getLocale() 
    {
        String language = getLanguage();
        // "zh_CN" splits to ["zh", "CN"] and yields Locale zh_CN. "en" and "zh_CN_x" throw. split
        // drops trailing empty strings, so "en_" also gives one part and throws.
        String[] parts = language.split("_");
        if (parts.length !=  FLAG)
        {
            throw new IllegalArgumentException("Invalid language: " + language);
        }
        return new Locale(parts[0], parts[1]);
    }
    
    private String getLanguage()
    {
        return DefaultEnvUtil.getOssLang();
    }
    
    private String getTraceIDInfo()
    {
        return "TraceID:" + getTraceIDFromContext();
    }
    
    private long getTraceIDFromContext()
    {
        // Logs an error and falls back to 0 instead of failing when the thread-local or its value
        // is null.
        if (Objects.nonNull(TalcMgr.getInstance().getThreadLocal()) && Objects.nonNull(TalcMgr.getInstance().getThreadLocal().get()))
        {
            return ((TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get()).getTraceID();
        }
        else 
        {
            LOGGER.error("Get TraceID Error");
            return EMPTY_TRACE_ID;
        }
    }
    
    /**
     * Sets the value of customizedI18nFileDir.
     *
     * @param customizedI18nFileDir 更新 customizedI18nFileDir
     *
     */
    public void setCustomizedI18nFileDir(String customizedI18nFileDir)
    {
        this.customizedI18nFileDir = customizedI18nFileDir;
    }

    /**
     * Sets the value of customizedI18nFileName.
     *
     * @param customizedI18nFileName 更新 customizedI18nFileName
     *
     */
    public void setCustomizedI18nFileName(String customizedI18nFileName)
    {
        this.customizedI18nFileName = customizedI18nFileName;
    }

    /**
     * Sets the value of exceptionServiceName.
     *
     * @param exceptionServiceName 更新 exceptionServiceName
     *
     */
    public void setExceptionServiceName(String exceptionServiceName)
    {
        this.exceptionServiceName = exceptionServiceName;
    }

    /**
     * Sets the value of traceID.
     *
     * @param traceID 更新 traceID
     *
     */
    public void setTraceID(long traceID)
    {
        this.traceID = traceID;
    }

    /**
     * Sets the value of needI18N.
     *
     * @param needI18N 更新 needI18N
     *
     */
    public void setNeedI18N(boolean needI18N)
    {
        this.needI18N = needI18N;
    }
    
    

    /**
     * Sets the value of needTraceIDAndSvcNameTag.
     *
     * @param needTraceIDAndSvcNameTag 更新 needTraceIDAndSvcNameTag
     *
     */
    public void setNeedTraceIDAndSvcNameTag(boolean needTraceIDAndSvcNameTag)
    {
        this.needTraceIDAndSvcNameTag = needTraceIDAndSvcNameTag;
    }

    /**
     * Sets the value of operObj.
     *
     * @param operObj 更新 operObj
     *
     */
    public void setOperObj(String operObj)
    {
        this.operObj = operObj;
    }
     
    /**
     * Sets the value of subExceptions.
     *
     * @param subExceptions 更新 subExceptions
     *
     */
    public void setSubExceptions(List<? extends AbstractBaseException> subExceptions)
    {
        // The list is stored by reference, so later changes by the caller show through the getter.
        this.subExceptions = subExceptions;
    }
    
    /**
     * Sets the value of errorParas.
     *
     * @param errorParas 更新 errorParas
     *
     */
    public void setErrorParas(List<ErrorPara> errorParas)
    {
        this.errorParas = errorParas;
    }

    /**
     * Gets the value of customizedI18nFileDir.
     *
     * @return 返回 customizedI18nFileDir
     *
     */
    public String getCustomizedI18nFileDir()
    {
        return customizedI18nFileDir;
    }

    /**
     * Gets the value of customizedI18nFileName.
     *
     * @return 返回 customizedI18nFileName
     *
     */
    public String getCustomizedI18nFileName()
    {
        return customizedI18nFileName;
    }

    /**
     * Gets the value of exceptionServiceName.
     *
     * @return 返回 exceptionServiceName
     *
     */
    public String getExceptionServiceName()
    {
        return exceptionServiceName;
    }

    /**
     * Gets the value of traceID.
     *
     * @return 返回 traceID
     *
     */
    public long getTraceID()
    {
        return traceID;
    }

    /**
     * Gets the value of needI18N.
     *
     * @return 返回 needI18N
     *
     */
    public boolean isNeedI18N()
    {
        return needI18N;
    }

    /**
     * Gets the value of needTraceIDAndSvcNameTag.
     *
     * @return 返回 needTraceIDAndSvcNameTag
     *
     */
    public boolean isNeedTraceIDAndSvcNameTag()
    {
        return needTraceIDAndSvcNameTag;
    }

    /**
     * Gets the value of operObj.
     *
     * @return 返回 operObj
     *
     */
    public String getOperObj()
    {
        return operObj;
    }

    /**
     * Gets the value of subExceptions.
     *
     * @return 返回 subExceptions
     *
     */
    public List<? extends AbstractBaseException> getSubExceptions()
    {
        return subExceptions;
    }

    /**
     * Gets the value of errorParas.
     *
     * @return 返回 errorParas
     *
     */
    public List<ErrorPara> getErrorParas()
    {
        return errorParas;
    }
    
}
