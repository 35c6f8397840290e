/*
 * Callable that the executor runs to pass one group id and event to
 * IResMessageHandler.handleResGroupMessage. Its fields are final and set only in the constructor.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.async;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.IResMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;

import java.util.concurrent.Callable;

/**
 * Group resource notification task
 *
 */
public class ResGroupNotifyTask implements Callable<Object> {

    private final IResMessageHandler handler;

    /**
     * Holds the group id passed to AsyncUtil.addNotifyTask.
     */
    private final long res;

    private final ResMessageEvent event;

    public ResGroupNotifyTask(IResMessageHandler handler, long res, ResMessageEvent event) {
        this.handler = handler;
        this.res = res;
        this.event = event;
    }

    @Override
    public Object call() throws ServiceException {
        handler.handleResGroupMessage(res, event);
        // A new Object is returned only because Callable needs a value; it carries no information.
        return new Object();
    }
}
