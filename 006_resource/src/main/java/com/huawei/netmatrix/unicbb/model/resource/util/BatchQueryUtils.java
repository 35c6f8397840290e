/*
 * Turns a request's raw query string into paging, sorting and filter settings, then reshapes them
 * for downstream queries. getBatchQueryParams pulls key/value pairs out of the query string, and
 * doGetBatchQueryParams validates the page values and builds a BatchQueryParams. toQueryParams or
 * formatParamsToDsoe then flatten that object into the forms other calls take. formatParamsToDsoe
 * renames and converts filter keys through PARAM_HANDLERS, a static table filled once in the
 * static block and only read afterwards. getFakeBatchQueryResult pages a list already held in
 * memory.
 */
package com.huawei.netmatrix.unicbb.model.resource.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.base.query.BatchQueryParams;
import com.huawei.netmatrix.unicbb.model.base.query.BatchQueryResult;
import com.huawei.netmatrix.unicbb.model.base.query.QueryParams;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 批量查询辅助类
 */
public final class BatchQueryUtils {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(BatchQueryUtils.class);
    
    /**
     * Suffix the list handlers append to a filter key, so adminStatus becomes adminStatusList.
     */
    private static final String LIST = "List";
    
    /**
     * Starting size of the common parameter map, which holds at most five entries.
     */
    private static final int INITIAL_CAPACITY = 4;
    
    /**
     * Regex group holding the value; the key is group GROUP - 1.
     */
    private static final int GROUP = 2;
    
    /**
     * 参数处理函数映射
     */
    private static final Map<String, BiConsumer<Map<String, Object>,
            Map.Entry<String, Object>>> PARAM_HANDLERS = new HashMap<>();
    
    /**
     * Only renames the key; the value passes through as given, whether a single item or a
     * collection.
     */
    private static final BiConsumer<Map<String, Object>,
            Map.Entry<String, Object>> LIST_PARAM_HANDLER = (newParams,
            entry) -> newParams.put(entry.getKey() + LIST, entry.getValue());
    
    /**
     * Wraps a single value in a one-element set so the new key always holds a collection: uuid "a"
     * becomes uuidList [a], while a list passes through unchanged.
     */
    private static final BiConsumer<Map<String, Object>,
            Map.Entry<String, Object>> COLLECTIONS_PARAM_HANDLER =
            (newParams, entry) -> newParams.put(entry.getKey() + LIST,
                    entry.getValue() instanceof Collection ? entry.getValue()
                            : Collections.singleton(entry.getValue()));
    
    private static final BiConsumer<Map<String, Object>,
            Map.Entry<String, Object>> STRING_PARAM_HANDLER =
            (newParams, entry) -> newParams.put(entry.getKey(),
                    entry.getValue());
    
    /**
     * Only String values are parsed, and NumberUtils.toLong gives 0 for text such as "abc"; "100"
     * becomes 100L, while a non-String value, even a Long, becomes 0L.
     */
    private static final BiConsumer<Map<String, Object>,
            Map.Entry<String, Object>> LONG_PARAM_HANDLER =
            (newParams, entry) -> newParams.put(entry.getKey(),
                    entry.getValue() instanceof String
                            ? NumberUtils.toLong(String.valueOf(
                                    entry.getValue()))
                            : 0L);
    
    static {
        // Lookup is exact and case-sensitive; formatParamsToDsoe drops any business parameter that
        // has no entry here.
        PARAM_HANDLERS.put("adminStatus", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("operStatus", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("actionState", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("provisonState", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("consistentState", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("intentProvisonState", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("switchingStatus", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("rerouteStatus", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("vpnId", LIST_PARAM_HANDLER);
        PARAM_HANDLERS.put("uuid", COLLECTIONS_PARAM_HANDLER);
        PARAM_HANDLERS.put("tenantId", COLLECTIONS_PARAM_HANDLER);
        PARAM_HANDLERS.put("businessTypeId", COLLECTIONS_PARAM_HANDLER);
        PARAM_HANDLERS.put("name", (BiConsumer<
                Map<String, Object>, Map.Entry<String, Object>>) 
                (newParams, entry) -> newParams.put("nameList",
                entry.getValue()));
        // Renamed to "doMainIds" with the value left as it is.
        PARAM_HANDLERS.put("domainId", (BiConsumer<Map<String, Object>,
                Map.Entry<String, Object>>) (newParams, entry) -> newParams
                .put("doMainIds", entry.getValue()));
        PARAM_HANDLERS.put("description", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("qosAdjustPolicyId", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("syncStatus", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("userAttribute1", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("userAttribute2", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("userAttribute3", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("neId", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("neIds", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("ltpIds", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("cvlans", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("segVpnNameList", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("svlans", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("tpDescs", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("type", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("composedVpnId", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("siteName", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("serviceType", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("tpTemplateID", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("noReference", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("noPetpReference", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("vpnBasicServiceType", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("sliceId", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("segmentVpnName", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("vpnNodeName", STRING_PARAM_HANDLER);
        PARAM_HANDLERS.put("startTime", LONG_PARAM_HANDLER);
        PARAM_HANDLERS.put("endTime", LONG_PARAM_HANDLER);
        PARAM_HANDLERS.put("minBw", LONG_PARAM_HANDLER);
        PARAM_HANDLERS.put("maxBw", LONG_PARAM_HANDLER);
    }
    
    private BatchQueryUtils() {
    }
    
    /**
    * <br/>
    *
    * @param httpContext HTTP请求上下文
    * @return 返回结果
    * @throws ServiceException Service异常
    */
    public static BatchQueryParams getBatchQueryParams(
            HttpContext httpContext) throws ServiceException {
        // Fails at once with ParamCheckException when there is no request to read.
        if (null == httpContext
                || httpContext.getHttpServletRequest() == null) {
            throw new ParamCheckException("HttpContext or HttpServletRequest");
        }
        // Reads the raw query string rather than the servlet parameter map; getQueryParam does the
        // decoding.
        String queryString = httpContext.getHttpServletRequest()
                .getQueryString();
        return doGetBatchQueryParams(getQueryParam(queryString));
    }
    
    /**
     * Business parameters are serialized into one JSON string; page number and page size are not
     * carried over.
     */
    public static QueryParams toQueryParams(BatchQueryParams batchQueryParams) {
        return new QueryParams(JsonUtil.toJson(batchQueryParams
                .getBusinessParams()), batchQueryParams.getAttr(),
                batchQueryParams.getSort(), batchQueryParams.getSortType());
    }
    
    public static Map<String, Object> formatParamsToDsoe(
            BatchQueryParams batchQueryParams) {
        Map<String, Object> newParams = new HashMap<>();
        Map<String, Object> oldParams = batchQueryParams.getBusinessParams();
        if (oldParams != null) {
            for (Map.Entry<String, Object> entry : oldParams.entrySet()) {
                // Keys with no handler give an empty Optional and are skipped.
                Optional.ofNullable(PARAM_HANDLERS.get(entry.getKey()))
                        .ifPresent(c -> c.accept(newParams, entry));
            }
        }
        // attr is always set, even when it is null.
        newParams.put("attr", batchQueryParams.getAttr());
        // Added last, so common keys such as sort and pagesize overwrite any entry of the same
        // name from the handlers.
        newParams.putAll(parseBatchCommonParams(batchQueryParams));
        return newParams;
    }
    
    public static Map<String, Object> parseBatchCommonParams(
            BatchQueryParams batchQueryParams) {
        Map<String, Object> commonParams = new HashMap<>(INITIAL_CAPACITY);
        // 在存在排序字段的情况下，排序生效
        if (StringUtils.isNotEmpty(batchQueryParams.getSort())) {
            commonParams.put("sort", batchQueryParams.getSort());
            if (StringUtils.isNotEmpty(batchQueryParams.getSortType())) {
                commonParams
                        .put("sortType", batchQueryParams.getSortType());
            }
            // 排序字段以“-”开头的时候，按照降序排列
            if (batchQueryParams.getSort().startsWith("-")) {
                // A leading '-' is stripped and forces desc over any sortType: sort "-name" with
                // sortType "asc" gives sort "name" and sortType "desc". Only one character is
                // removed.
                commonParams.put("sort",
                        batchQueryParams.getSort().substring(1));
                commonParams.put("sortType", "desc");
            }
        }
        
        // The keys are lower-case "pagesize" but camel-case "pageNumber", and both values are sent
        // as strings.
        commonParams.put("pagesize",
                String.valueOf(batchQueryParams.getPageSize()));
        commonParams.put("pageNumber",
                String.valueOf(batchQueryParams.getPageNumber()));
        if (StringUtils.isNotEmpty(batchQueryParams.getQueryType())) {
            commonParams.put("querytype", batchQueryParams.getQueryType());
        }
        return commonParams;
    }
    
    /**
     * Each matched pair gives a one-element array; when a key repeats, only its last value is
     * kept.
     */
    static Map<String, String[]> getQueryParam(String queryString) {
        Map<String, String[]> result = new HashMap<>();
        if (StringUtils.isEmpty(queryString)) {
            LOGGER.info("getQueryParam queryString is empty.");
            return result;
        }
        // Key and value each need at least one character and may not contain '&' or '=', so
        // "a=1&b=&c=3" yields only a and c.
        String regex = "([^&=]+)=([^&=]+)";
        Pattern pattern = Pattern.compile(regex);
        // NFKC runs before matching, so full-width forms such as '＝' and '＆' become '=' and '&'
        // and split pairs as well.
        Matcher matcher = pattern.matcher(
                Normalizer.normalize(queryString, Normalizer.Form.NFKC));
        while (matcher.find()) {
            String key = matcher.group(GROUP - 1);
            String value = matcher.group(GROUP);
            try {
                // Only the value is decoded, so '+' becomes a space and "%41" becomes "A"; keys
                // stay as written.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // On a bad escape such as "%zz", the value keeps its raw form and is still stored.
                LOGGER.error(
                        "The getQueryParamMethod existed unsupportedEncodingException");
            }
            result.put(key, new String[] { value });
        }
        // An empty result is logged and still returned.
        if (result.isEmpty()) {
            LOGGER.error("The getQueryParamMethod's result is empty");
        }
        
        return result;
    }
    
    static BatchQueryParams doGetBatchQueryParams(
            Map<String, String[]> parameterMap) throws ServiceException {
        
        // Keys match exactly, so the sort direction is read from "sorttype" in lower case.
        String queryType = getValue("querytype", parameterMap);
        String attr = getValue("attr", parameterMap);
        String sort = getValue("sort", parameterMap);
        String sortType = getValue("sorttype", parameterMap);
        String pageNumberStr = getValue("pageNumber", parameterMap);
        String pageSizeStr = getValue("pagesize", parameterMap);
        
        // Runs before any parsing, so the parseInt calls below cannot overflow, and bad values
        // throw instead of being dropped.
        BatchQueryParam.validatePageQueryParams(pageNumberStr, pageSizeStr);
        
        BatchQueryParams rQueryParams = new BatchQueryParams(attr, sort,
                queryType, sortType);
        int pageNumber = 0;
        if (org.springframework.util.StringUtils.hasLength(pageNumberStr)
                && StringUtils.isNumeric(pageNumberStr)) {
            pageNumber = Integer.parseInt(pageNumberStr);
            // Page 0 is not set and the BatchQueryParams default stays; when both page values are
            // absent, neither setter runs.
            if (pageNumber > 0) {
                rQueryParams.setPageNumber(pageNumber);
            }
        }
        int pageSize = 0;
        if (org.springframework.util.StringUtils.hasLength(pageSizeStr)
                && StringUtils.isNumeric(pageSizeStr)) {
            pageSize = Integer.parseInt(pageSizeStr);
            // Validation has already limited the size to 1..1000, so this range only repeats it.
            if (pageSize >= 0 && pageSize <= BatchQueryParam.MAX_PAGE_SIZE) {
                rQueryParams.setPageSize(pageSize);
            }
        }
        return rQueryParams;
    }
    
    /**
     * Returns the first value for the key, or null when the key is absent or has no values.
     */
    private static String getValue(String key, Map<String,
            String[]> map) {
        String[] values = map.get(key);
        String value = null;
        if (null != values && values.length > 0) {
            value = values[0];
        }
        return value;
    }
    
    /**
     * Pages an in-memory list with a zero-based page number. With 25 items and size 10, page 2
     * gives begin 20, end 20+min(9,4)=24, so items 20..24 with total 25. Page 3 starts past the
     * end, so begin is capped at 25 and an empty list comes back whose total is 0, not 25.
     */
    public static <T> BatchQueryResult<T> getFakeBatchQueryResult(List<T> datas,
            BatchQueryParams batchQueryParams) {
        // A null or empty list gives an empty result with total 0.
        if (CollectionUtils.isEmpty(datas)) {
            List<T> emptyList = Collections.emptyList();
            return new BatchQueryResult<>(emptyList, emptyList.size());
        }
        int curPage = batchQueryParams.getPageNumber();
        int pageSize = batchQueryParams.getPageSize();
        int totalNum = datas.size();
        // Multiplying as long keeps a large page number times the size from wrapping before the
        // result is capped at the list size.
        int beginIndex = (int) Math.min((long) curPage * pageSize, totalNum);
        // endindex is inclusive. A page size of 0 makes begin 0 and endindex -1 for any page, so
        // an empty sublist comes back with the full total.
        int endindex = beginIndex
                + Math.min(pageSize - 1, totalNum - beginIndex - 1);
        if (beginIndex >= totalNum || endindex >= totalNum) {
            List<T> emptyList = Collections.emptyList();
            return new BatchQueryResult<>(emptyList, emptyList.size());
        }
        // Adding 1 turns the inclusive end into the exclusive bound that subList expects.
        return new BatchQueryResult<>(datas.subList(beginIndex, endindex + 1),
                totalNum);
    }
    
}
