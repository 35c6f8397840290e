/*
 * Maps local ids (exids) to uuids through a remote id-mapping REST service. generateUUIDs and the
 * public createIdMaps both call queryUUIDs first to find pairs the service already holds. They
 * then send only the remaining pairs through the private createIdMaps to the create endpoint.
 * queryUUIDs and the private createIdMaps share the same JSON POST setup through RestfulProxy, and
 * no state is kept between calls.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.invidgenerator.sdk.IDGenerator;
import com.huawei.netmatrix.unicbb.proxy.idmapping.model.BasicIdMappingEntity;
import com.huawei.netmatrix.unicbb.proxy.idmapping.model.CreateIdMappingReq;
import com.huawei.netmatrix.unicbb.proxy.idmapping.model.QueryIdMappingReq;
import com.huawei.netmatrix.unicbb.proxy.idmapping.model.QueryIdMappingRsp;
import com.huawei.netmatrix.unicbb.proxy.idmapping.model.SourceTagIdMappingEntity;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.response.ResponseUtils;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 本地id转UUID util类
 *
 */
public final class UUIDGenerator {

    /**
     * Receives a QueryIdMappingReq of exids; its response is read as a QueryIdMappingRsp of pairs
     * already stored.
     */
    private static final String ID_MAPPING_QUERY_URL = "/rest/idmappingservice/v1/ids/actions/query";

    private static final String ID_MAPPING_CREATE_URL = "/rest/idmappingservice/v1/ids/actions/create";

    private UUIDGenerator() {

    }

    /**
     * 本地id转UUIDs
     *
     * @param exids 本地id
     * @return IDMap实体类
     * @throws ServiceException 远程服务异常
     */
    public static List<IDMap> generateUUIDs(List<String> exids) throws ServiceException {
        if (CollectionUtils.isEmpty(exids)) {
            return Collections.emptyList();
        }
        // Duplicates are dropped so each exid is queried and given at most one new uuid; for
        // example, [a, a, b] becomes two entries. Input order is not kept, since a HashSet is
        // used.
        Set<String> exidSet = new HashSet<>(exids);
        List<String> tmpExids = new ArrayList<>(exidSet);
        // 先查询
        List<IDMap> idMaps = queryUUIDs(tmpExids);

        // 去除已查询到的本地id
        for (IDMap idMap : idMaps) {
            // What remains are exids the service has no uuid for; removing a value that is already
            // gone does nothing.
            tmpExids.remove(idMap.getExid());
        }

        IDGenerator generator = IDGenerator.getInstance();
        List<BasicIdMappingEntity> idMappings = new ArrayList<>(tmpExids.size());
        // 为未查询到的本地id生成uuid并组装映射关系
        for (String exid : tmpExids) {
            // Each unmapped exid gets a fresh uuid. If the following create call throws, the
            // exception propagates and the caller receives no list.
            String uuid = generator.createID();
            idMappings.add(new BasicIdMappingEntity(uuid, exid));
            idMaps.add(new IDMap(uuid, exid));
        }

        // 创建映射关系
        createIdMaps(idMappings);
        // 返回给客户端数据
        return idMaps;
    }

    /**
     * 通过本地id查询UUIDs,未查询到的后续直接忽略
     *
     * @param exids 本地id
     * @return IDMap实体类
     * @throws ServiceException 远程服务异常
     */
    public static List<IDMap> queryUUIDs(List<String> exids) throws ServiceException {
        // 入参校验
        if (CollectionUtils.isEmpty(exids)) {
            // Empty or null input skips the remote call; the returned list is immutable, unlike
            // the ArrayList built below.
            return Collections.emptyList();
        }

        // 拼装参数
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(new QueryIdMappingReq(exids)));
        // 调用查询接口
        RestfulResponse response = RestfulProxy.post(ID_MAPPING_QUERY_URL, restfulParametes);
        // Converts the HTTP response into QueryIdMappingRsp; a null result yields an empty list
        // rather than an error.
        QueryIdMappingRsp queryIdMappingRsp = ResponseUtils.transferResponse(response,
                QueryIdMappingRsp.class);

        // 组装返回结果
        List<IDMap> idMaps = new ArrayList<>(exids.size());
        if (queryIdMappingRsp != null) {
            for (SourceTagIdMappingEntity entity : queryIdMappingRsp.getIdMappings()) {
                // Each stored entity carries the uuid as id and the exid as nativeId. Exids
                // unknown to the service are absent, so the list may be shorter than the input.
                idMaps.add(new IDMap(entity.getId(), entity.getNativeId()));
            }
        }
        return idMaps;
    }

    /**
     * 创建映射关系
     *
     * @param idMap exid:uuid
     * @return IDMap实体类
     * @throws ServiceException 远程服务异常
     */
    public static List<IDMap> createIdMaps(Map<String, String> idMap) throws ServiceException {
        if (MapUtils.isEmpty(idMap)) {
            // An empty or null map returns an immutable empty list without any remote call.
            return Collections.emptyList();
        }
        // 先检查是否已经保存
        List<IDMap> queryIdMap = queryUUIDs(new ArrayList<>(idMap.keySet()));
        // Copies the map so the caller's map is left untouched while already stored exids are
        // removed. For example, {a:u1, b:u2} with a stored leaves {b:u2} to create.
        Map<String, String> tempIdMap = new HashMap<>(idMap);
        for (IDMap m : queryIdMap) {
            tempIdMap.remove(m.getExid());
        }
        // 组装创建参数
        List<BasicIdMappingEntity> createIdMappings = new ArrayList<>();
        for (Map.Entry<String, String> entry : tempIdMap.entrySet()) {
            // The entry value is the uuid and the key is the exid, matching
            // BasicIdMappingEntity(id, nativeId).
            createIdMappings.add(new BasicIdMappingEntity(entry.getValue(), entry.getKey()));
        }
        // 调用idMapping创建接口
        createIdMaps(createIdMappings);
        // 组装返回给客户端数据
        List<IDMap> idMaps = new ArrayList<>(queryIdMap);
        // One entry is returned per input pair: already stored pairs as the server holds them,
        // new pairs taken from the caller's map.
        tempIdMap.forEach((key, value) -> idMaps.add(new IDMap(value, key)));
        return idMaps;
    }

    /**
     * 创建映射关系
     *
     * @param idMappings idMappings
     * @throws ServiceException 远程服务异常
     */
    private static void createIdMaps(List<BasicIdMappingEntity> idMappings) throws ServiceException {
        // 入参校验
        if (CollectionUtils.isEmpty(idMappings)) {
            // Nothing to create, so no request is sent; both callers reach here when every exid
            // was already mapped.
            return;
        }

        // 拼装参数
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(new CreateIdMappingReq(idMappings)));

        // 调用创建接口
        RestfulResponse response = RestfulProxy.post(ID_MAPPING_CREATE_URL, restfulParametes);
        // Checks the create response; a ServiceException raised here propagates to the public
        // caller.
        ResponseUtils.checkResonseAndThrowException(response);
    }

}
