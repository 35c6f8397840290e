package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * 用于记录数据库异常
 */
public class DBOperException extends RuntimeException {

    private static final long serialVersionUID = -5978087021753313816L;

    /**
     * 默认构造函数
     * @param message 异常描述
     */
    public DBOperException(String message) {
        super(message);
    }

    /**
     * 异常描述和原始异常
     * @param message 异常描述
     * @param exception 原始异常
     */
    public DBOperException(String message, Exception exception) {
        // Keeps the original exception as cause so its stack trace is kept. Unchecked, so callers
        // need not declare it.
        super(message, exception);
    }
}
