package com.huawei.netmatrix.unicbb.util.containerwapper.exception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 不支持异常类
 *
 */
public class NotSupportedException extends ServiceException {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -2312413540156359683L;
}
