package com.huawei.netmatrix.unicbb.util.collector;

import com.huawei.netmatrix.unicbb.util.collector.listutil.ListAdjustUtil;
import com.huawei.netmatrix.unicbb.util.collector.listutil.ListCheckUtil;
import com.huawei.netmatrix.unicbb.util.collector.listutil.ListConvertUtil;
import com.huawei.netmatrix.unicbb.util.collector.listutil.ListSplitUtil;

import java.util.List;
import java.util.Set;

/**
 * ListUtil.
 *
 * 
 */
public final class ListUtil {
    /**
     * Constructor.
     */
    private ListUtil() {
        
    }
    
    // -----------------------------------------------------------------------------
    // split list/set
    
    /**
     * splitList.
     *
     * @param srcList    srcList
     * @param size size
     * @param <T>    <T>
     * @return split list of original list
     */
    public static <T> List<List<T>> splitList(final List<T> srcList, final int size) {
        return ListSplitUtil.splitList(srcList, size);
    }
    
    // -----------------------------------------------------------------------------
    // convert list/set
    
    /**
     * stringToList.
     *
     * @param value value
     * @return a List, which obtained by splitting the specified string
     */
    public static List<String> stringToList(final String value) {
        return ListConvertUtil.stringToList(value);
    }
    
    /**
     * stringToList.
     *
     * @param value     value
     * @param splitChar splitChar
     * @return a List, which obtained by splitting the specified string
     */
    public static List<String> stringToList(final String value, final char splitChar) {
        return ListConvertUtil.stringToList(value, splitChar);
    }
    
    /**
     * listToString.
     *
     * @param stringList stringList
     * @param concatStr  concatStr
     * @return a String concatenated by elements of the specified List with specified character
     */
    public static String listToString(final List<String> stringList, final char concatStr) {
        // The separator here is a single char. listToStringWithLimit takes a String separator
        // instead.
        return ListConvertUtil.listToString(stringList, concatStr);
    }
    
    /**
     * listToString.
     * Split using default character comma(,).
     *
     * @param stringList stringList
     * @return a String concatenated by elements of the specified List with specified character
     */
    public static String listToString(final List<String> stringList) {
        // A comma is the default separator, so this equals listToString(stringList, ',').
        return ListUtil.listToString(stringList, ',');
    }
    
    /**
     * Concatenate a List to a List of String.
     *
     * @param stringList      stringList
     * @param concatStr       concatStr
     * @param stringMaxLength stringMaxLength
     * @return List
     */
    public static List<String> listToStringWithLimit(final List<String> stringList, final String concatStr, final int stringMaxLength) {
        // concatStr is a String here, unlike the char separator of listToString.
        return ListConvertUtil.listToStringWithLimit(stringList, concatStr, stringMaxLength);
    }
    
    /**
     * Remove Duplicate element.
     *
     * @param list list
     * @param <T>  <T>
     * @return a New List which is de-duplicated of the specified List
     */
    public static <T> List<T> removeDuplicate(final List<T> list) {
        return ListAdjustUtil.removeDuplicate(list);
    }
    
    /**
     * Remove empty value.
     *
     * @param list list
     * @param <T>  <T>
     * @return List
     */
    public static <T> List<T> removeEmpty(final List<T> list) {
        return ListAdjustUtil.removeEmpty(list);
    }
    
    
    /**
     * Check whether the values of two List are completely equals.
     *
     * @param strList1 strList1
     * @param strList2 strList2
     * @return false, if either one of the specified lists is blank or, the two lists are different in size;<br>
     * false, if the elements of the first List and the second List with the corresponding indexes are not equals.
     */
    public static boolean isValueEquals(final List<String> strList1, final List<String> strList2) {
        return ListCheckUtil.isValueEquals(strList1, strList2);
    }
    
    /**
     * buildPairIDList.
     * 
     * @param idList idList
     * @return List<List<String>>
     */
    public static List<List<String>> buildPairIDList(final List<String> idList) {
        return ListConvertUtil.buildPairIDList(idList);
    }
    
    /**
     * getValueList.
     * 
     * @param objList objList
     * @param key key
     * @return List<String>
     */
    public static List<String> getValueList(final List<?> objList, final String key) {
        return ListConvertUtil.getValueList(objList, key);
    }
    
    // -----------------------------------------------------------------------------
    // set
    
    /**
     * Split original set to discrete sub-sets.
     *
     * @param srcSet    srcSet
     * @param count count
     * @param <T>    <T>
     * @return split list of original set
     */
    public static <T> List<Set<T>> splitSet(final Set<T> srcSet, final int count) {
        return ListSplitUtil.splitSet(srcSet, count);
    }
    
    /**
     * Convert List to Set.
     *
     * @param srcList srcList
     * @param <T>     <T>
     * @return Set<T>
     */
    public static <T> Set<T> listToSet(final List<T> srcList) {
        return ListConvertUtil.listToSet(srcList);
    }
    
    
    // -----------------------------------------------------------------------------
    // compare
    
    /**
     * Compare oldList with newList, save the newly added and deleted elements.
     *
     * @param oldList    oldList
     * @param newList    newList
     * @param addList    addList
     * @param deleteList deleteList
     * @param <T>        <T>
     */
    public static <T> void compareList(final List<T> oldList, final List<T> newList, final List<T> addList, final List<T> deleteList) {
        ListCheckUtil.compareList(oldList, newList, addList, deleteList);
    }
    
    
    // -----------------------------------------------------------------------------
    // others
    
    /**
     * stringToListWithoutRemoveDuplicate.
     *
     * @param value value
     * @return a List, which obtained by splitting the specified string
     */
    public static List<String> stringToListWithoutRemoveDuplicate(final String value) {
        return ListConvertUtil.stringToListWithoutRemoveDuplicate(value);
    }
}
