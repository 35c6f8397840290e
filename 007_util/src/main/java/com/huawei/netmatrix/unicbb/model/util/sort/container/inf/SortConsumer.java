package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * @Title: 排序时的容器存储迭代器接口
 * @Description: 提供排序时的实体容器存储迭代器接口
 */
public interface SortConsumer {

    /**
     * 消费迭代数据
     *
     * @param subData
     * @param subRegular
     * @throws ServiceException
     */
    void consume(Object subData, Object subRegular) throws ServiceException;
}
