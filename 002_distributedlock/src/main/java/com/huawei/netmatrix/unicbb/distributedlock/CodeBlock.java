package com.huawei.netmatrix.unicbb.distributedlock;

/**
 * 分布式锁业务处理回调
 */
public interface CodeBlock {

    /**
     * 重入回调的Run方法
     */
    void run() throws Throwable;
}
