/*
 * Fixed lifecycle for modules: the final start and stop methods run an overridable hook first
 * (doStart or doStop, which only log here) and then the subclass's abstract init or destroy.
 */
package com.huawei.netmatrix.unicbb.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IBaseModule {
    private static final Logger LOGGER = LoggerFactory.getLogger(IBaseModule.class);

    public final void start() {
        doStart();
        init();     // Module init
    }

    public final void stop() {
        doStop();
        destroy();
    }

    protected void doStart() {
        LOGGER.info("dostart");
    }

    protected void doStop() {
        LOGGER.info("dostop");
    }

    /**
     * Module init
     */
    protected abstract void init();

    /**
     * Module destory
     */
    protected abstract void destroy();
}
