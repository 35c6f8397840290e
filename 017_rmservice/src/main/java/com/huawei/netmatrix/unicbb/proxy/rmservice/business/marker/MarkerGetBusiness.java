/*
 * Runs id-only paged queries on a resource class and returns paging data in a map keyed
 * isTruncated, marker and totalNum. getIds queries RSSProxyBean with the raw parameters, while
 * getIdsByFilter first builds an ObjectQueryParam from a Condition through QueryParamBuilder. Both
 * set "fields" to "id" in the caller's map and count totals only when no marker is given.
 * getMarkerNumber validates the page size.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.marker;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 分页查询处理类
 * */
@Service
public class MarkerGetBusiness {
    
    /**
     * Reused Jackson type token; the anonymous subclass keeps the generic QueryResponse type
     * available for deserialization.
     */
    private static final TypeReference<QueryResponse<Map<String, Object>>> TYPEREF_QUERYRESPONSE_MAP_STRING_OBJECT = 
        new TypeReference<QueryResponse<Map<String, Object>>>() {
    };
    
    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MarkerGetBusiness.class);
    
    /**
     * 执行查询，获取分页信息（isTruncated、marker、totalNum）
     * @param nceSuperClass 父类
     * @param nceClass 子类
     * @param queryParams 查询参数
     * @return Map<String, Object>
     * @throws ServiceException 执行异常
     */
    public Map<String, Object> getIds(Class<?> nceSuperClass, Class<?> nceClass, Map<String, String> queryParams)
        throws ServiceException {
        if (nceClass == null || nceSuperClass == null) {
            LOGGER.error("Get marker param error.");
            throw new BadParamException("Get marker param error."); 
        }
        
        // -1 means no total was computed: the result was empty or a later page was asked for.
        int totalNum = -1;
        Map<String, Object> result = new HashMap<String, Object>();
        RSSProxyBean rssProxyBean = new RSSProxyBean().resource(nceClass);
        // Writes into the caller's map, so the change outlives the call and also reaches the count
        // below.
        queryParams.put("fields", "id");
        RestfulResponse response = rssProxyBean.getResource(nceSuperClass, queryParams);
        QueryResponse<Map<String, Object>> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
            TYPEREF_QUERYRESPONSE_MAP_STRING_OBJECT);
        // A null parse or empty list returns early without counting: isTruncated false, marker
        // null, totalNum -1.
        if (null == queryRsp || CollectionUtils.isEmpty(queryRsp.getObjList())) {
            LOGGER.warn("query result is null");
            result.put("isTruncated", false);
            result.put("marker", null);
            result.put("totalNum", totalNum);
            return result;
        }
         
        // Null or empty marker means the first page: absent gives a real count, "abc" leaves -1.
        if (StringUtils.isEmpty(queryParams.get("marker"))) {
            totalNum = rssProxyBean.statisticsResource(nceSuperClass, queryParams);
        }
        
        result.put("isTruncated", queryRsp.isTruncated());
        result.put("marker", queryRsp.getMarker());
        result.put("totalNum", totalNum);
        
        return result;
    }
    
    /**
     * 按条件执行查询，获取分页信息（isTruncated、marker、totalNum）
     * @param nceSuperClass 父类
     * @param nceClass 子类
     * @param paramMap 查询参数
     * @param condition 条件
     * @return Map<String, Object>
     * @throws ServiceException 执行异常
     */
    public Map<String, Object> getIdsByFilter(Class<?> nceSuperClass, Class<?> nceClass, Map<String, String> paramMap, Condition condition) throws ServiceException {
        NceModelManger nceModelManger = new NceModelManger(nceClass);
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(nceSuperClass, nceClass);
        // As in getIds, the caller's map is changed so only ids are fetched.
        paramMap.put("fields", "id");
        ObjectQueryParam objectQueryParam = queryParamBuilder.buildObjectQueryParam(condition, paramMap);
        
        QueryResponse<?> queryResponse = RSSProxy.queryObjectByRelations(nceModelManger.getResourceType(), objectQueryParam, nceClass);
        Map<String, Object> resourceMap = new HashMap<String, Object>();
        resourceMap.put("isTruncated", queryResponse.isTruncated());
        resourceMap.put("marker",queryResponse.getMarker());
        //初次查询才有totalnum
        if (paramMap.get("marker") == null) {
            // Runs only for a null marker; on later pages the totalNum key is omitted rather than
            // set to -1.
            int totalNum = new RSSProxyBean().resource(nceClass).statisticsResource(objectQueryParam.getCondition());
            resourceMap.put("totalNum", totalNum);
        }
        
        return resourceMap;   
    }
    
    /**
     * 获取具体的markerNumber
     * @param queryPara 查询参数
     * @return int
     * @throws ServiceException 执行异常
     */
    public int getMarkerNumber(Map<String, String> queryPara) throws ServiceException {
        // Without the key the size defaults to the maximum, 1000.
        if (!queryPara.containsKey("markerNumber")) {
            return 1000;
        }
        
        String para = queryPara.get("markerNumber");
        // A null value or a signed one such as "-5" fails this digit check.
        if (!StringUtils.isNumeric(para)) {
            String errMsg = "markerNumber:" + para + " format is wrong, need to be integer";
            LOGGER.error(errMsg);
            throw new BadParamException("markerNumber.error");
        }
        
        int markerNumber = Integer.parseInt(para);
        // Accepts 1 to 1000 inclusive: "500" returns 500, while "0" and "1001" are rejected.
        if (markerNumber > 1000 || markerNumber < 1) {
            String errMsg = "markerNumber: " + para + " is out of range, the range is 1-1000.";
            LOGGER.error(errMsg);
            throw new BadParamException("markerNumber.error");
        }
        
        return markerNumber;
    }
}
