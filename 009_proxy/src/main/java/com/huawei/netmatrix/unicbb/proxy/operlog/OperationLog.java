/*
 * A single operation log record holding source, target, operation, detail, level and an integer
 * result code. It either writes itself against an HTTP request or builds an OperLogInfo with time,
 * terminal and user. convertResult maps the code to LogResult using the same values as
 * OperationLogEntity.Result.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import com.huawei.netmatrix.unicbb.proxy.operlog.consts.LogLevel;
import com.huawei.netmatrix.unicbb.proxy.operlog.base.log.LogResult;
import com.huawei.netmatrix.unicbb.proxy.operlog.base.log.OperLogInfo;
import com.huawei.netmatrix.unicbb.proxy.operlog.base.log.OperationLogUtils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

public class OperationLog {
    private String source = "";

    private String targetObj;

    private String operation;

    private String detail = "";

    /**
     * Stays MINOR unless the constructor gets a non-empty level name or setLevel is called.
     */
    private LogLevel level = LogLevel.MINOR;

    private int result;

    public OperationLog() {
    }

    public OperationLog(String source, String targetObj, String operation, int result, String level) {
        this.source = source;
        // An empty or null target falls back to the source text.
        if(StringUtils.hasLength(targetObj)){
            this.targetObj = targetObj;
        }else{
            this.targetObj = source;
        }
        
        this.operation = operation;
        this.result = result;
        // The level string is read as a LogLevel constant name, so it must exactly match one of
        // them.
        if(StringUtils.hasLength(level)){
            this.level = LogLevel.valueOf(level);
        }
    }

    public String getTargetObj() {
        return targetObj;
    }

    public void setTargetObj(String targetObj) {
        this.targetObj = targetObj;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }
    
    /**
     * 0 gives SUCCESSFUL and 1031001 gives PARTIAL_SUCCESS, matching SUCCESS and PART_SUCCESS in
     * OperationLogEntity.Result; every other code, including 1031003, gives FAILURE.
     */
    public LogResult convertResult() {
        if(result == 0){
            return LogResult.SUCCESSFUL;  
        }else if(result == 1031001){
            return LogResult.PARTIAL_SUCCESS;  
        }else{
            return LogResult.FAILURE;  
        }
    }
    
    /**
     * The request is handed to OperationLogUtils together with the log info, the level and the
     * converted result.
     */
    public void writeLog(HttpServletRequest httpServletRequest){
        OperLogInfo logInfo = new OperLogInfo(operation,detail,source,targetObj);
        OperationLogUtils.writeLogString(httpServletRequest,logInfo,level,convertResult());
    }

    @Override
    public String toString() {
        return "OperationLog [source=" + source + ", targetObj=" + targetObj + ", operation=" + operation + ", detail="
                + detail + ", level=" + level + ", result=" + result + "]";
    }

    /**
     * Builds the record field by field and writes it without a request, using the given terminal
     * and user ID.
     */
    public void writeLogInfo(String terminal,String userId){
        LogResult resultTmp = convertResult();
        OperLogInfo log = new OperLogInfo();
        // The timestamp is taken when this method runs, not when the object was built.
        log.setDateTime(System.currentTimeMillis());
        log.setLevel(level.getValue());
        log.setResult(resultTmp.getValue());
        log.setTargetObj(targetObj);
        log.setSource(source);
        log.setOperation(operation);
        log.setDetail(detail);
        log.setTerminal(terminal);
        log.setUserId(userId);
        OperationLogUtils.writeLog(log);
    }
    
    
}
