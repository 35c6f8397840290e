package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;

/**
 * @title: container包装类工厂类
 */
public interface ContainerWrapperFactory {

    /**
     * 工厂入口
     *
     * @param ctx
     * @return
     * @throws ServiceException
     */
    ContainerWrapper create(SortContext ctx) throws ServiceException;
}
