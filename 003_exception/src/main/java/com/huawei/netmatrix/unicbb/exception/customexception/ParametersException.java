/*
 * Unchecked exception that carries only a message about invalid parameters, with no error id or
 * HTTP status.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

public class ParametersException extends RuntimeException {


    private static final long serialVersionUID = 2060110270286792181L;

    /**
     * 默认构造函数
     * @param message 异常描述
     */
    public ParametersException(String message) {
        super(message);
    }

}
