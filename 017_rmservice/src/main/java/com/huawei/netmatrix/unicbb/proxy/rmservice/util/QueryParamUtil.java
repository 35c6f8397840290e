/*
 * Reads paging, user, marker, case-ignore and gremlin values from a request's query-parameter map.
 * It also strips the keys that are not filters and turns what remains into lists of filterable
 * property names. getIgnoreCaseParam and removeUnusedPara modify the map passed in, so limit and
 * marker must be read before removeUnusedPara runs. getSuperSupportFilterKeys checks the remaining
 * keys against a model's supported-filter map, and collectSuperFilterKeys gathers names from a
 * nested Filter. buildEqualOrNullCondition builds one such Filter for a single field.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询参数解析
 *
 */
public final class QueryParamUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryParamUtil.class);

    private QueryParamUtil() {
    }

    /**
     * 获取userId
     *
     * @param queryPara 查询参数
     * @return userId
     */
    public static String getUserId(Map<String, String> queryPara) {
        final String userId = queryPara.get("user-id");
        // A missing key and an empty string both give null, so callers only need a null check.
        if (StringUtils.isNotEmpty(userId)) {
            return userId;
        }
        return null;
    }

    /**
     * 获取查询条数。默认1000条。不能小于1，不能大于1000
     *
     * @param queryPara 查询参数
     * @return 查询条数
     * @throws ServiceException ServiceException
     */
    public static int getLimit(Map<String, String> queryPara) throws ServiceException {
        // An absent or blank limit falls back to 1000. A non-integer such as "abc" raises
        // ParamCheckException, and a parsed value outside 1–1000, for example "0" or "1001", is
        // rejected by the range check below.
        int limit = 1000;
        String para = queryPara.get("limit");
        try {
            limit = StringUtils.isBlank(para) ? 1000 : Integer.parseInt(para);
        } catch (NumberFormatException e) {
            String errMsg = "limit:" + para + " format is wrong, need to be integer.";
            throw new ParamCheckException(para, errMsg);
        }
        if (limit > 1000 || limit <= 0) {
            String errMsg = "limit:" + para + " is out of range, the range is 1-1000.";
            throw new ParamCheckException(para, errMsg);
        }
        return limit;
    }

    /**
     * 获取marker
     *
     * @param queryPara 查询参数
     * @return marker
     */
    public static String getMarker(Map<String, String> queryPara) {
        String marker = null;
        String para = queryPara.get("marker");
        // Blank markers count as absent and are returned as null.
        if (StringUtils.isNotBlank(para)) {
            marker = para;
        }
        return marker;
    }

    /**
     * 获取忽略大小写的详细信息
     *
     * @param queryPara 查询参数
     * @return 忽略大小写
     */
    public static Map<String, String> getIgnoreCaseParam(Map<String, String> queryPara) {
        String ignore = queryPara.get("caseIgnore");
        Map<String, String> ignoreMap = new HashMap<String, String>();
        if (StringUtils.isNotBlank(ignore)) {
            // StringUtils.split treats its second argument as a set of separator characters
            // (backslash, pipe and space), so "name|type code" yields name, type and code. Empty
            // tokens are dropped.
            String[] attrs = StringUtils.split(ignore.trim(), "\\| ");
            for (String attr : attrs) {
                // Key and value are the same attribute name, so the map acts as a lookup set.
                ignoreMap.put(attr, attr);
            }
        }
        // The caseIgnore entry is removed even when it is blank, so later filter-key handling
        // never treats it as a property.
        queryPara.remove("caseIgnore");
        return ignoreMap;
    }

    /**
     * 获取gremlin 字符串
     *
     * @param queryPara 查询参数
     * @return gremlin字符串
     * @throws ServiceException ServiceException
     */
    public static String getGremlin(Map<String, String> queryPara) throws ServiceException {
        String gremlin = null;
        String para = queryPara.get("gremlin");
        if (StringUtils.isNotBlank(para)) {
            gremlin = para;
        }
        return gremlin;
    }

    /**
     * 移除无用参数
     *
     * @param queryPara 查询参数
     */
    public static void removeUnusedPara(Map<String, String> queryPara) {
        // Paging, sorting, projection and option keys are removed so that what remains can be read
        // as filter properties. Keys that are not present are ignored.
        queryPara.remove("limit");
        queryPara.remove("marker");
        queryPara.remove("sort");
        queryPara.remove("fields");
        queryPara.remove("pageSize");
        queryPara.remove("pageNum");
        queryPara.remove("relationtypes");
        queryPara.remove("isInterDomainNe");
        queryPara.remove("detail");
        queryPara.remove("isLoadME");

    }

    /**
     * 获取超类支持的过滤字段
     *
     * @param queryPara 查询参数
     * @param supportFilterField 支持过滤和排序字段map
     * @param superModelClass 超类
     * @return 超类列表
     */
    public static List<String> getSuperSupportFilterKeys(Map<String, String> queryPara,
            Map<String, SupportFilter> supportFilterField, Class<?> superModelClass) {
        List<String> superKeys = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryPara.entrySet()) {
            String superKey = entry.getKey();
            // The plural key ids is checked against the supported-filter map as id, and id is what
            // gets returned.
            if ("ids".equals(superKey)) {
                superKey = "id";
            }
            if (supportFilterField.containsKey(superKey)) {
                superKeys.add(superKey);
            } else {
                LOGGER.info("Cannot find filter name[{}] in model[{}].",
                    superKey, superModelClass.getName());
                LOGGER.info("{} is not support filter", superKey);
                LOGGER.info("please check model SupportFilter annotation or input filter name is error.");
            }
        }
        return superKeys;
    }

    /**
     * 收集过滤条件的所有属性名称，在DB层，属性名称必须要支持过滤字段。
     *
     * @param filter filter字段
     * @param superKeys 超类列表
     */
    public static void collectSuperFilterKeys(Filter filter, List<String> superKeys) {
        // A null filter or sub-filter ends that branch of the recursion.
        if (filter == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(filter.getSimple())) {
            for (PropertyFilterCondition<?> propertyFilterCondition : filter.getSimple()) {
                // Names are appended to the caller's list as found, duplicates included.
                superKeys.add(propertyFilterCondition.getName());
            }
        }
        if (CollectionUtils.isNotEmpty(filter.getComplex())) {
            // Complex children are walked depth-first, so names from nested filters come after the
            // simple names of their parent.
            for (Filter complex : filter.getComplex()) {
                collectSuperFilterKeys(complex, superKeys);
            }
        }
    }

    /**
     * 构建查询过滤条件，可能涉及到null字段。
     *
     * @param fieldName 字段名称
     * @param value 字段值
     * @return 过滤条件
     */
    public static Filter buildEqualOrNullCondition(String fieldName, String value) {
        Filter comlex = new Filter();
        // OR joins the two conditions, so a record matches when fieldName equals value or when
        // fieldName is null.
        comlex.setLogOp(Constants.LogOp.OR.toString());
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<String>(fieldName, value);
        simple.setOperator(Constants.Operator.EQUAL.toString());
        PropertyFilterCondition<String> nullSimple = new PropertyFilterCondition<String>(fieldName, null);
        nullSimple.setOperator(Constants.Operator.IS_NULL.toString());
        comlex.addSimple(simple);
        comlex.addSimple(nullSimple);
        return comlex;
    }


}
