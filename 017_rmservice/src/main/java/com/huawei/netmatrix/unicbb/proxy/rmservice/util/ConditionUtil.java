/*
 * Builds the Filter trees that resource queries wrap in a Condition. Each single-property builder
 * puts one PropertyFilterCondition into a fresh Filter and sets its operator as a string. The
 * cross-link and NE builders then nest those filters as complex children under an OR or AND node,
 * and combineFilter joins two children. addRecycleFilter works on an existing Condition and places
 * a recycle-bin filter, built from request parameters, in front of its current filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public final class ConditionUtil {
    /**
     * Both cross-link builders compare the crossLayer property against this value.
     */
    private final static String CROSS_IP_TO_OPTICAL = "1";

    private ConditionUtil() {

    }

    /**
     * The whole list becomes the condition value, so the values ["p1","p2"] match a key equal to
     * either one.
     */
    public static <T> Filter buildInValuesFilter(String nceKey, List<T> values) {
        Filter filter = new Filter();
        PropertyFilterCondition<List<T>> simple = new PropertyFilterCondition<>(nceKey, values);
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);
        return filter;
    }

    public static <T> Filter buildEqualFilter(String nceKey, T value) {
        Filter filter = new Filter();
        PropertyFilterCondition<T> simple = new PropertyFilterCondition<>(nceKey, value);
        simple.setOperator(Constants.Operator.EQUAL.toString());
        filter.addSimple(simple);
        return filter;
    }

    public static <T> Filter buildLikeFilter(String nceKey, T value) {
        Filter filter = new Filter();
        PropertyFilterCondition<T> simple = new PropertyFilterCondition<>(nceKey, value);
        simple.setOperator(Constants.Operator.LIKE.toString());
        filter.addSimple(simple);
        return filter;
    }

    /**
     * Has the same shape as buildInValuesFilter, but the caller chooses the operator applied to
     * the list.
     */
    public static <T> Filter buildListFilter(String nceKey, List<T> values, Constants.Operator operator) {
        Filter filter = new Filter();
        PropertyFilterCondition<List<T>> simple = new PropertyFilterCondition<>(nceKey, values);
        simple.setOperator(operator.toString());
        filter.addSimple(simple);
        return filter;
    }

    /**
     * Has the same shape as buildEqualFilter, but the caller chooses the operator applied to the
     * single value.
     */
    public static <T> Filter buildSingleFilter(String nceKey, T value, Constants.Operator operator) {
        Filter filter = new Filter();
        PropertyFilterCondition<T> singleTValue = new PropertyFilterCondition<>(nceKey, value);
        singleTValue.setOperator(operator.toString());
        filter.addSimple(singleTValue);
        return filter;
    }

    /**
     * The result is (aEnd IN portIdList OR zEnd IN portIdList) AND crossLayer = "1", so a link
     * matches when either of its ends is one of the given ports.
     */
    public static Condition buildCrossLinkCondition(List<String> portIdList) {
        Filter aEndComplex = ConditionUtil.buildInValuesFilter("aEnd", portIdList);
        Filter zEndComplex = ConditionUtil.buildInValuesFilter("zEnd", portIdList);
        Filter portIdFilter = new Filter();
        portIdFilter.addComplex(aEndComplex);
        portIdFilter.addComplex(zEndComplex);
        portIdFilter.setLogOp(Constants.LogOp.OR.getLogOp());

        Filter layerFilter = buildEqualFilter("crossLayer", CROSS_IP_TO_OPTICAL);
        Filter filter = new Filter();
        ConditionUtil.combineFilter(filter, portIdFilter, layerFilter, Constants.LogOp.AND.getLogOp());
        return new Condition(filter);
    }

    /**
     * Matches records whose nativeID or nativeID2 is in the list, because the same list feeds both
     * IN filters.
     */
    public static Condition buildNeNativeCondition(List<String> neNativeIds) {
        Filter filterNativeId = buildInValuesFilter("nativeID", neNativeIds);
        Filter filterNativeId2 = buildInValuesFilter("nativeID2", neNativeIds);
        Filter neFilter = new Filter();
        neFilter.addComplex(filterNativeId);
        neFilter.addComplex(filterNativeId2);
        neFilter.setLogOp(Constants.LogOp.OR.getLogOp());
        return new Condition(neFilter);
    }

    /**
     * Changes the first argument instead of returning a new node. It sets the operator and appends
     * the two children in the given order, after any children the filter already holds.
     */
    public static void combineFilter(Filter filter, Filter firstSubFilter, Filter secondSubFilter, String logOp) {
        filter.setLogOp(logOp);
        filter.addComplex(firstSubFilter);
        filter.addComplex(secondSubFilter);
    }

    /**
     * endType is used directly as the property name, for example "aEnd", so only that one end is
     * checked, joined by AND with the crossLayer test.
     */
    public static Condition buildCrossLinkOneEndCondition(String endType, List<String> portIdList) {
        Filter layerFilter = ConditionUtil.buildEqualFilter("crossLayer", CROSS_IP_TO_OPTICAL);
        Filter endComplex = buildInValuesFilter(endType, portIdList);
        Filter filter = new Filter();
        combineFilter(filter, layerFilter, endComplex, Constants.LogOp.AND.getLogOp());
        return new Condition(filter);
    }

    /**
     * Does nothing for a null or empty map. Otherwise the new root is AND(recycle filter, old
     * filter), and the old filter is left out only when it was null. If no recycle filter is
     * built, the condition stays as it is.
     */
    public static void addRecycleFilter(Condition condition, Map<String, String> paramMap) {
        if (MapUtils.isEmpty(paramMap)) {
            return;
        }
        Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(paramMap);
        if (recycleFilter != null) {
            Filter filter = new Filter();
            filter.setLogOp(Constants.LogOp.AND.toString());
            filter.addComplex(recycleFilter);
            if (condition.getFilter() != null) {
                filter.addComplex(condition.getFilter());
            }
            condition.setFilter(filter);
        }
        // The key is removed even when no recycle filter was built, so the caller's map no longer
        // carries it afterwards.
        paramMap.remove("recyelebin");
    }
}
