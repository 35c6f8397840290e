package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * @Title: 容器存储迭代器接口
 * @Description: 提供实体容器存储迭代器接口
 */
public interface Consumer {

    /**
     * 消费迭代数据
     *
     * @param subData
     * @param subRegular
     * @throws ServiceException
     */
    void consume(Object subData, Object subRegular) throws ServiceException;
}
