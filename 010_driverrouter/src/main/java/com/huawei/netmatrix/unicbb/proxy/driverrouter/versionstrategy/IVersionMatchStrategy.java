package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy;

/**
 * 版本匹配接口
 */
public interface IVersionMatchStrategy {
    /**
     * 版本匹配策略
     *
     * @return boolean
     */
    boolean isVersionMatched();
}
