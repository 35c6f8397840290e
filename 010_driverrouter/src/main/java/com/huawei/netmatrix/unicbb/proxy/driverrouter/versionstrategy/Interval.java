package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy;

/**
 * 区间表示对象
 */
public interface Interval<T> {
    /**
     * 端点模式
     */
    enum EndPointMode {
        /**
         * 不包括端点
         */
        OPEN,
        /**
         * 包括端点
         */
        CLOSED
    }

    /**
     * 区间判断接口
     *
     * @param obj 判定的目标对象
     * @return 是否在区间范围之内
     */
    boolean includes(T obj);
}
