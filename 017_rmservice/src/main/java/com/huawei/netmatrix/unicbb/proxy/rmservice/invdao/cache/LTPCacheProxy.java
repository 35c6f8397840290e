/*
 * Looks up logical termination points and their names, reading one shared Guava cache first and
 * asking LTPProxy only for the ids that miss. queryLTPMapByIds stores fetched points through
 * cacheAll, and queryLTPById wraps it for a single id. The name lookups merge LTPProxy's names
 * into their result without storing anything. All state is static.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.LTPProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * Cache in front of LTPProxy that expires entries 10 seconds after they were stored, keyed by LTP
 * id, recycle flag and state flag. It uses the same sentinel miss scheme as FDCacheProxy. Only
 * queryLTPMapByIds fills it; the name queries only read it.
 */
public final class LTPCacheProxy {

    private static final long CACHE_EXPIRE_SECONDS = 10L;

    /**
     * Sentinel produced by the loader; a lookup result equal to it marks a miss.
     */
    private static final LogicalTerminationPointDO FAKE_LTP_ENTRY = new LogicalTerminationPointDO();

    private static final String CACHE_EXCEPTION = "cache exception :";
    // <id + isIncludeRecycle,LTP>
    private static final LoadingCache<ResourceKeyEntry, LogicalTerminationPointDO> LTPID_LTP_CACHE =
            CacheBuilder.newBuilder().expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
                    .build(new CacheLoader<ResourceKeyEntry, LogicalTerminationPointDO>() {
                        @Override
                        public LogicalTerminationPointDO load(ResourceKeyEntry key)
                                throws ServiceException {
                            // As in the FD caches, a miss leaves this sentinel under the key until
                            // expiry or until a put replaces it.
                            return FAKE_LTP_ENTRY;
                        }
                    });

    private LTPCacheProxy() {

    }

    /**
     * 查询朴素LTP的名称
     *
     * @param id LTP的ID
     * @param isIncludeRecycle 是否查询回收站
     * @return LTP名称
     * @throws ServiceException e
     */
    public static String queryName(String id, boolean isIncludeRecycle) throws ServiceException {
        try {
            LogicalTerminationPointDO cacheResult = LTPID_LTP_CACHE
                    .get(new ResourceKeyEntry(id, isIncludeRecycle, false));
            // The name lookups read the key with the state flag off, so only points cached by
            // queryLTPMapByIds with isIncludeState false can answer here; on a miss, LTPProxy's
            // name is returned directly and nothing is cached.
            if (FAKE_LTP_ENTRY.equals(cacheResult)) {
               return LTPProxy.queryName(id, isIncludeRecycle);
            }
            return cacheResult.getName();
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
    }

    /**
     * The result is keyed by LTP id: cached names first, then LTPProxy's names for the missed ids
     * merged in. Ids found nowhere are absent.
     */
    public static Map<String, String> queryNameByIds(List<String> ltpIds, boolean isIncludeRecycle) throws ServiceException {
        Map<String, String> result = new HashMap<>(ltpIds.size());

        List<String> needRestQueryList = new ArrayList<>(ltpIds.size());
        try {
            for (String ltpId : ltpIds) {
                LogicalTerminationPointDO cacheResult = LTPID_LTP_CACHE
                        .get(new ResourceKeyEntry(ltpId, isIncludeRecycle, false));
                if (!FAKE_LTP_ENTRY.equals(cacheResult)) {
                    result.put(ltpId, cacheResult.getName());
                } else {
                    needRestQueryList.add(ltpId);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }

        if (CollectionUtils.isNotEmpty(needRestQueryList)) {
            Map<String, String> restQueryResult = LTPProxy.queryNameByIds(needRestQueryList, isIncludeRecycle);
            if (!restQueryResult.isEmpty()) {
                result.putAll(restQueryResult);
            }
        }
        return result;
    }


    /**
     * The state flag is part of the key, so lookups with and without state use separate entries.
     * Hits are keyed by the requested id, fetched points by the keys of LTPProxy's map.
     */
    public static Map<String, LogicalTerminationPointDO> queryLTPMapByIds(List<String> ids, boolean isIncludeRecycle, boolean isIncludeState)
            throws ServiceException {
        Map<String, LogicalTerminationPointDO> result = new HashMap<>(ids.size());
        List<String> needRestQueryList = new ArrayList<>(ids.size());
        try{
            for (String ltpId:ids) {
                LogicalTerminationPointDO cacheResult = LTPID_LTP_CACHE
                        .get(new ResourceKeyEntry(ltpId, isIncludeRecycle, isIncludeState));
                if (!FAKE_LTP_ENTRY.equals(cacheResult)) {
                    result.put(ltpId, cacheResult);
                } else {
                    needRestQueryList.add(ltpId);
                }
            }
        }catch (ExecutionException e){
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
        if (CollectionUtils.isNotEmpty(needRestQueryList)) {
            Map<String, LogicalTerminationPointDO> restQueryResult
                    = LTPProxy.queryLTPMapByIds(needRestQueryList, isIncludeRecycle, isIncludeState);
            if(null != restQueryResult && !restQueryResult.isEmpty()){
                // Only points fetched here are stored; cached values are not rewritten, so a hit
                // does not extend its 10-second lifetime.
                cacheAll(restQueryResult,isIncludeRecycle,isIncludeState,LTPID_LTP_CACHE);
                result.putAll(restQueryResult);
            }
        }
        return result;
    }

    public static LogicalTerminationPointDO queryLTPById(String id, boolean isIncludeRecycle, boolean isIncludeState)
        throws ServiceException {
        Map<String, LogicalTerminationPointDO> ltpMap = queryLTPMapByIds(Arrays.asList(id), isIncludeRecycle, isIncludeState);
        // Returns null when the id is found neither in the cache nor by LTPProxy.
        if(MapUtils.isNotEmpty(ltpMap)){
            return ltpMap.get(id);
        }
        return null;
    }

    private static void cacheAll(Map<String, LogicalTerminationPointDO> cacheResMap, boolean isIncludeRecycle, boolean isIncludeStatus,
                                 LoadingCache<ResourceKeyEntry, LogicalTerminationPointDO> cacheMap){
        // Skips when no cache is given or nothing was fetched; only the map's values are used,
        // each stored under its own getId.
        if(null == cacheMap || cacheResMap.isEmpty()){
            return;
        }
        cacheResMap.values().stream().forEach(
            cacheRes -> LTPCacheProxy.cache(cacheRes, isIncludeRecycle, isIncludeStatus, cacheMap));
    }

    private static void cache(LogicalTerminationPointDO cacheRes, boolean isIncludeRecycle, boolean isIncludeStatus,
                              LoadingCache<ResourceKeyEntry, LogicalTerminationPointDO> cacheMap){
        if (null == cacheRes) {
            return;
        }
        ResourceKeyEntry newLtpKey = new ResourceKeyEntry(cacheRes.getId(), isIncludeRecycle, isIncludeStatus);
        cacheMap.put(newLtpKey,cacheRes);

        // As in FDCacheProxy, a point fetched with the recycle flag off also answers
        // recycle-inclusive lookups that use the same state flag.
        if(!isIncludeRecycle){
            cacheMap.put(new ResourceKeyEntry(cacheRes.getId(), true, isIncludeStatus), cacheRes);
        }
    }

}
