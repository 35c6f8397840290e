/*
 * Unchecked exception carrying an i18n key and reason arguments. convertToServiceException turns
 * them into a ServiceException with status 400 whose ExceptionArgs hold the arguments.
 */
package com.huawei.netmatrix.unicbb.util.file;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Arrays;

/**
 * 非法参数 本异常可不用声明。
 */
public class IllegalArgumentException extends RuntimeException {
    private static final long serialVersionUID = 3335902546903453676L;

    private final String i18nKey;
    private final String[] args;

    public IllegalArgumentException(String i18nKey, String... args) {
        this.i18nKey = i18nKey;
        // Copying the array keeps later changes to the caller's varargs array from altering the
        // stored arguments.
        this.args = Arrays.copyOf(args, args.length);
    }

    /**
     * 获取请求参数错误异常实例
     * 
     * @return 返回 ServiceException 异常实例
     */
    public ServiceException convertToServiceException() {
        ServiceException serviceException = new ServiceException(this.i18nKey, 400);
        ExceptionArgs exceptionArgs = new ExceptionArgs();
        exceptionArgs.setReasonArgs(this.args);
        serviceException.setExceptionArgs(exceptionArgs);
        return serviceException;
    }
}
