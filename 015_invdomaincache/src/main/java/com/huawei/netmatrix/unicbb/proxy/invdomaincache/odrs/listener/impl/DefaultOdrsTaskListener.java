/*
 * Implements every listener callback as a no-op, so subclasses override only the events they react
 * to and inherit silence for the rest.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.impl;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.OdrsTaskListener;

/**
 * 任务监听默认空实现
 */
public class DefaultOdrsTaskListener implements OdrsTaskListener {

    @Override
    public void initTask(String odrsTaskName) {

    }

    @Override
    public void beforeTaskExecuted(String odrsTaskName) {

    }

    @Override
    public void taskConflict(String odrsTaskName) {

    }

    @Override
    public void afterTaskSucceed(String odrsTaskName) {

    }

    @Override
    public void afterTaskFailed(String odrsTaskName) {

    }
}
