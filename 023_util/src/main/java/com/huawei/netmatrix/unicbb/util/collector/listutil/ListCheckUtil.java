/*
 * Compares list contents. compareList fills caller-owned addList and deleteList with what appeared
 * and what disappeared, after deduplicating both sides and dropping nulls and empty strings
 * through ListAdjustUtil. isValueEquals checks that two string lists hold the same elements with
 * the same counts, in any order.
 */
package com.huawei.netmatrix.unicbb.util.collector.listutil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * <list类的比较类>
 */
public final class ListCheckUtil {
    private ListCheckUtil() {
    }

    /**
     * 将当前的list和原来的list做比较，得到新增加的资源和被删除的资源的Id集合
     *
     * @param oldList 原来的list
     * @param newList 新的list
     * @param addList 新增加的资源的Id集合
     * @param deleteList 被删除的资源的Id集合
     */
    public static <T> void compareList(List<T> oldList, List<T> newList, List<T> addList,
        List<T> deleteList) {
        // Outputs are cleared first so earlier contents never mix in; either may be null to skip
        // that side.
        if (null != addList) {
            addList.clear();
        }
        if (null != deleteList) {
            deleteList.clear();
        }

        // Cleaning works on new copies, so the inputs stay untouched; result order follows HashSet
        // iteration, not input order.
        List<T> oldListParam = ListAdjustUtil.removeDuplicate(oldList);
        oldListParam = ListAdjustUtil.removeEmpty(oldListParam);
        List<T> newListParam = ListAdjustUtil.removeDuplicate(newList);
        newListParam = ListAdjustUtil.removeEmpty(newListParam);

        if (CollectionUtils.isEmpty(oldListParam)) {
            if (Objects.nonNull(addList) && Objects.nonNull(newListParam)) {
                addList.addAll(newListParam);
            }
            return;
        }
        if (CollectionUtils.isEmpty(newListParam)) {
            if (null != deleteList) {
                deleteList.addAll(oldListParam);
            }
            return;
        }

        // Example: old [a, b, b, ""] and new [b, c] clean to [a, b] and [b, c]; c goes to addList
        // and the leftover {a} goes to deleteList.
        Set<T> fastSet = getFastSet(addList, oldListParam, newListParam);
        if (null != deleteList) {
            deleteList.addAll(fastSet);
        }
    }

    /**
     * 判断两个字符串列表的元素是否完全相等（无顺序要求，值相等就行）
     *
     * @param strList1 第一个列表
     * @param strList2 第二个列表
     * @return 判断结果
     */
    public static boolean isValueEquals(List<String> strList1, List<String> strList2) {
        if (strList1 == null && strList2 == null) {
            return true;
        } else if (strList1 != null && strList2 != null) {
            // 如果两个字符串列表的元素个数不相等，则两个字符串列表元素值必然不相等
            if (strList1.size() != strList2.size()) {
                return false;
            } else {
                // 如果两个字符串列表的元素个数相等，那只要保证strList1中每个元素在两个列表中出现的次数都相同，那就相等
                for (String str : strList1) {
                    // Equal sizes plus matching counts for every element of strList1 force
                    // strList2 to hold the same multiset; [a, a, b] against [a, b, b] fails on a
                    // (2 against 1).
                    if (Collections.frequency(strList1, str) != Collections.frequency(strList2, str)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 将当前的list和原来的list做比较，得到新增加的资源和被删除的资源的Id集合
     *
     * @param oldListParam 原来的list
     * @param newListParam 新的list
     * @param addList 新加的list
     */
    private static <T> Set<T> getFastSet(List<T> addList, List<T> oldListParam,
        List<T> newListParam) {
        // Starts from all old elements and removes each one seen in the new list; unseen new ones
        // go to addList, so what remains was deleted.
        Set<T> fastSet = new HashSet<>(oldListParam);
        for (T data : newListParam) {
            if (fastSet.contains(data)) {
                fastSet.remove(data);
            } else {
                if (null != addList) {
                    addList.add(data);
                }
            }
        }
        return fastSet;
    }
}
