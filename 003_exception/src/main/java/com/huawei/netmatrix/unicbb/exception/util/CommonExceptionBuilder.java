/*
 * Builds CommonServiceException objects for callers to throw through the exception framework. Two
 * factory overloads set the error id, and one of them also sets an HTTP status. A third factory
 * puts a controller name into the exception arguments. The batch helper attaches a list of
 * sub-operation exceptions to a BatchOpExceptionParam and hands it to ExceptionMgr, which does the
 * throwing. No method keeps state, so the methods can be called in any order.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.ExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.exceptionparam.BatchOpExceptionParam;

import java.util.List;

import org.slf4j.Logger;

/**
 * Description: 此类用于组装公共的CommonServiceException对象，组装后，使用抛出异常框架即可<br>
 */
public final class CommonExceptionBuilder {
    /**
     * A private constructor keeps this holder of static factories from being instantiated.
     */
    private CommonExceptionBuilder() {
    }

    /**
     * 组装CommonServiceException对象
     * @param exceptionId 异常码
     * @return CommonServiceException
     */
    public static CommonServiceException getServiceException(String exceptionId) {
        CommonServiceException commonServiceException = new CommonServiceException();
        commonServiceException.setId(exceptionId);
        return commonServiceException;
    }

    /**
     * 组装带HTTP Code的CommonServiceException对象
     * @param errCode 异常码
     * @param httpCode HTTP状态码
     * @return CommonServiceException
     */
    public static CommonServiceException getServiceException(String errCode, int httpCode) {
        CommonServiceException commonServiceException = new CommonServiceException();
        // Besides the id, this overload sets the HTTP status; the one-argument overload leaves the
        // status at whatever CommonServiceException starts with.
        commonServiceException.setHttpCode(httpCode);
        commonServiceException.setId(errCode);
        return commonServiceException;
    }

    /**
     * Description: 抛出批量异常<br>
     * @param errorCode SDNO-NCE公共错误码
     * @param subOPExceptionList 子单点异常对象列表
     * @param logger 调用处传入
     * @throws CommonServiceException 统一抛出公共异常
     */
    public static void throwBatchException(String errorCode,
        List<SubOPException> subOPExceptionList, Logger logger)
        throws CommonServiceException {
        // The first constructor argument is empty and the message is a fixed English text, so only
        // the error code and the attached list differ between calls.
        BatchOpExceptionParam batchOpExceptionParam = new BatchOpExceptionParam("",
            errorCode, "operate some tp failed!");
        batchOpExceptionParam.setSubopExceptionList(subOPExceptionList);
        // ExceptionMgr does the throwing and logs through the logger the caller passes in; this
        // method builds no exception itself.
        ExceptionMgr.throwBatchOpServiceException(logger, batchOpExceptionParam);
    }

    /**
     * Description: 获取控制器不支持的异常<br>
     * @param controllerMOName 控制器名
     * @param errorCode 异常码
     * @return CommonServiceException
     */
    public static CommonServiceException getCtrlNotSupportException(String controllerMOName,
        String errorCode) {
        // The same one-element array fills the second and third ExceptionArgs slots, and the first
        // and fourth get empty arrays. ExceptionArgs takes desc, reason, detail and advice in that
        // order (see its use in ComonServiceExceptionUtil), so the controller name feeds the
        // reason and detail texts only.
        String[] args = {
            controllerMOName
        };
        CommonServiceException ex = new CommonServiceException();
        ex.setId(errorCode);
        ex.setExceptionArgs(new ExceptionArgs(new String[0], args, args, new String[0]));
        return ex;
    }

}
