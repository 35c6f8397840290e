package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy;

/**
 * 对象比较接口
 */
public abstract class ComparableObject {

    /**
     * 比较接口
     *
     * @param obj 目标对象
     * @return obj与目标对象的比较结果
     */
    public abstract int compareToEach(ComparableObject obj);
}
