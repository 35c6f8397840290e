/*
 * Static helpers for lists of BaseMO objects, all keyed on the uuid field. createAndSetMOId fills
 * missing uuids, then replaces each one with the id UUIDGenerator returns for it. getModelByID
 * does a case-insensitive lookup, which mergeUpdateObjList uses to pair old and new objects.
 * getModelIDList collects distinct non-empty uuids.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.proxy.idmapping.IDMap;
import com.huawei.netmatrix.unicbb.proxy.idmapping.UUIDGenerator;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public final class BaseMOUtil {

    private BaseMOUtil() {
    }

    /**
     * The uuid each resource already holds, or a freshly created one, is sent as its external id;
     * resources must not be null, since its size is read first.
     */
    public static <T extends BaseMO> void createAndSetMOId(List<T> resources) throws ServiceException {
        int size = resources.size();
        // key: exid    val:resource对象
        Map<String, Object> idRes = new HashMap<>(size);
        List<String> exids = new ArrayList<>(size);
        Iterator<T> resourceIterator = resources.iterator();

        // The outer loop runs its body once and leaves through one of the two returns.
        while (true) {
            while (resourceIterator.hasNext()) {
                T resource = resourceIterator.next();
                if (StringUtils.isEmpty(resource.getUuid())) {
                    resource.setUuid(UUIDUtils.createUuid());
                }

                exids.add(resource.getUuid());
                // Resources sharing a uuid keep only the last one in this map, so only that one
                // receives the generated id, while exids still lists the uuid once per resource.
                idRes.put(resource.getUuid(), resource);
            }

            // An empty input list returns here without calling the generator.
            if (CollectionUtils.isEmpty(exids)) {
                return;
            }

            List<IDMap> idMaps = UUIDGenerator.generateUUIDs(exids);
            Iterator<IDMap> idMapIterator = idMaps.iterator();

            while (idMapIterator.hasNext()) {
                IDMap idMap = idMapIterator.next();
                // Each returned mapping is matched back to its resource by the exid that was sent.
                BaseMO tempObject = (BaseMO) idRes.get(idMap.getExid());
                tempObject.setUuid(idMap.getUuid());
            }

            return;
        }
    }

    /**
     * 增量Obj集和原始Obj集进行合并,合成全量obj集的dtsList,然后返回
     *
     * @param orginList 原始Obj集
     * @param dtsList 修改后的obj集,同时也是新的obj集
     */
    public static <M extends BaseMO> List<M> mergeUpdateObjList(List<M> orginList, List<M> dtsList) {
        // Originals with no new object of the same uuid (ignoring case) are skipped, and new
        // objects with no original come back untouched; dtsList itself is changed in place and
        // returned.
        Iterator<M> orginIterator = orginList.iterator();

        while (orginIterator.hasNext()) {
            M mo = orginIterator.next();
            M dtsMO = BaseMOUtil.getModelByID(dtsList, mo.getUuid());
            if (dtsMO != null) {
                dtsMO.mergeUpdateObj(mo);
            }
        }

        return dtsList;
    }

    /**
     * 从资源中获取其id列表
     */
    public static <T extends BaseMO> List<String> getModelIDList(List<T> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return new ArrayList<>();
        }

        // A HashSet removes duplicate uuids, so the returned list has no set order.
        Set<String> ids = new HashSet<>();
        Iterator<T> resourceIterator = resources.iterator();

        while (resourceIterator.hasNext()) {
            T res = resourceIterator.next();
            if (StringUtils.isNotEmpty(res.getUuid())) {
                ids.add(res.getUuid());
            }
        }

        return new ArrayList<>(ids);
    }

    /**
     * 根据模型Id，从对象集合中取资源
     */
    public static <T extends BaseMO> T getModelByID(List<T> resources, String id) {
        // Returns the first resource whose uuid equals id ignoring case; id must be non-null
        // whenever the list is non-empty, because equalsIgnoreCase is called on it.
        if (CollectionUtils.isEmpty(resources)) {
            return null;
        }

        Iterator<T> resourceIterator = resources.iterator();
        T res;

        do {
            if (!resourceIterator.hasNext()) {
                return null;
            }

            res = resourceIterator.next();
        } while (!id.equalsIgnoreCase(res.getUuid()));

        return res;
    }
}
