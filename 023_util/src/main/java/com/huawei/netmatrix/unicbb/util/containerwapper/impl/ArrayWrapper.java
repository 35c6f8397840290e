package com.huawei.netmatrix.unicbb.util.containerwapper.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.Consumer;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapper;

/**
 * 数组代理类
 *
 */
public class ArrayWrapper extends ContainerWrapper {
    public ArrayWrapper(Object beDelegated) {
        super(beDelegated);
    }

    @Override
    public <E> void foreach(Consumer<E> consumer) throws ServiceException {
        // Only arrays of reference types pass this cast; a primitive array such as int[] throws
        // ClassCastException. A consumer exception stops the loop.
        E[] delegateAsArray = (E[]) beDelegated;
        for (E e : delegateAsArray) {
            consumer.consume(e);
        }
    }
}
