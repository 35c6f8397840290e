/*
 * Turns a JSON array of relation objects into a list of their target instance IDs, serving as a
 * field translator through IModelFiledTranslate. Each array element is re-serialised and read back
 * as a QueryRelationResponse, and only its target instance ID is kept, in input order.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.sitetranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiteManagementElementIDsTranslater implements IModelFiledTranslate {
    private static final Logger LOGGER = LoggerFactory.getLogger(SiteManagementElementIDsTranslater.class);

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        // A null source field yields null, not an empty list.
        if (null == srcFieldValue) {
            LOGGER.info("srcFieldValue is null");
            return null;
        }
        // The value's toString text must be a JSON array of objects; for example, a two-element
        // array gives a two-element list of IDs in the same order.
        List<Map<String, Object>> map = JsonUtil.fromJson(srcFieldValue.toString(),
                new TypeReference<List<Map<String, Object>>>() {
                });
        List<String> menIds = new ArrayList<>(map.size());
        for (Map<String, Object> data : map) {
            // Round-tripping each map through JSON binds its keys to QueryRelationResponse
            // properties.
            QueryRelationResponse relation = JsonUtil.fromJson(JsonUtil.toJson(data), QueryRelationResponse.class);
            menIds.add(relation.getTargetInstanceId());
        }
        return menIds;
    }
}
