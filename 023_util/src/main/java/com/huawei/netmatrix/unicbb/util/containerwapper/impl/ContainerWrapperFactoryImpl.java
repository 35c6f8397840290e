/*
 * Wraps a container object in a ContainerWrapper chosen by its runtime type, giving callers one
 * foreach over both arrays and Lists. A single instance is created on the first getInstance call
 * through the holder class.
 */
package com.huawei.netmatrix.unicbb.util.containerwapper.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.containerwapper.exception.InvalidParamException;
import com.huawei.netmatrix.unicbb.util.containerwapper.exception.NotSupportedException;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapper;
import com.huawei.netmatrix.unicbb.util.containerwapper.inf.ContainerWrapperFactory;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 容器包装器工厂
 *
 */
public final class ContainerWrapperFactoryImpl implements ContainerWrapperFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(ContainerWrapperFactoryImpl.class);

    private ContainerWrapperFactoryImpl() {
    }

    public static ContainerWrapperFactoryImpl getInstance() {
        return ContainerWrapperFactoryImpl.LazyHolder.INSTANCE;
    }

    @Override
    public ContainerWrapper create(Object data) throws ServiceException {
        if (data == null) {
            throw new InvalidParamException();
        }

        // Arrays of any component type, primitive ones included, go to ArrayWrapper. The array
        // check runs before the List check, and any other type is logged and rejected with
        // NotSupportedException.
        if (data.getClass().isArray()) {
            return new ArrayWrapper(data);
        }

        if (data instanceof List) {
            return new ListWrapper(data);
        }

        LOGGER.warn("Field {} is neither an array nor List", data.getClass());
        throw new NotSupportedException();
    }

    private static class LazyHolder {
        private static final ContainerWrapperFactoryImpl INSTANCE = new ContainerWrapperFactoryImpl();
    }
}
