/*
 * Holds a status or error description as three strings, type, message and detail, plus constants
 * for common type values. toExcpInfoString joins type and message into one line, while detail is
 * read by callers such as RestCommonResponse.getFailedResponse(Response).
 */
package com.huawei.netmatrix.unicbb.util.rest;

import org.springframework.util.StringUtils;

public class Response {
    //成功
    public static final String TYPE_SUCCESS = "Success";
    /**
     * 数据库操作失败
     */
    public static final String TYPE_DBERROR = "DB Operation Error";
    /**
     * NETCONF操作失败
     */
    public static final String TYPE_NETCONF_ERROR = "NETCONF Operation Error";
    /* client error */

    public static final String TYPE_NOT_FOUND = "Resource Not Found";
    /**
     * Resource Conflict
     */
    public static final String TYPE_CONFLICT = "Resource Conflict";

    /* server error */
    public static final String TYPE_INTERNAL_ERROR = "Internal Server Error";

    public static final String TYPE_BAD_REQUEST = "Bad Request";

    private String type;

    private String message;
    private String detail;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null or empty parts are skipped, and the comma appears only when both are present: type "Bad
     * Request" with message "x" gives "Bad Request,x", a null type gives just "x", and both empty
     * give "".
     */
    public String toExcpInfoString() {
        StringBuilder str = new StringBuilder();
        boolean hasStr = false;
        if (!StringUtils.isEmpty(type)) {
            str.append(type);
            hasStr = true;
        }

        if (!StringUtils.isEmpty(message)) {
            String splitStr = hasStr ? "," : "";
            str.append(splitStr);
            str.append(message);
        }
        return str.toString();
    }

    @Override
    public String toString() {
        // Starts with a comma separator and prints null fields as "null"; detail is not included.
        return ", subErrCode: " + type + ", subErrMsg: " + message;
    }

}
