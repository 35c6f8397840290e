/*
 * Base for the query tasks, letting each run as a Callable whose call() simply returns the
 * subclass's getBaseResources result.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.concurrent.Callable;

public abstract class AbstractTask<T> implements Callable<T> {
    @Override
    public T call() throws ServiceException {
        return getBaseResources();
    }

    protected abstract T getBaseResources()throws ServiceException;
}
