package com.huawei.netmatrix.unicbb.util.containerwapper.impl;

import java.lang.reflect.Array;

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
        // Only arrays of reference types pass this cast; a primitive array such as int[] is read
        // element by element through reflection, each value boxed. A consumer exception stops the loop.
        if (!(beDelegated instanceof Object[])) {
            int length = Array.getLength(beDelegated);
            for (int i = 0; i < length; i++) {
                consumer.consume((E) Array.get(beDelegated, i));
            }
            return;
        }
        E[] delegateAsArray = (E[]) beDelegated;
        for (E e : delegateAsArray) {
            consumer.consume(e);
        }
    }
}
