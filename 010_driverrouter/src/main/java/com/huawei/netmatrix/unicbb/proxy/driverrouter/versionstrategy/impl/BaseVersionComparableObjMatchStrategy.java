/*
 * Parses a supported-version range string into a GenericInterval over GenericVersionComparable,
 * then tests a version against it. A string without a comma is one exact version and gives a
 * closed interval with that version at both ends. A string with a comma must split into exactly
 * two parts. The first must start with ( or [ and the second must end with ) or ]. The text inside
 * the brackets becomes the ends, and an empty end means no limit on that side. Malformed input
 * yields null rather than an exception. Subclasses keep supportVerRange and version, call
 * getInterval and then pass the result to isMatched.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl;

import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.Interval;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 版本验证对象匹配
 */
public class BaseVersionComparableObjMatchStrategy {
    /**
     * 区间表示中端点的个数
     */
    protected static final int SIZE = 2;
    /**
     * 产品的所支持的区间范围的描述字符串
     */
    protected String supportVerRange;
    /**
     * 版本字符串
     */
    protected String version;

    /**
     * 构造函数
     *
     * @param supportVerRange 所支持的区间范围的描述字符串
     * @param version 版本字符串
     */
    public BaseVersionComparableObjMatchStrategy(String supportVerRange, String version) {
        this.supportVerRange = supportVerRange;
        this.version = version;
    }

    /**
     * 验证是否匹配
     *
     * @param interval 区间表示
     * @param obj 待验证对象
     * @return 是否匹配
     */
    public boolean isMatched(Interval<GenericVersionComparable> interval, GenericVersionComparable obj) {
        return interval.includes(obj);
    }

    /**
     * 对于端点表示字符串检查
     *
     * @param lowerEndPoint 区间起始点表示的字符串
     * @return 是否有效的端点表示字符串
     */
    private boolean checklowerEndPoint(String lowerEndPoint) {
        return lowerEndPoint.startsWith("(") || lowerEndPoint.startsWith("[");
    }

    /**
     * 对于端点表示字符串检查
     *
     * @param upperEndPoint 区间结束点表示的字符串
     * @return 是否有效的端点表示字符串
     */
    private boolean checkUpperEndPoint(String upperEndPoint) {
        return upperEndPoint.endsWith("]") || upperEndPoint.endsWith(")");
    }

    /**
     * 去除数字
     *
     * @param input 输入字符串
     * @return 去除数字后的结果
     */
    private String removeNum(String input) {
        // Strips every digit and leaves the letter skeleton; for example, V100R018C00 becomes VRC.
        return Pattern.compile("[0-9]").matcher(input).replaceAll("").trim();
    }

    /**
     * 字符串核对两个两个版本表示是否格式一致
     *
     * @param left 左字符串
     * @param right 右字符串
     * @return 是否格式一致
     */
    private boolean checkSameFormat(String left, String right) {
        String lRemoveNum = removeNum(left);
        String rRemoveNum = removeNum(right);
        // Two ends have the same format when either skeleton is a prefix of the other. For
        // example, VRC and VR pass, while VRC and SPC fail. An empty end has an empty skeleton and
        // passes against any format.
        return lRemoveNum.startsWith(rRemoveNum) || rRemoveNum.startsWith(lRemoveNum);
    }

    /**
     * 获取区间表示
     *
     * @param supportVersionRange 所支持的区间范围的描述字符串
     * @return 区间表示对象
     */
    public Interval<GenericVersionComparable> getInterval(String supportVersionRange) {
        // A null or empty range returns null, which VRCVersionMatchStrategy turns into
        // IllegalArgumentException.
        if (StringUtils.isEmpty(supportVersionRange)) {
            return null;
        }
        GenericInterval<GenericVersionComparable> genericInterval = null;
        if (!supportVersionRange.contains(",")) {
            // For example, "V100R018C00" becomes [V100R018C00, V100R018C00], which includes only
            // versions comparing equal to it.
            genericInterval = new GenericInterval<>(new GenericVersionComparable(supportVersionRange),
                Interval.EndPointMode.CLOSED, new GenericVersionComparable(supportVersionRange),
                Interval.EndPointMode.CLOSED);
        } else {
            String[] pointList = supportVersionRange.split(",");
            // A range with more than one comma gives more than two parts and is rejected.
            if (pointList.length != SIZE) {
                return null;
            }
            genericInterval = getGenericInterval(pointList);
        }
        return genericInterval;
    }

    private GenericInterval<GenericVersionComparable> getGenericInterval(String[] pointList) {
        String left = pointList[0];
        String right = pointList[1];

        if (!checklowerEndPoint(left)) {
            return null;
        }
        if (!checkUpperEndPoint(right)) {
            return null;
        }

        // Drops the brackets; for "[V100R018C00" and ")" this gives "V100R018C00" and an empty
        // upper end.
        String lowerEndPoint = left.substring(1, left.length());
        String upperEndPoint = right.substring(0, right.length() - 1);

        if (!checkSameFormat(lowerEndPoint, upperEndPoint)) {
            return null;
        }

        // An empty end becomes null, which GenericInterval treats as unbounded on that side.
        GenericVersionComparable lowerEndPointComparable =
            StringUtils.isEmpty(lowerEndPoint) ? null : new GenericVersionComparable(lowerEndPoint);
        GenericVersionComparable upperEndPointComparable =
            StringUtils.isEmpty(upperEndPoint) ? null : new GenericVersionComparable(upperEndPoint);
        // An end's mode only takes effect when that end is non-null.
        Interval.EndPointMode lowerEndPointMode =
            left.startsWith("[") ? Interval.EndPointMode.CLOSED : Interval.EndPointMode.OPEN;
        Interval.EndPointMode upperEndPointMode =
            right.endsWith("]") ? Interval.EndPointMode.CLOSED : Interval.EndPointMode.OPEN;
        return new GenericInterval<>(lowerEndPointComparable, lowerEndPointMode, upperEndPointComparable,
            upperEndPointMode);
    }
}
