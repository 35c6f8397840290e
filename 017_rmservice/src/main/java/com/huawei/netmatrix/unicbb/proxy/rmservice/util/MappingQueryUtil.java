/*
 * Assembles mapping-query requests for LTP objects and posts them to the resource service.
 * buildExportParam sets the export part: class, version, column list and row filter.
 * buildMappingParam wraps that part with a mapping, a page limit and a marker.
 * batchQueryLtpByQueryParam serializes the finished parameter to JSON, posts it, and returns the
 * parsed LTP list.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MappingQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectExportQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectMapping;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * MappingQueryUtil
 * 
 */
public final class MappingQueryUtil {
    /**
     * Page size used when the caller passes a null limit. For example, null gives 200 and 50 gives
     * 50.
     */
    private static final int DEFAULT_LIMIT = 200;

    /**
     * construct.
     */
    private MappingQueryUtil() {
    }

    /**
     * batch query ltp based on build param.
     * 
     * @param param
     *            query param
     * @return list of ltp
     * @throws ServiceException
     *             exception
     */
    public static List<FixedNetworkLTPDO> batchQueryLtpByQueryParam(MappingQueryParam param) throws ServiceException {
        // The whole MappingQueryParam is sent as the JSON request body.
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(param));
        RestfulResponse response = RestfulProxy.post("/rest/resource/v3/objects/action/mapping-query", restfulParametes);
        QueryResponse<FixedNetworkLTPDO> tempResponse = JsonUtil.fromJson(response.getResponseContent(),
                new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {
                });
        // A null or empty object list is returned as an immutable empty list, so callers must not
        // add to the result.
        if (CollectionUtils.isNotEmpty(tempResponse.getObjList())) {
            return tempResponse.getObjList();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * build MappingQueryParam from other params.
     *
     * @param query
     *            ObjectExportQueryParam
     * @param mapping
     *            ObjectMapping
     * @param limit
     *            Integer
     * @param marker
     *            String
     * @return MappingQueryParam
     */
    public static MappingQueryParam buildMappingParam(ObjectExportQueryParam query, ObjectMapping mapping,
            Integer limit, String marker) {
        MappingQueryParam mappingParam = new MappingQueryParam();
        // The default is set first so that only a non-null limit overrides it.
        mappingParam.setLimit(DEFAULT_LIMIT);
        if (limit != null) {
            mappingParam.setLimit(limit);
        }
        if (query != null) {
            mappingParam.setQuery(query);
        }
        // A first page passes a null or empty marker, so no marker is set. Later pages pass the
        // marker from the previous response.
        if (StringUtils.isNotEmpty(marker)) {
            mappingParam.setMarker(marker);
        }
        if (mapping != null) {
            mappingParam.setMapping(mapping);
        }
        return mappingParam;
    }

    /**
     * buildExportParam.<br/>
     * 
     * @param rowFilter
     *            row filter
     * @param className
     *            className
     * @param version
     *            version
     * @param columnFilter
     *            columnFilter
     * @return param
     */
    public static ObjectExportQueryParam buildExportParam(Condition rowFilter, String className, String version,
            List<String> columnFilter) {
        ObjectExportQueryParam exportParam = new ObjectExportQueryParam();
        // Each part is set only when it is present. Parts left unset keep ObjectExportQueryParam's
        // defaults.
        if (StringUtils.isNotEmpty(className)) {
            exportParam.setClassName(className);
        }
        if (StringUtils.isNotEmpty(version)) {
            exportParam.setVersion(version);
        }

        if (columnFilter != null && !columnFilter.isEmpty()) {
            exportParam.setColumnFilter(columnFilter);
        }
        if (rowFilter != null) {
            // Only the Filter of the Condition is copied into the row filter.
            exportParam.setRowFilter(rowFilter.getFilter());
        }
        return exportParam;
    }

}
