/*
 * Eager singleton holding at most one message handler. Each addNotifyTask call wraps the current
 * handler and its arguments in a Callable and submits it to the shared
 * "invDomainCommonTaskExecutor" bean, so the handler runs on a pool thread and not the caller's.
 * Until setGroupMessageHandler stores a non-null handler, both overloads drop events without
 * trace. GroupCacheHelper.regGroupMessageHandler is the shown way of setting the handler.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.async;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.executor.MyThreadPoolTaskExecutor;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.IResMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.List;

/**
 * Asynchronous util
 *
 */
public final class AsyncUtil {
    private static AsyncUtil instance = new AsyncUtil();

    /**
     * volatile so that a handler set on one thread is seen by notifying threads.
     */
    private volatile IResMessageHandler handler = null;

    private AsyncUtil() {
    }

    /**
     * @return Asynchronous Util
     */
    public static AsyncUtil getInstance() {
        return instance;
    }

    /**
     * @param groupId Resource group ID
     * @param event   Resource group message event
     */
    public void addNotifyTask(long groupId, ResMessageEvent event) {
        // With no handler registered the event is discarded, and no task is built and no bean is
        // looked up.
        if (handler == null) {
            return;
        }
        // The task keeps the handler it is given here, so a later setGroupMessageHandler call does
        // not change tasks already queued.
        ResGroupNotifyTask resGroupNotifyTask = new ResGroupNotifyTask(this.handler, groupId, event);
        MyThreadPoolTaskExecutor myThreadPoolTaskExecutor =
                (MyThreadPoolTaskExecutor) SpringContextHelper.getBean("invDomainCommonTaskExecutor");
        // The returned Future is not kept, so the caller never waits for the handler and never
        // sees its result.
        myThreadPoolTaskExecutor.submit(resGroupNotifyTask);

    }

    /**
     * @param resIdList Resource ID list
     * @param event     Resource group message event
     */
    public void addNotifyTask(List<String> resIdList, ResMessageEvent event) {
        if (handler == null) {
            return;
        }

        // The list reference is handed to the task as is and is read only when the task runs on
        // the pool thread.
        ResNeNotifyTask resGroupNotifyTask = new ResNeNotifyTask(this.handler, resIdList, event);
        MyThreadPoolTaskExecutor myThreadPoolTaskExecutor =
                (MyThreadPoolTaskExecutor) SpringContextHelper.getBean("invDomainCommonTaskExecutor");
        myThreadPoolTaskExecutor.submit(resGroupNotifyTask);

    }

    /**
     * @param resMessageHandler Resource group message handler
     */
    public void setGroupMessageHandler(IResMessageHandler resMessageHandler) {
        this.handler = resMessageHandler;
    }
}
