package com.huawei.netmatrix.unicbb.util.containerwapper.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 代理一个列表容器
 */
public abstract class ContainerWrapper {

    /**
     * 被代理列表
     */
    protected final Object beDelegated;

    /**
     * 构造函数
     *
     * @param beDelegated
     *            被代理列表
     */
    public ContainerWrapper(Object beDelegated) {
        // The container is stored as given, without a copy or null check; getBeDelegated returns
        // this same reference, so changes through either side are shared.
        this.beDelegated = beDelegated;
    }

    /**
     * 遍历
     *
     * @param consumer
     *            遍历操作
     * @param <E>
     *            容器中对象类型
     * @throws ServiceException
     *             异常
     */
    public abstract <E> void foreach(Consumer<E> consumer) throws ServiceException;

    /**
     * 获取被代理列表
     *
     * @return 被代理列表
     */
    public Object getBeDelegated() {
        return beDelegated;
    }
}
