package com.huawei.netmatrix.unicbb.util.containerwapper.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 使用Consumer消费元素
 *
 * @param <T>
 *            元素类型
 */
public interface Consumer<T> {

    /**
     * 执行业务逻辑（消费元素）
     *
     * @param t
     *            元素
     * @throws ServiceException
     *             业务逻辑中抛出的异常
     */
    void consume(T t) throws ServiceException;
}
