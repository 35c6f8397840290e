/*
 * Null-tolerant list clean-ups where a null list gives back null. removeDuplicate returns a new
 * list built through a HashSet, so the original order is lost.
 */
package com.huawei.netmatrix.unicbb.util.collector.listutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * <List类的调整的类>
 */
public final class ListAdjustUtil {
    private ListAdjustUtil() {
    }

    /**
     * 去重
     *
     * @param list
     * @return List<T>
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        if (null == list) {
            return null;
        }
        HashSet<T> hSet = new HashSet<>(list);
        return new ArrayList<>(hSet);
    }

    /**
     * <去除列表中的空字符串、null>
     */
    public static <T> List<T> removeEmpty(List<T> list) {
        if (null == list) {
            return null;
        }
        // Works in place on the caller's list: every null, then every empty string, is removed;
        // blank strings such as " " stay.
        list.removeAll(Collections.singleton(null));
        list.removeAll(Collections.singleton(""));
        return list;
    }
}
