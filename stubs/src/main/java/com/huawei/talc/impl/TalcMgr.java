/*
 * Stand-in for the platform's trace manager: each thread holds its trace context in a ThreadLocal
 * (a new, empty one until set).
 */
package com.huawei.talc.impl;

public final class TalcMgr {
    private static final TalcMgr INSTANCE = new TalcMgr();

    private final ThreadLocal<TalcThreadCtxExchange> threadLocal = ThreadLocal.withInitial(TalcThreadCtxExchange::new);

    private TalcMgr() {
    }

    public static TalcMgr getInstance() {
        return INSTANCE;
    }

    public ThreadLocal<TalcThreadCtxExchange> getThreadLocal() {
        return threadLocal;
    }
}
