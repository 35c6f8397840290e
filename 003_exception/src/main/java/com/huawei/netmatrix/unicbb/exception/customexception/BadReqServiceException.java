/*
 * Creates a bad-request exception from a code and message, then replaces its arguments so the
 * description holds the current operation and application name and the detail holds a field name
 * and value.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.ServiceExceptionMgr;

/**
 * 错误请求异常类.
 * BAD REQUEST - 请求参数错误或类型错误.
 */
public class BadReqServiceException extends DefaultBusinessBaseException
{
    private static final long serialVersionUID = -497240887821698242L;

    /**Constructor.
     * @param errorCode 错误码
     * @param errorMsg 错误描述
     * @param fieldNames 请求中类型错误的字段名
     * @param values 类型错误的字段值
     */
    public BadReqServiceException(String errorCode, String errorMsg, String[] fieldNames, String[] values)
    {
        super(errorCode, errorMsg);
        // Only index 0 of fieldNames and values is read, so an empty array fails here; reason and
        // advice stay null.
        ExceptionArgs args = new ExceptionArgs(new String[]{
                ServiceExceptionMgr.getCurrentOperation(), DefaultEnvUtil.getAppName()},
                null, new String[] {fieldNames[0], values[0]}, null);
        super.setExceptionArgs(args);
    }

}
