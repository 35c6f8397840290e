/*
 * Helpers for splitting comma-separated ids and for sorting resources into adds and updates by
 * matching id-keyed maps.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class RequestUtil {

    private static final RequestUtil INSTANCE = new RequestUtil();

    /**
     * 单例业务对象。
     */
    public static RequestUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Both branches return fixed-size lists, so callers cannot add to them. split drops trailing
     * empties, so "a,b," gives [a, b], while "" gives one empty string.
     */
    public List<String> getObjIDs(String uuids) {
        if (null == uuids) {
            return Arrays.asList(new String[]{});
        }

        return Arrays.asList(uuids.split(","));
    }

    /**
     * Returns null, not an empty map, for a null or empty list. A given ids list must be
     * modifiable and receives every id, including duplicates that the map collapses to the last
     * resource.
     */
    public <T extends RootEntity> Map<String, T> getIdAndResMapping(List<T> resources, List<String> ids) {
        if (CollectionUtils.isEmpty(resources)) {
            return null;
        }

        String id = null;
        Map<String, T> resMap = new HashMap<>();
        for (T resource : resources) {
            id = resource.getId();
            resMap.put(id, resource);
            if (null != ids) {
                ids.add(id);
            }
        }

        return resMap;
    }

    public <T extends RootEntity> void findOperReources(Map<String, T> src, Map<String, T> dst,
                                                        List<T> addList, List<T> updateList) {
        if (CollectionUtils.isEmpty(src)) {
            return;
        }

        String key;
        T srcValue;
        T dstValue;

        // With dst empty, every src entry is new. Otherwise keys missing from dst are new, and
        // matching keys are merged with the dst value, given deletetime 0 and listed as updates.
        // Keys only in dst are ignored.
        boolean dstInValid = CollectionUtils.isEmpty(dst);
        for (Map.Entry<String, T> entry : src.entrySet()) {
            key = entry.getKey();
            srcValue = entry.getValue();

            if (dstInValid) {
                srcValue.setCreatetime(System.currentTimeMillis());
                addList.add(srcValue);
                continue;
            }

            dstValue = dst.get(key);
            if (null == dstValue) {
                srcValue.setCreatetime(System.currentTimeMillis());
                addList.add(srcValue);
                continue;
            }

            srcValue.merge(dstValue);
            srcValue.setDeletetime(0L);
            updateList.add(srcValue);
        }
    }

}
