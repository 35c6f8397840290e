/*
 * Unchecked casts from Object to List, Map, Set or any type T, so callers get typed values without
 * their own @SuppressWarnings. Each collection method checks only the container type and throws
 * ClassCastException naming the actual class when it differs. A null source passes through as
 * null, and element, key and value types are never checked.
 */
package com.huawei.netmatrix.unicbb.util.typecast;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <P>
 *  工具类
 * </P>
 *
 */
public final class CastUtil {
    /**
     * Prefix of every ClassCastException message, e.g. "Cannot cast java.lang.String to List".
     */
    private static final String CANNOT_CAST = "Cannot cast ";

    /**
     * Private, so this static-only class cannot be instantiated.
     */
    private CastUtil() {

    }
    /**
     *
     * @param srcList 类型转换
     * @return 转换后的结果
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> castList(Object srcList) {
        // Only the outer type is tested, and a null source skips the test and is returned as null.
        if (srcList != null && !(srcList instanceof List)) {
            throw new ClassCastException(CANNOT_CAST + srcList.getClass().getName() + " to List");
        }

        // Generics are erased, so a list holding other element types is returned unchanged and
        // fails later, where an element is read as T.
        return (List<T>) srcList;
    }

    /**
     *
     * @param srcList 类型转换
     * @param cls 要转化的类型
     * @return 转换后的结果
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> castList(Object srcList, Class<T> cls) {
        // The Class argument only fixes T for the caller, and the check is the same as in the
        // one-argument form.
        if (srcList != null && !(srcList instanceof List)) {
            throw new ClassCastException(CANNOT_CAST + srcList.getClass().getName() + " to List");
        }

        return (List<T>) srcList;
    }

    /**
     *
     * @param srcMap 类型转化
     * @return 转换后的结果
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> castMap(Object srcMap) {
        if (srcMap != null && !(srcMap instanceof Map)) {
            throw new ClassCastException(CANNOT_CAST + srcMap.getClass().getName() + " to Map");
        }

        return (Map<K, V>) srcMap;
    }

    /**
     *
     * @param srcMap 类型转化
     * @param key map的key类型
     * @param value map的value类型
     * @return 转换后的结果
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> castMap(Object srcMap, Class<K> key, Class<V> value) {
        // The key and value classes only bind K and V, and neither is checked against the entries.
        if (srcMap != null && !(srcMap instanceof Map)) {
            throw new ClassCastException(CANNOT_CAST + srcMap.getClass().getName() + " to Map");
        }

        return (Map<K, V>) srcMap;
    }

    /**
     *
     * @param srcSet 类型转化
     * @return 转换后的结果
     */
    @SuppressWarnings("unchecked")
    public static <T> Set<T> castSet(Object srcSet) {
        if (srcSet != null && !(srcSet instanceof Set)) {
            throw new ClassCastException(CANNOT_CAST + srcSet.getClass().getName() + " to Set");
        }

        return (Set<T>) srcSet;
    }

    /**
     *
     * @param srcSet 类型转换
     * @param cls 转换类型
     * @return 转化后的结果
     */
    @SuppressWarnings("unchecked")
    public static <T> Set<T> castSet(Object srcSet, Class<T> cls) {
        if (srcSet != null && !(srcSet instanceof Set)) {
            throw new ClassCastException(CANNOT_CAST + srcSet.getClass().getName() + " to Set");
        }

        return (Set<T>) srcSet;
    }

    /**
     * 类型转换
     * @param obj obj
     * @return 转化后的类
     */
    @SuppressWarnings("unchecked")
    public static <T> T castModel(Object obj) {
        // There is no check at all, so a mismatch surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T) obj;
    }
}
