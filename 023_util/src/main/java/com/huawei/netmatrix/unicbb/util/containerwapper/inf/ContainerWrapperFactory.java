package com.huawei.netmatrix.unicbb.util.containerwapper.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 创建ContainerWrapper的工厂
 */
public interface ContainerWrapperFactory {

    /**
     * 创建ContainerWrapper实例
     *
     * @param container
     *            被代理列表
     * @return ContainerWrapper实例
     * @throws ServiceException
     *             无法找到支持该列表的代理工具类
     */
    ContainerWrapper create(Object container) throws ServiceException;
}
