/*
 * Looks up display names for resources by id over REST through the SecuryRestconfProxy singleton,
 * and is itself a stateless eagerly created singleton. queryResourceNameById searches the instance
 * store of a given class with a case-sensitive resId equality filter and takes the name of the
 * first listed object. queryControllerNameById fetches one access object by path and reads the
 * name from a chosen key of the reply. Both return the id itself when the call throws
 * ServiceException, and empty text when the reply lacks the expected structure.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.queryutil;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.operlog.rest.SecuryRestconfProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取资源名称
 * 
 */
public final class QueryNameUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryNameUtil.class);
    
    private static final String RSS_URI_PREFIX = "/rest/resource/v3/instances/objects/{className}";
    
    private static final String GET_CONTROLLER_URI_PREFIX = "/rest/accessobjectmgmt/v1/access-objects/";
    
    private static final String NAMEKEY = "name";
    
    /**
     * Filter JSON with an {idValue} placeholder; for id ne-1 the simple clause ends with "value":
     * "ne-1". The id is substituted as plain text.
     */
    private static final String CONDITION =
            "{\"filter\": {\"logOp\": \"and\","
                    + "\"simple\": [{\"name\": \"resId\", \"operator\": \"equal\",\"caseSensitive\": true, "
                    + "\"value\": \"{idValue}\"}]}}";
    
    private static QueryNameUtil instance = new QueryNameUtil();
    
    private QueryNameUtil()
    {
    }
    
    public static QueryNameUtil getInstance()
    {
        return instance;
    }
    
    public String queryResourceNameById(String resourceType, String id)
    {
        RestfulResponse response = null;
        try
        {
            Map<String, String> param = new HashMap<String, String>(1);
            String condition = CONDITION.replace("{idValue}", id);
            param.put("condition", condition);
            // The class name fills the path template, so GeographicSite yields
            // /rest/resource/v3/instances/objects/GeographicSite, and the filter is sent as the
            // condition query parameter.
            String url = RSS_URI_PREFIX.replace("{className}", resourceType);
            response = SecuryRestconfProxy.getInstance().get(url, null, param);
        } 
        catch (ServiceException e)
        {
            LOGGER.error("Query controller Failed!Uuid is {}", id, e);
            return id;
        }
        // 获取资源名称
        return getNameFromRSSResponse(response);
    }
    
    /**
     * 查询控制器名称
     *
     * @param id
     * @param resourceResponseKey
     * @return
     */
    public String queryControllerNameById(String id, String resourceResponseKey)
    {
        RestfulResponse response = null;
        try
        {
            // The id is appended directly to the access-object path, so id c1 requests
            // /rest/accessobjectmgmt/v1/access-objects/c1.
            response = SecuryRestconfProxy.getInstance().get(GET_CONTROLLER_URI_PREFIX + id, null);
        } 
        catch (ServiceException e)
        {
            LOGGER.error("Query controller Failed!Uuid is {}", id, e);
            return id;
        }
        // 获取资源名称
        return getNameFromResponse(resourceResponseKey, response);
    }
    
    /**
     * <获取名称>
     *
     * @param resourceResponseKey
     * @param response
     * @return
     */
    private String getNameFromResponse(String resourceResponseKey, RestfulResponse response)
    {
        Map<String, Object> contentMap =
                JsonUtil.fromJson(response.getResponseContent(), Map.class);
        if (MapUtils.isEmpty(contentMap))
        {
            return StringUtils.EMPTY;
        }
        // The chosen entry is serialised back to JSON and parsed again as a map. If that map lacks
        // a name key, String.valueOf turns the null into the text "null".
        String resourceData = JsonUtil.toJson(contentMap.get(resourceResponseKey));
        if (StringUtils.isEmpty(resourceData))
        {
            return StringUtils.EMPTY;
        }
        Map<String, Object> resourceMap = JsonUtil.fromJson(resourceData, Map.class);
        if (MapUtils.isEmpty(resourceMap))
        {
            return StringUtils.EMPTY;
        }
        return String.valueOf(resourceMap.get(NAMEKEY));
    }
    
    /**
     * <获取名称>
     * 
     * @param response
     * @return
     */
    private String getNameFromRSSResponse(RestfulResponse response)
    {
        Map<String, Object> contentMap =
                JsonUtil.fromJson(response.getResponseContent(), Map.class);
        if (MapUtils.isEmpty(contentMap))
        {
            return StringUtils.EMPTY;
        }
        String resourceData = JsonUtil.toJson(contentMap.get("objList"));
        if (StringUtils.isEmpty(resourceData))
        {
            return StringUtils.EMPTY;
        }
        // objList is parsed as a list and only the first element's name is used, so when several
        // objects match, the rest are ignored; an empty list gives empty text.
        List<Map<String, String>> resourceList =
                JsonUtil.fromJson(resourceData, List.class);
        if (resourceList != null && !resourceList.isEmpty())
        {
            return resourceList.get(0).get(NAMEKEY);
        }
        return StringUtils.EMPTY;
    }
}
