/*
 * Builds a filter on deleteTime that selects live records, deleted (recycle-bin) records or both,
 * according to the query's recycle-bin parameter. The map-based entry points read the parameter,
 * defaulting to "exclude", and attach the filter only for model classes that extend
 * SupportRecycleBinResourceDO.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.Map;

/**
 * Package: com.huawei.netmatrix.unicbb.proxy.rmservice.util
 * Description: builds recycle bin filters for query parameters
 */
public final class QueryParamRecycleBuildUtil {
    private QueryParamRecycleBuildUtil() {

    }

    /**
     * buildRecyFlag
     * @param recycleBin
     *            recycleBin
     * @return Filter
     */
    public static Filter buildRecyFlag(String recycleBin) {
        // AND is the default operator; only the "exclude" case switches it to OR.
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<>("deleteTime", "0");
        switch (recycleBin) {
            case "include":
                // Including the recycle bin means no restriction, so callers must handle a null
                // result.
                return null;
            case "exclude":
                // Live records are those whose deleteTime is "0" or null, so the two conditions
                // are OR-ed.
                complex.setLogOp(Constants.LogOp.OR.toString());
                simple.setOperator(Constants.Operator.EQUAL.toString());
                PropertyFilterCondition<String> nullCondition = new PropertyFilterCondition<>("deleteTime", null);
                nullCondition.setOperator(Constants.Operator.IS_NULL.toString());
                complex.addSimple(nullCondition);
                break;
            case "only":
                // Deleted records are those whose deleteTime is greater than "0".
                simple.setOperator(Constants.Operator.GREATER_THAN.toString());
                break;
            // Reached only through the String overload with another value; the condition is then
            // added without an operator.
            default:
                break;
        }
        complex.addSimple(simple);
        return complex;
    }

    /**
     * buildRecyFlag from queryPara
     * @param queryPara
     *            queryPara
     * @return Filter
     */
    public static Filter buildRecyFlag(Map<String, String> queryPara) {
        return buildRecyFlag(getRecycleBin(queryPara));
    }

    /**
     * buildRecycleFilter -- common method
     * @param queryPara
     *            queryPara
     * @param filter
     *            filter
     * @param nceModelClass
     *            nceModelClass
     */
    public static void buildRecycleFilter(Map<String, String> queryPara, Filter filter, Class<?> nceModelClass) {
        if (SupportRecycleBinResourceDO.class.isAssignableFrom(nceModelClass)) {
            Filter recycleFilter = QueryParamRecycleBuildUtil.buildRecyFlag(queryPara);
            if (null != recycleFilter) {
                filter.addComplex(recycleFilter);
            }
        }
        // The parameter is removed whether or not a filter was added, so later processing of
        // queryPara no longer sees it as an ordinary field.
        queryPara.remove("recyelebin");
    }

    /**
     * Any absent or unrecognised value falls back to "exclude", so by default the query hides
     * deleted records.
     */
    private static String getRecycleBin(Map<String, String> queryPara) {
        String recycelebin = "exclude";
        String para = queryPara.get("recyelebin");
        if ("include".equals(para) || "exclude".equals(para) || "only".equals(para)) {
            recycelebin = para;
        }
        return recycelebin;
    }

}
