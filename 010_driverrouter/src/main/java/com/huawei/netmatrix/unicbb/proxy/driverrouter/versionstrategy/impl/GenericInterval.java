/*
 * Represents an interval with two optional ends, each open or closed, and tests whether a value
 * lies between them using the ends' compareToEach. A null end imposes no limit on its side, and a
 * null value is never included.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl;

import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.ComparableObject;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.Interval;

/**
 * 可比较对象区间表示
 */
public class GenericInterval<T extends ComparableObject> implements Interval<T> {
    private final T lowerEndPoint;
    private final T upperEndPoint;
    private final EndPointMode lowerEndPointMode;
    private final EndPointMode upperEndPointMode;

    /**
     * 构造函数
     *
     * @param lowerEndPoint 区间起始点
     * @param upperEndPoint 区间结束点
     * @param lowerEndPointMode 区间起始点闭开模式
     * @param upperEndPointMode 区间结束点闭开模式
     */
    public GenericInterval(T lowerEndPoint, EndPointMode lowerEndPointMode, T upperEndPoint,
        EndPointMode upperEndPointMode) {
        this.lowerEndPoint = lowerEndPoint;
        this.upperEndPoint = upperEndPoint;
        this.lowerEndPointMode = lowerEndPointMode;
        this.upperEndPointMode = upperEndPointMode;
    }

    private boolean compareToLowerEndPoint(T obj) {
        if (null == lowerEndPoint) {
            return true;
        }
        // compareToEach is called on the end with the value as argument, so ret <= 0 means end <=
        // value. For example, with a closed lower end V100R018C00, the value V100R018C00 gives 0
        // and is included, while an open end would exclude it.
        int ret = lowerEndPoint.compareToEach(obj);
        if (EndPointMode.CLOSED.equals(lowerEndPointMode)) {
            return ret <= 0;
        } else if (EndPointMode.OPEN.equals(lowerEndPointMode)) {
            return ret < 0;
        }
        // Reached only when the mode is null, and the value is then excluded.
        return false;
    }

    private boolean compareToUpperEndPoint(T obj) {
        if (null == upperEndPoint) {
            return true;
        }
        // Mirror of the lower check: ret >= 0 means the end is at or above the value.
        int ret = upperEndPoint.compareToEach(obj);
        if (EndPointMode.CLOSED.equals(upperEndPointMode)) {
            return ret >= 0;
        } else if (EndPointMode.OPEN.equals(upperEndPointMode)) {
            return ret > 0;
        }
        return false;
    }

    @Override
    public boolean includes(T obj) {
        if (null == obj) {
            return false;
        }
        return compareToLowerEndPoint(obj) && compareToUpperEndPoint(obj);
    }
}
