/*
 * Serves network-element lookups from a process-local Guava cache keyed by ResourceKeyEntry (id,
 * recycle-bin flag, status flag) and falls back to NEProxy on a miss. A miss is seen when the
 * value read from the cache equals the loader's shared placeholder; only then is the service
 * called. Elements returned by the service are written back through cacheAll and cache. Each
 * entry, placeholder or real, expires ten seconds after it was written.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.NEProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <br>
 * 网元查询，只使用localcache那一级缓存
 */
public final class NECacheProxy {

    /** 本地缓存有效过期时间，10s后过期 */
    private static final long CACHE_EXPIRE_SECONDS = 10;

    /** 缓存未命中时的占位对象 */
    private static final NetworkElementMO FAKE_NE_ENTRY = new NetworkElementMO();

    private static final String CACHE_EXCEPTION = "cache exception :";

    /** 本地缓存 */
    private static final LoadingCache<ResourceKeyEntry, NetworkElementMO> NEID_NE_CACHE = CacheBuilder.newBuilder()
            .expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
            .build(new CacheLoader<ResourceKeyEntry, NetworkElementMO>() {
                
                // A Guava loader may not return null, so a miss returns this placeholder instead.
                // It stays under the key until a real value is put over it or 10 seconds pass
                // after it was stored.
                @Override
                public NetworkElementMO load(ResourceKeyEntry key) throws ServiceException {
                    
                    // 未命中时返回占位对象，实际值通过cache.put()放入
                    return FAKE_NE_ENTRY;
                }
            });

    /**
     * No instances are made; every member is static and the cache is shared by all callers in the
     * process.
     */
    private NECacheProxy() {

    }

    /**
     * <br>
     * 功能概要：通过UUID获取网元名称
     * 
     * @param id
     *            资源ID
     * @return 网元名称
     * @throws ServiceException
     *             查询异常
     */
    public static String queryName(String id) throws ServiceException {
        // Passes true, so on a cache miss the service lookup also covers elements in the recycle
        // bin.
        return queryName(id, true);
    }

    /**
     * <br>
     * 功能概要：通过UUID获取网元名称
     * 
     * @param id
     *            资源ID
     * @param includeRecylebin
     *            缓存未命中时是否查询回收站中的资源
     * @return 网元名称
     * @throws ServiceException
     *             查询异常
     */
    public static String queryName(String id, boolean includeRecylebin) throws ServiceException {

        try {

            // The cache is read with the recycle-bin-included key first, then the excluded key,
            // both without status; includeRecylebin plays no part here and is only handed to
            // NEProxy. Each get that misses stores the placeholder under its key.
            NetworkElementMO cacheResult = NEID_NE_CACHE.get(new ResourceKeyEntry(id, true, false));
            if (FAKE_NE_ENTRY.equals(cacheResult))
                cacheResult = NEID_NE_CACHE.get(new ResourceKeyEntry(id, false, false));

            // On a double miss the name comes straight from NEProxy and nothing is cached, so
            // repeated calls for the same id keep reaching the service until queryNeById or
            // queryNeMapByIds stores that element.
            if (FAKE_NE_ENTRY.equals(cacheResult))
                return NEProxy.queryName(id, includeRecylebin);
            else
                return cacheResult.getName();

        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }

    }

    /**
     * <br>
     * 功能概要：通过id列表查询网元
     * 
     * @param neIds
     *            资源ID列表
     * @param includeRecylebin
     *            是否包含回收站中的资源
     * @param includeOperState
     *            是否包含资源状态
     * @return 查询结果
     * @throws ServiceException
     *             查询异常
     */
    public static Map<String, NetworkElementMO> queryNeMapByIds(List<String> neIds, boolean includeRecylebin,
            boolean includeOperState) throws ServiceException {

        // Cache hits are keyed by the requested id; service results are merged in under whatever
        // keys NEProxy returns.
        Map<String, NetworkElementMO> result = new HashMap<>(neIds.size());
        List<String> needRestQueryList = new ArrayList<>(neIds.size());

        try {
            for (String neId : neIds) {
                // Both flags go into the key as given, so an element stored by queryNeById (status
                // false) is a hit here only when includeOperState is false.
                NetworkElementMO cacheResult = NEID_NE_CACHE.get(new ResourceKeyEntry(neId, includeRecylebin, includeOperState));
                if (!FAKE_NE_ENTRY.equals(cacheResult)) {
                    result.put(neId, cacheResult);
                } else {
                    // A duplicate id that misses is added here once per occurrence.
                    needRestQueryList.add(neId);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }

        // Only the ids that missed are sent to the service, and none at all if every id hit.
        // Example: ids [a, b, c] with only a cached gives a service call for [b, c].
        if (CollectionUtils.isNotEmpty(needRestQueryList)) {
            Map<String, NetworkElementMO> restQueryResult = NEProxy.queryNeMapByIds(needRestQueryList, includeRecylebin,
                    includeOperState);
            // 如果查询结果不为空，则将结果放入缓存
            if (!restQueryResult.isEmpty()) {
                // Ids the service does not return stay out of both the result and the cache, so
                // they are asked for again on the next call.
                cacheAll(restQueryResult, includeRecylebin, includeOperState, NEID_NE_CACHE);
                result.putAll(restQueryResult);
            }
        }

        return result;
    }

    /**
     * <br>
     * 功能概要：通过UUID检索网元对象
     * 
     * @param uuid
     *            网元UUID
     * @param recycle
     *            是否包含回收站，"exclude"表示不包含
     * @return 网元完整信息
     * @throws ServiceException
     *             查询异常
     */
    public static NetworkElementMO queryNeById(String uuid, String recycle) throws ServiceException {

        try {
            // The no-status key of the recycle-bin setting asked for is read.
            ResourceKeyEntry newCacheKey = new ResourceKeyEntry(uuid, !StringUtils.equals(recycle, "exclude"), false);

            NetworkElementMO result = NEID_NE_CACHE.get(newCacheKey);

            // 如果缓存中有，直接返回
            if (!FAKE_NE_ENTRY.equals(result)) {
                return result;
            }

            // The service gets the raw recycle string, while the cache uses the boolean derived
            // from it.
            result = NEProxy.queryNeById(uuid, recycle);

            // 加入缓存
            if (null != result) {
                // Derived the same way as the lookup key: any value other than "exclude", null
                // included, means the recycle bin is included. Example: "exclude" gives false, and
                // cache stores the element under (uuid, false, false) and (uuid, true, false).
                boolean includeRecycle = !StringUtils.equals(recycle, "exclude");
                cache(result, includeRecycle, false, NEID_NE_CACHE);
            }

            return result;

        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }

    }

    /**
     * <br>
     * 功能概要：将一组对象加入缓存
     * 
     * @param cacheResMap
     *            待缓存的对象列表
     * @param isIncludeRecycle
     *            待缓存的对象查询时是否回收站
     * @param isIncludeStatus
     *            待缓存的对象查询时是否查询操作状态
     * @param cacheMap
     *            缓存
     */
    private static void cacheAll(Map<String, NetworkElementMO> cacheResMap, boolean isIncludeRecycle, boolean isIncludeStatus,
            LoadingCache<ResourceKeyEntry, NetworkElementMO> cacheMap) {

        if (null == cacheResMap || cacheResMap.isEmpty())
            return;

        // Values are cached under their own getId(), not under the map keys.
        cacheResMap.values().stream().forEach(cacheRes -> {
            cache(cacheRes, isIncludeRecycle, isIncludeStatus, cacheMap);
        });

    }

    /**
     * <br>
     * 功能概要：将一个对象加入缓存
     * 
     * @param cacheRes
     *            待缓存的对象
     * @param isIncludeRecycle
     *            待缓存的对象查询时是否回收站
     * @param isIncludeStatus
     *            待缓存的对象查询时是否查询操作状态
     * @param cacheMap
     *            缓存
     */
    private static void cache(NetworkElementMO cacheRes, boolean isIncludeRecycle, boolean isIncludeStatus,
            LoadingCache<ResourceKeyEntry, NetworkElementMO> cacheMap) {

        if (null == cacheRes)
            return;

        // The key is built from the element's own id, so a stored element is found again only if
        // getId() matches the id later asked for.
        ResourceKeyEntry newNeKey = new ResourceKeyEntry(cacheRes.getId(), isIncludeRecycle, isIncludeStatus);
        cacheMap.put(newNeKey, cacheRes);

        // 如果查询条件不包括回收站，那么查询包括回收站的ID，一定不在回收站中，所以可以进行缓存
        if (!isIncludeRecycle) {
            // Only this direction is written: an element found with the recycle bin included may
            // be in the bin, so it is stored only under its true key.
            cacheMap.put(new ResourceKeyEntry(cacheRes.getId(), true, isIncludeStatus), cacheRes);
        }
    }

}
