/*
 * Tests one version string against a supported range. A null or empty version never matches, and a
 * range that getInterval cannot parse throws IllegalArgumentException. Otherwise the result is
 * whether the interval includes the version.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl;

import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.IVersionMatchStrategy;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.Interval;

/**
 * 支持的版本和版本是否匹配
 */
public class VRCVersionMatchStrategy extends BaseVersionComparableObjMatchStrategy
    implements IVersionMatchStrategy {
    /**
     * 构造函数
     *
     * @param supportVerRange 所支持的区间范围的描述字符串
     * @param version 版本字符串
     */
    public VRCVersionMatchStrategy(String supportVerRange, String version) {
        super(supportVerRange, version);
    }

    @Override
    public boolean isVersionMatched() {
        if (null == version || version.isEmpty()) {
            return false;
        }
        Interval<GenericVersionComparable> interval = getInterval(supportVerRange);
        if (null == interval) {
            throw new IllegalArgumentException();
        } else {
            // For example, range [V100R018C00,) with version V100R019C10 compares 100, 18, 0
            // against 100, 19, 10, so the lower end is below the version and it matches.
            return isMatched(interval, new GenericVersionComparable(version));
        }
    }
}
