/*
 * Callable that the executor runs to pass a list of resource ids and an event to
 * IResMessageHandler.handleResNeMessage. Its fields are final and set only in the constructor.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.async;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.IResMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Management resource notification task
 *
 */
public class ResNeNotifyTask implements Callable<Object> {

    private final IResMessageHandler handler;

    /**
     * The same list object the caller gave AsyncUtil; it is read when call runs.
     */
    private final List<String> res;

    private final ResMessageEvent event;

    public ResNeNotifyTask(IResMessageHandler handler, List<String> res, ResMessageEvent event) {
        this.handler = handler;
        this.res = res;
        this.event = event;
    }

    @Override
    public Object call() throws ServiceException {
        handler.handleResNeMessage(res, event);
        // A new Object is returned only because Callable needs a value; it carries no information.
        return new Object();
    }
}
