/*
 * Adapts a List to the ContainerWrapper contract, passing each element to the consumer in list
 * order; a consumer exception ends the iteration.
 */
package com.huawei.netmatrix.unicbb.util.containerwapper.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.Consumer;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapper;

import java.util.List;

/**
 * 列表代理类
 *
 */
public class ListWrapper extends ContainerWrapper {
    /**
     * Protected constructor: callable within this package, as the factory does, or from
     * subclasses.
     */
    protected ListWrapper(Object beDelegated) {
        super(beDelegated);
    }

    @Override
    public <E> void foreach(Consumer<E> consumer) throws ServiceException {
        List<E> delegateAsList = (List<E>) beDelegated;
        for (E e : delegateAsList) {
            consumer.consume(e);
        }
    }
}
