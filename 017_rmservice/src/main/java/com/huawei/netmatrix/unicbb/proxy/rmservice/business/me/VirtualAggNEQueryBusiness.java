/*
 * Fetches one VirtualAggNEPG resource by ID from the resource service and returns the first entry
 * of its "objList" as an NCEVirtualAggNEPG. It returns null when the ID is empty, the response or
 * its content is empty, or the list is absent or empty.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCEVirtualAggNEPG;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 查询虚拟聚合资源业务。
 */
@Service
public class VirtualAggNEQueryBusiness {
    private static final String VIRTUAL_AGG_NEPG = "VirtualAggNEPG";

    private static final Logger LOGGER = LoggerFactory.getLogger(VirtualAggNEQueryBusiness.class);

    public NCEVirtualAggNEPG queryVirtualAggById(String uuid) throws ServiceException {
        if (StringUtils.isEmpty(uuid)) {
            return null;
        }
        RestfulResponse response = RSSProxy.getResourceById(VIRTUAL_AGG_NEPG, uuid);
        LOGGER.info("queryVirtualAggById response {}", JsonUtil.toJson(response));
        if (response == null || StringUtils.isEmpty(response.getResponseContent())) {
            LOGGER.error("queryVirtualAggNEPG failed, resId: {}", uuid);
            return null;
        }
        Map<String, Object> responseContent = JsonUtil.fromJsonMap(response.getResponseContent(),
                String.class, Object.class);
        // The objList value is serialized back to JSON and parsed into a typed list, because
        // fromJsonMap yields untyped Objects. A null at any step of the Optional chain gives null
        // rather than an exception.
        return Optional.ofNullable(responseContent)
                .map(rsp -> rsp.get("objList"))
                .map(obj -> JsonUtil.fromJson(JsonUtil.toJson(obj), new TypeReference<List<NCEVirtualAggNEPG>>() {}))
                .filter(objList -> !objList.isEmpty())
                .map(objList -> objList.get(0))
                .orElse(null);
    }
}
