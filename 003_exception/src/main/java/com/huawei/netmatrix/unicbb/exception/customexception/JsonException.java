/*
 * Holds an exception id, a type and the four argument groups in its own fields, with the detail
 * args kept as an array, so it can be written to or read from JSON. The @JsonIgnoreProperties list
 * keeps Jackson from handling the inherited ServiceException and Throwable properties such as id,
 * httpCode, message, stack trace and cause. Only the fields declared here are exposed through
 * getters and setters, and toString prints all of them on one line.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Arrays;

/**
 * Json parsing, assembling custom exceptions
 */
@JsonIgnoreProperties({"id", "httpCode", "exceptionArgs", "message", "localizedMessage", "stackTrace", "cause",
    "suppressed"})
public class JsonException extends ServiceException {
    private static final long serialVersionUID = 5640261342329068805L;

    // 异常唯一识别id
    String exceptionId;

    // 正常异常、系统内部异常或第三方异常
    String exceptionType;

    // 异常描述参数
    String descArgs;

    // 异常原因参数
    String reasonArgs;

    // 详细信息参数
    String[] detailArgs;

    // 建议信息参数
    String adviceArgs;

    @Override
    public String toString() {
        // Arrays.toString prints the elements of detailArgs, e.g. "[a, b]", and null fields appear
        // as "null".
        return "exception.id: " + exceptionId + ", exception.type:" + exceptionType + ", descArgs:" + descArgs
                + ", reasonArgs:" + reasonArgs + ", detailArgs: " + Arrays.toString(detailArgs) + ", adviceArgs: "
                + adviceArgs;
    }

    // Copies the array on both get and set, so a caller cannot change the stored array through a
    // shared reference; null stays null.
    public String[] getDetailArgs() {
        return detailArgs == null ? null : detailArgs.clone();
    }

    public void setDetailArgs(String[] detailArgs) {
        this.detailArgs = detailArgs == null ? null : detailArgs.clone();
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setDescArgs(String descArgs) {
        this.descArgs = descArgs;
    }

    public void setReasonArgs(String reasonArgs) {
        this.reasonArgs = reasonArgs;
    }

    public void setAdviceArgs(String adviceArgs) {
        this.adviceArgs = adviceArgs;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getDescArgs() {
        return descArgs;
    }

    public String getReasonArgs() {
        return reasonArgs;
    }

    public String getAdviceArgs() {
        return adviceArgs;
    }

}
