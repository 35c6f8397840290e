/*
 * Reads the value stored under a key as a list of maps and wraps each element in a map whose keys
 * are matched without regard to case.
 */
package com.huawei.netmatrix.unicbb.util.collector;

import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * MapCommonUtil.
 * 
 *
 */
public final class MapCommonUtil {
    /**
     * Constructor.
     */
    private MapCommonUtil() {
        
    }
    
    /**
     * getMaps.
     * 
     * @param map map
     * @param key key
     * @return List<CaseInsensitiveMap>
     */
    @SuppressWarnings({ "rawtypes", "unchecked", "cast" })
    public static List<CaseInsensitiveMap> getMaps(final Map<?, ?> map, final String key) {
        List<CaseInsensitiveMap> maps = new LinkedList<>();
        // A null map is treated like a missing key.
        Object value = Objects.nonNull(map) ? map.get(key) : null;
        
        List<Map<?, ?>> objs = CastUtil.castList(value);
        // A missing key or an empty list gives an empty result, never null.
        if (CollectionUtils.isNotEmpty(objs)) {
            // Each element is copied into a new map, so get("ID") finds an entry stored as "id".
            objs.forEach(ele -> maps.add(new CaseInsensitiveMap(ele)));
        }
        return maps;
    }
}
