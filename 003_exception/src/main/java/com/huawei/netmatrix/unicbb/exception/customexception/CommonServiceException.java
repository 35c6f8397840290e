/*
 * Extends ServiceException with extra context: payload data, a sub-error text, a list of per-item
 * sub-operation exceptions, error parameters, a trace id, a database instance, a log text and two
 * flags saying whether this exception or its sub-exceptions are to be replaced upstream. Every
 * constructor records the application name from DefaultEnvUtil into svcName, so each instance
 * knows which service raised it. Constructors that take a parameter object copy its error code,
 * message and placeholder args into the base class. The Controller and DB variants also fold a sub
 * code and sub message into subErrInfo through printSubMsg.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BadReqExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BatchOpExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.CallServiceExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.ControllerExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.DBExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.RunTimeExceptionParam;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.The3rdExceptionParam;
import com.huawei.netmatrix.unicbb.exception.model.ErrorPara;

import java.util.List;

import org.springframework.util.StringUtils;

/**
 * 自定义异常，可透传子操作异常
 */
public class CommonServiceException extends ServiceException {
    private static final long serialVersionUID = 4569069870601973447L;

    /**
     * Defaults to false; only setTranPara or setTransparent turn it on.
     */
    private boolean isTransparent; //是否由上层替换

    /**
     * Starts as "" rather than null, so getData returns "" unless a constructor or setData assigns
     * another value, which may be null if a parameter object returns null.
     */
    private String data = "";

    private String subErrInfo = "";// 子错误

    private boolean subExceTransparent; //是否由上层替换

    private String exceptionType;

    private String printLog;

    private String dbInstance;
    /**
     * trace link id
     */
    private long traceID;

    /**
     * Final and without a setter, so every constructor must assign it; each one reads
     * DefaultEnvUtil.getAppName().
     */
    private final String svcName;

    private List<SubOPException> subopExceptionList;

    private List<ErrorPara> errorParas;

    /**
     * default constructor
     */
    public CommonServiceException() {
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * Uses the base no-arg constructor and then sets id and args, so no message is passed and the
     * HTTP code keeps its base default.
     */
    public CommonServiceException(String errCode, ExceptionArgs exceptionArgs, List<SubOPException> subopExceptionList) {
        super.setId(errCode);
        super.setExceptionArgs(exceptionArgs);
        this.subopExceptionList = subopExceptionList;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * Sets only the HTTP status and id on the base; no message or placeholder args are given.
     */
    public CommonServiceException(String data, String subInfo, String errCode, int httpStatus) {
        super.setHttpCode(httpStatus);
        super.setId(errCode);
        this.data = data;
        this.subErrInfo = subInfo;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(BadReqExceptionParam param) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(RunTimeExceptionParam param) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(RunTimeExceptionParam param, String subInfo) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.subErrInfo = subInfo;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(RunTimeExceptionParam param, String data, String subInfo) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.data = data;
        this.subErrInfo = subInfo;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * Takes data and the sub-operation list from the batch parameter, so data may become null here
     * instead of "".
     */
    public CommonServiceException(BatchOpExceptionParam param) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.data = param.getData();
        this.subopExceptionList = param.getSubopExceptionList();
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(The3rdExceptionParam param, String subInfo) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.subErrInfo = subInfo;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(CallServiceExceptionParam param, String data, String subInfo) {
        super(param.getErrCode(), param.getErrMsg());
        super.setExceptionArgs(param.getPlaceholderArgs());
        this.data = data;
        this.subErrInfo = subInfo;
        this.svcName = DefaultEnvUtil.getAppName();
    }

    public CommonServiceException(String errorCode, String errorMsg, ExceptionArgs placeholderArgs) {
        super(errorCode, errorMsg);
        super.setExceptionArgs(placeholderArgs);
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * The outer errorCode and errorMsg become this exception's own id and message, while the
     * parameter's sub code and sub message are joined into subErrInfo.
     */
    public CommonServiceException(String errorCode, String errorMsg, ControllerExceptionParam param) {
        super(errorCode, errorMsg);
        super.setExceptionArgs(param.getPlaceholderArgs());
        String subErrCode = param.getSubErrCode();
        String subErrMsg = param.getSubErrMsg();
        this.subErrInfo = printSubMsg(subErrCode, subErrMsg);
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * Here the DB parameter's own code and message count as sub-information, not as this
     * exception's id; for example code "E1" and message "timeout" give subErrInfo "E1,timeout".
     */
    public CommonServiceException(String errorCode, String errorMsg, DBExceptionParam param) {
        super(errorCode, errorMsg);
        super.setExceptionArgs(param.getPlaceholderArgs());
        String subErrCode = param.getErrCode();
        String subErrMsg = param.getErrMsg();
        this.subErrInfo = printSubMsg(subErrCode, subErrMsg);
        this.svcName = DefaultEnvUtil.getAppName();
    }

    /**
     * 设置透传参数
     */
    public void setTranPara(ExceptionArgs exceptionArgs, List<SubOPException> subOPExceptions) {
        // Sets both flags together, replaces the placeholder args and swaps in the given
        // sub-operation list, which may be null.
        this.isTransparent = true;
        this.setExceptionArgs(exceptionArgs);
        this.subExceTransparent = true;
        this.subopExceptionList = subOPExceptions;
    }

    /**
     * Joins the sub error code and message with a comma, skipping empty parts.
     */
    private String printSubMsg(String subErrCode, String subErrMsg) {
        StringBuilder subErrMsgLog = new StringBuilder();

        // The emptiness of the code is checked once and reused, so the separator is added only
        // when a code was written; this prevents a leading comma.
        boolean isSubErrCodeEmpty = StringUtils.isEmpty(subErrCode);
        if (!isSubErrCodeEmpty) {
            subErrMsgLog.append(subErrCode);
        }

        // Worked cases: ("A","b") gives "A,b", (null,"b") gives "b", ("A","") gives "A", and two
        // empty parts give "".
        if (!StringUtils.isEmpty(subErrMsg)) {
            String sepStr = isSubErrCodeEmpty ? "" : ",";
            subErrMsgLog.append(sepStr);
            subErrMsgLog.append(subErrMsg);
        }
        return subErrMsgLog.toString();
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean isTransparent) {
        this.isTransparent = isTransparent;
    }

    /**
     * Falls back to the caller's value when exceptionType is null or ""; for example, with no type
     * set and default "X", the result is "X".
     */
    public String getExceptionType(String defaultExceptionType) {
        if (StringUtils.isEmpty(exceptionType)) {
            return defaultExceptionType;
        }

        return this.exceptionType;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSubErrInfo(String subErrInfo) {
        this.subErrInfo = subErrInfo;
    }

    public void setSubExceTransparent(boolean subExceTransparent) {
        this.subExceTransparent = subExceTransparent;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setPrintLog(String printLog) {
        this.printLog = printLog;
    }

    public void setDbInstance(String dbInstance) {
        this.dbInstance = dbInstance;
    }

    public void setTraceID(long traceID) {
        this.traceID = traceID;
    }

    public void setSubopExceptionList(
            List<SubOPException> subopExceptionList) {
        this.subopExceptionList = subopExceptionList;
    }

    public void setErrorParas(List<ErrorPara> errorParas) {
        this.errorParas = errorParas;
    }

    public String getSvcName() {
        return svcName;
    }

    public String getData() {
        return data;
    }

    public String getSubErrInfo() {
        return subErrInfo;
    }

    public boolean isSubExceTransparent() {
        return subExceTransparent;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getPrintLog() {
        return printLog;
    }

    public String getDbInstance() {
        return dbInstance;
    }

    public long getTraceID() {
        return traceID;
    }

    public List<SubOPException> getSubopExceptionList() {
        return subopExceptionList;
    }

    public List<ErrorPara> getErrorParas() {
        return errorParas;
    }
}
