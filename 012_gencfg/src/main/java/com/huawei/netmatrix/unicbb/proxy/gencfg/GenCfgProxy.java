/*
 * Reads configuration values from the paracfg REST service, either one value by domain and key or
 * a list of entries matching a key. Both lookups URL-encode their arguments into a fixed URI
 * template, send a GET with the parameters from RestfulParametesBuilder, and decode the JSON body
 * with JsonUtil. The class is stateless and cannot be instantiated, so the two lookups can be
 * called in any order and from any thread that can make the request.
 */
package com.huawei.netmatrix.unicbb.proxy.gencfg;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.gencfg.model.ConfigurationsEx;
import com.huawei.netmatrix.unicbb.proxy.gencfg.model.ConfigurationsInfo;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.restclient.resthelper.urlhelper.UrlEncoderUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.util.StringUtils;

/**
 * Queries configuration items from the parameter configuration service.
 */
public final class GenCfgProxy {
    private static final String SINGLE_QUERY_URL =
            "/rest/svc/paracfg/v1/configuration?domain={0}&cfgkey={1}";
    private static final String BATCH_QUERY_URI = "/rest/svc/paracfg/v1/configurations?cfgkey={0}";

    /**
     * Name of the value field in the single-query response body; ParaCfgRegister posts a field
     * with the same name.
     */
    private static final String CFG_VALUE = "cfgvalue";

    private GenCfgProxy() {
    }

    /**
     * get cfg value from paramCfg attention: 如果方法调用成功,没有取到对应的值,返回空字符串，不会返回null.
     *
     * @param domain cfg domain
     * @param key    cfg key
     * @return String cfg value
     * @throws ServiceException Exception Happen
     */
    public static String getFromParamCfg(String domain, String key)
            throws ServiceException {
        // Each argument is encoded before formatting so that a key containing '&' or '=' stays
        // inside its own query parameter and cannot split the query.
        String url = MessageFormat.format(SINGLE_QUERY_URL, UrlEncoderUtil.encode(domain),
                UrlEncoderUtil.encode(key));

        RestfulResponse response = RestfulProxy.get(url, RestfulParametesBuilder.getRestfulParametes());

        Map<String, String> result =
                JsonUtil.fromJson(response.getResponseContent(), new TypeReference<Map<String, String>>() {
                });

        // A null map, a missing cfgvalue entry and an empty one all give "", so this method never
        // returns null. A whitespace-only value is not empty: "   " passes this check and trims to
        // "". A body of {"cfgvalue":" x "} returns "x".
        if (Objects.isNull(result) || StringUtils.isEmpty(result.get(CFG_VALUE))) {
            return "";
        } else {
            return result.get(CFG_VALUE).trim();
        }

    }

    /**
     * 根据关键字批量查询配置项
     * @param key 关键字
     * @return 配置List
     * @throws ServiceException ServiceException
     */
    public static List<ConfigurationsInfo> getFromParamCfg(String key)
            throws ServiceException {
        // Only the key goes into this query; no domain is sent.
        String url = MessageFormat.format(BATCH_QUERY_URI, UrlEncoderUtil.encode(key));

        RestfulResponse response = RestfulProxy.get(url, RestfulParametesBuilder.getRestfulParametes());

        ConfigurationsEx configurations = JsonUtil.fromJson(response.getResponseContent(), ConfigurationsEx.class);

        // An empty body gives an empty list, as a body without configurations does.
        return Objects.isNull(configurations) ? new ArrayList<>() : configurations.getConfigurations();

    }
}
