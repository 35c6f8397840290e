package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * 从 {@link AbstractBusinessBaseException} 继承而来，用于服务内业务异常
 */
public class DefaultBusinessBaseException extends AbstractBusinessBaseException {
    private static final long serialVersionUID = 6172202300453256753L;

    /**
     * 默认构造方法
     */
    public DefaultBusinessBaseException() {
        super();
    }

    /**
     * 构造方法
     *
     * @param messageId 操作日志的key
     * @param descArgs 描述参数
     * @param reasonsArgs 原因参数
     * @param detailArgs 详细参数
     * @param adviceArgs 提示参数
     */
    public DefaultBusinessBaseException(String messageId, String[] descArgs, String[] reasonsArgs, String[] detailArgs,
        String[] adviceArgs) {
        super(messageId, descArgs, reasonsArgs, detailArgs, adviceArgs);
    }

    /**
     * 构造方法
     *
     * @param messageId 异常属性id
     */
    public DefaultBusinessBaseException(String messageId) {
        super(messageId);
    }

    /**
     * 异常构造器
     *
     * @param id 异常属性id
     * @param message 异常信息
     */
    public DefaultBusinessBaseException(String id, String message) {
        // Only this and the httpStatus form take free text, while the others pass a message id,
        // argument arrays or a cause.
        super(id, message);
    }

    /**
     * 异常构造器
     * @param id 异常属性id
     * @param message 异常信息
     * @param httpStatus 异常返回的 httpStatus
     */
    public DefaultBusinessBaseException(String id, String message, int httpStatus) {
        // The status is set after the parent constructor, so it replaces any HTTP code the parent
        // set.
        super(id, message);
        super.setHttpCode(httpStatus);
    }

    /**
     * 构造方法
     *
     * @param th 异常代理类
     * @param messageId 异常日志信息key
     */
    public DefaultBusinessBaseException(Throwable th, String messageId) {
        // The Throwable comes first, so this overload cannot be mixed up with the (id, message)
        // one.
        super(th, messageId);
    }
}
