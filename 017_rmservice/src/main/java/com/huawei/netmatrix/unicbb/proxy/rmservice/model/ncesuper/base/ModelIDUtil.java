/*
 * Gives IDs to resources lacking one in a single UUIDGenerator call: resources that already have
 * an ID are skipped, and a missing nativeID is first filled with a fresh UUID. The remaining
 * resources are grouped by nativeID, and each returned UUID is written to every resource in its
 * group.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.proxy.idmapping.IDMap;
import com.huawei.netmatrix.unicbb.proxy.idmapping.UUIDGenerator;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ModelIDUtil {
    
    private ModelIDUtil(){
    }
    
    /**
     * 为没有ID的资源生成ID，缺少nativeID时先生成nativeID
     * @param resources 资源列表
     * @param <T> 资源类型
     * @throws ServiceException
     */
    public static <T extends RootEntity> void setId(List<T> resources)
        throws ServiceException {
        // Null or empty input returns before any generator call.
        if (CollectionUtils.isEmpty(resources)) {
            return;
        }
        int size = resources.size();
        // Keyed by nativeID; resources that share a nativeID are kept together in one list.
        Map<String, List<T>> idRes = new HashMap<String, List<T>>();
        List<String> exids = new ArrayList<String>(size);
        for (T resource : resources) {
            // Resources with a non-blank ID are kept as they are and are not sent to the
            // generator.
            if (StringUtils.isNotBlank(resource.getId())) {
                continue;
            }
            String nativeId = resource.getNativeID();
            if (StringUtils.isBlank(nativeId)) {
                // The generated nativeID is stored back on the resource, so the resource keeps the
                // key that its new ID is generated for.
                nativeId = UUIDUtils.createUuid();
                resource.setNativeID(nativeId);
            }
            exids.add(nativeId);
            idRes.computeIfAbsent(nativeId, k -> new ArrayList<T>()).add(resource);
        }
        if (CollectionUtils.isEmpty(exids)) {
            return;
        }
        List<IDMap> idMaps = UUIDGenerator.generateUUIDs(exids);
        for (IDMap idMap : idMaps) {
            // Example: two resources that share nativeID n1 both receive the UUID returned for n1.
            for (T tempObject : idRes.get(idMap.getExid())) {
                tempObject.setId(idMap.getUuid());
            }
        }
    }
}
