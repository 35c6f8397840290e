package com.huawei.netmatrix.unicbb.exception.customexception;

/**
 * Redis custom exceptions
 */
public final class RedisBaseException extends AbstractDataSourceBaseException {

    private static final long serialVersionUID = 7061832696683299269L;

    /**
     * Construction method
     */
    public RedisBaseException() {
        super();
    }

    /**
     * 构造方法
     * @param messageId 异常日志信息key
     * @param descArgs 描述参数列表
     * @param reasonArgs 原因参数列表
     * @param detailArgs 详细信息参数列表
     * @param adviceArgs 提示信息参数列表
    */
    public RedisBaseException(String messageId, String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs) {
        // Same parameters and parent as DBBaseException, differing from it only in type.
        super(messageId, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

}
