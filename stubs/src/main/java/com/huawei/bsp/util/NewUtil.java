/*
 * Stand-in for the platform's collection factory: growable JDK collections.
 */
package com.huawei.bsp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewUtil {
    private NewUtil() {
    }

    public static <T> List<T> newArrayList(T[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }

    public static <K, V> Map<K, V> newHashMap() {
        return new HashMap<>();
    }
}
