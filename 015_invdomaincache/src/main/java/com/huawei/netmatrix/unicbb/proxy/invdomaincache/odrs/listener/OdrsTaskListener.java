package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener;

/**
 * 任务执行监听类
 */
public interface OdrsTaskListener {

    /**
     * 初始化任务
     *
     * @param odrsTaskName 任务类名
     */
    void initTask(String odrsTaskName);

    /**
     * 任务执行前
     *
     * @param odrsTaskName 任务类名
     */
    void beforeTaskExecuted(String odrsTaskName);

    /**
     * 任务执行冲突
     *
     * @param odrsTaskName 任务类名
     */
    void taskConflict(String odrsTaskName);

    /**
     * 任务执行成功后
     *
     * @param odrsTaskName 任务类名
     */
    void afterTaskSucceed(String odrsTaskName);

    /**
     * 任务执行失败后
     *
     * @param odrsTaskName 任务类名
     */
    void afterTaskFailed(String odrsTaskName);
}
