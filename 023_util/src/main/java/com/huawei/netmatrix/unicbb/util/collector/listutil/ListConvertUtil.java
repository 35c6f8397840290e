/*
 * Converts between lists, sets and delimited strings: pairwise ID combinations, field values read
 * by reflection, splitting on separators, and joining with a separator into one string or into
 * length-limited chunks. The splitting variants that deduplicate hand their tokens to
 * ListAdjustUtil.removeDuplicate.
 */
package com.huawei.netmatrix.unicbb.util.collector.listutil;

import com.huawei.netmatrix.unicbb.util.reflect.ReflectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.util.StringUtil;

/**
 * 列表转换类
 */
public final class ListConvertUtil {
    private ListConvertUtil() {
    }

    /**
     * <func:将list分成多个字符串组成的列表>
     *
     * @param idList ID列表
     * @return 配对字符串列表
     */
    public static List<List<String>> buildPairIDList(List<String> idList) {
        // Produces every unordered pair, n(n-1)/2 in all: the first ID is paired with each later
        // ID, then the rest is handled recursively; [a, b, c] gives [a, b], [a, c], [b, c]. Lists
        // of size 0 or 1 give an empty result.
        List<List<String>> pairIDList = new ArrayList<>(idList.size());
        if (idList.size() <= 1) {
            return pairIDList;
        }
        List<String> nextIDList = idList.subList(1, idList.size());
        for (String nextID : nextIDList) {
            pairIDList.add(Arrays.asList(idList.get(0), nextID));
        }
        pairIDList.addAll(buildPairIDList(nextIDList));
        return pairIDList;
    }

    /**
     * <func: 将list中的每一个object的key的值，塞入到一个新的列表中>
     */
    public static List<String> getValueList(List<?> objList, String key) {
        if (CollectionUtils.isEmpty(objList)) {
            return null;
        }
        List<String> valueList = new ArrayList<>(objList.size());
        for (Object obj : objList) {
            // Elements whose field value is null are skipped, so the result can be shorter than
            // objList.
            Object value = ReflectionUtil.getFieldValue(obj, key);
            if (value != null) {
                valueList.add(value.toString());
            }
        }
        return valueList;
    }

    /**
     * <list转成Set类型，注意：如果List中有重复元素，转后List中是没有重复元素>
     */
    public static <T> Set<T> listToSet(List<T> srcList) {
        Set<T> dstSet = new HashSet<>(srcList.size());
        dstSet.addAll(srcList);
        return dstSet;
    }

    /**
     * 把string转成集合， 末尾及分隔符内存在空格需trim
     *
     * @param value source string
     * @return string List
     */
    public static List<String> stringToListWithoutRemoveDuplicate(String value) {
        if (StringUtil.isBlank(value)) {
            return null;
        }
        // The separator set ", " splits on any comma or space and treats a run of them as one, so
        // " a, b,,c " yields [a, b, c] with no empty tokens; the returned list is fixed-size.
        String[] attrArray = StringUtils.split(value.trim(), ", ");
        return Arrays.asList(attrArray);
    }

    /**
     * 把string转成集合， 末尾及分隔符内存在空格需trim
     *
     * @param value source string
     * @return string List
     */
    public static List<String> stringToList(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        String[] attrArray = StringUtils.split(value.trim(), ", ");
        // Same split, then deduplicated through a HashSet, so token order is not kept.
        return ListAdjustUtil.removeDuplicate(Arrays.asList(attrArray));
    }

    /**
     * 把string转成集合， 末尾及分隔符内存在空格需trim
     *
     * @param value source string
     * @return string List
     */
    public static List<String> stringToList(String value, char splitChar) {
        if (StringUtils.isBlank(value)) {
            // Unlike the one-argument version, blank input gives an empty list, not null; only the
            // outer whitespace is trimmed, so with ';' the input "a; b" gives [a, " b"].
            return Collections.emptyList();
        }
        String[] attrArray = StringUtils.split(value.trim(), splitChar);
        return ListAdjustUtil.removeDuplicate(Arrays.asList(attrArray));
    }

    /**
     * <把字符串列表用特定字符拼接为字符串>
     */
    public static String listToString(List<String> stringList, char concatStr) {
        if (org.springframework.util.CollectionUtils.isEmpty(stringList)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            sb.append(stringList.get(i));
            // The separator goes between items only: [x, y, z] with '|' gives "x|y|z".
            if (i != stringList.size() - 1) {
                sb.append(concatStr);
            }
        }
        return sb.toString();
    }

    /**
     * 将列表用拼接符拼接为字符串，长度达到上限时另起一个字符串
     *
     * @param stringList      字符串列表
     * @param concatStr       拼接符
     * @param stringMaxLength 拼接后字符串的最大长度
     * @return 限制长度后拼接得到的字符串列表
     */
    public static List<String> listToStringWithLimit(List<String> stringList, String concatStr,
        int stringMaxLength) {
        List<String> cocatStrList = new ArrayList<>();
        StringBuilder uuidQueryString = new StringBuilder();
        int i = 0;
        for (String str : stringList) {
            i++;
            uuidQueryString.append(str);
            // A chunk closes once its length reaches the limit after a string is added, so it may
            // exceed the limit by that string; separators go only into open chunks and never after
            // the last item. Example with "," and limit 5: [ab, cd, ef] gives ["ab,cd", "ef"].
            if (uuidQueryString.length() >= stringMaxLength) {
                cocatStrList.add(uuidQueryString.toString());

                uuidQueryString = new StringBuilder();
            } else {
                if (i <= stringList.size() - 1) {
                    uuidQueryString.append(concatStr);
                }
            }
        }
        // Flushes the last open chunk; an empty stringList gives an empty result.
        if (uuidQueryString.length() > 0) {
            cocatStrList.add(uuidQueryString.toString());
        }

        return cocatStrList;
    }
}
