package com.huawei.netmatrix.unicbb.model.util.sort.container.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;

/**
 * @title: container包装类
 */
public abstract class ContainerWrapper {

    /**
     * sortContext上下文
     */
    private final SortContext sortContext;

    /**
     * 构造函数
     *
     * @param ctx
     */
    protected ContainerWrapper(SortContext ctx) {
        // The context is stored once and only exposed to subclasses through getSortContext.
        sortContext = ctx;
    }

    /**
     * 获取Context
     *
     * @return
     */
    protected SortContext getSortContext() {
        return sortContext;
    }

    /**
     * 按规则排序
     *
     * @param rule
     * @throws ServiceException
     */
    public abstract void sortByRule(AbstractRule rule) throws ServiceException;

    /**
     * 遍历数据并交给consumer处理
     *
     * @param rule
     * @param consumer
     * @throws ServiceException
     */
    public abstract void foreach(AbstractRule rule, Consumer consumer) throws ServiceException;
}
