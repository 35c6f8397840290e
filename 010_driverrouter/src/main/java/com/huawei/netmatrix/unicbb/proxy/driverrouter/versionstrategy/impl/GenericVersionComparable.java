/*
 * Compares version strings by their digit runs only, treating letters and any other characters as
 * separators, so V100R018C00 compares as 100, 18, 0. The runs are compared pairwise as longs, and
 * when the shared runs are equal, the version with more runs is the greater.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.impl;

import com.huawei.netmatrix.unicbb.proxy.driverrouter.versionstrategy.ComparableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本字符串描述的可比较对象
 */
public class GenericVersionComparable extends ComparableObject {
    private final String version;

    /**
     * 构造函数
     *
     * @param vrcVersion 版本字符串
     */
    public GenericVersionComparable(String vrcVersion) {
        version = vrcVersion;
    }

    private int compare(Long left, Long right) {
        return left.compareTo(right);
    }

    /**
     * Returns the first non-zero pairwise result, or 0 if all match. Callers pass the smaller
     * list's size, so no index runs past either list.
     */
    private int pollingComparison(int size, List<String> leftList, List<String> rightList) {
        int ret = 0;
        for (int i = 0; i < size; i++) {
            // A digit run too long for a long makes Long.parseLong throw NumberFormatException.
            ret = compare(Long.parseLong(leftList.get(i)), Long.parseLong(rightList.get(i)));
            if (ret != 0) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * 按非数字字符拆分版本字符串，只保留数字段
     */
    private List<String> splitNoNum(String vrcVersion) {
        List<String> ret = new ArrayList<>();
        // Splitting "V100" on non-digits yields an empty string first, and empty pieces like that
        // are dropped below.
        String[] splitList = vrcVersion.split("\\D");
        for (String s : splitList) {
            if (s.length() > 0) {
                ret.add(s);
            }
        }
        return ret;
    }

    @Override
    public int compareToEach(ComparableObject obj) {
        if (obj instanceof GenericVersionComparable) {
            GenericVersionComparable genericVersionComparable = (GenericVersionComparable) obj;
            List<String> versionSplitList = splitNoNum(version);
            List<String> vSplitList = splitNoNum(genericVersionComparable.getVersion());
            int ret;
            if (versionSplitList.size() > vSplitList.size()) {
                ret = pollingComparison(vSplitList.size(), versionSplitList, vSplitList);
                // With equal shared runs, the longer version is greater. For example,
                // V100R018C00SPC100 (100, 18, 0, 100) against V100R018C00 (100, 18, 0) returns 1.
                return ret != 0 ? ret : 1;
            } else {
                ret = pollingComparison(versionSplitList.size(), versionSplitList, vSplitList);
                if (versionSplitList.size() < vSplitList.size()) {
                    // The reverse case: the shorter version is the lesser when all shared runs are
                    // equal.
                    return ret != 0 ? ret : -1;
                } else {
                    return ret;
                }
            }
        }
        // A null argument or any other ComparableObject subtype fails the instanceof check and
        // throws.
        throw new IllegalArgumentException();
    }

    public String getVersion() {
        return version;
    }
}
