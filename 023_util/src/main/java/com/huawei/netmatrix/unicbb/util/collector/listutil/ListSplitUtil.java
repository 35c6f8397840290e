/*
 * Splits collections into consecutive parts of a fixed element count. splitSet copies the set into
 * a list, splits it with splitList, and turns each part back into a set.
 */
package com.huawei.netmatrix.unicbb.util.collector.listutil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.util.CollectionUtils;

/**
 * <List类的分割类>
 */
public final class ListSplitUtil {
    private ListSplitUtil() {
    }

    /**
     * 拆分成多个set集合
     *
     * @param srcSet 原始set
     * @param count 拆分份数
     * @return 拆分后的列表
     */
    public static <T> List<Set<T>> splitSet(Set<T> srcSet, int count) {
        List<T> dataList = new ArrayList<>(srcSet.size());
        dataList.addAll(srcSet);
        // count is used as the element count of each part, not as the number of parts.
        List<List<T>> splitArrayList = splitList(dataList, count);
        List<Set<T>> resultSet = new ArrayList<>(splitArrayList.size());
        for (List<T> subList : splitArrayList) {
            resultSet.add(ListConvertUtil.listToSet(subList));
        }
        return resultSet;
    }

    /**
     * 拆分成多个list
     *
     * @param srcList 原始list
     * @param size 拆分的元素个数
     * @return 拆分后的列表
     */
    public static <T> List<List<T>> splitList(List<T> srcList, int size) {
        if (CollectionUtils.isEmpty(srcList)) {
            return Collections.emptyList();
        }

        // size must be positive: zero makes this division throw ArithmeticException.
        List<List<T>> result = new ArrayList<>(srcList.size() / size + 1);

        int listSize = srcList.size();
        if (listSize <= size) {
            result.add(srcList);
            return result;
        }

        // Full parts come first, then the remainder; 7 elements with size 3 give [0,3), [3,6),
        // [6,7). Parts are subList views of srcList, and a list no longer than size is returned as
        // the single part.
        int i = 0;
        for (; i < listSize / size; i++) {
            result.add(srcList.subList(i * size, (i + 1) * size));
        }

        // 把剩下的元素放到最后的列表中
        if (listSize % size != 0) {
            result.add(srcList.subList(i * size, listSize));
        }

        return result;
    }
}
