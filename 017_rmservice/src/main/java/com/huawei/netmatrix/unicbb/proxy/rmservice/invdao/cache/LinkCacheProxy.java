package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.LinkProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

/**
 * 资源查询，只使用localcache那一级缓存
 */
public final class LinkCacheProxy {

    /** 本地缓存有效过期时间，10s后过期 */
    private static final long CACHE_EXPIRE_SECONDS = 10;

    /** 缓存未命中时的占位对象 */
    private static final LinkMO FAKE_LINK_ENTRY = new LinkMO();

    private static final String CACHE_EXCEPTION = "cache exception :";

    /** 本地缓存 */
    private static final LoadingCache<ResourceKeyEntry, LinkMO> LINKID_LINK_CACHE = CacheBuilder.newBuilder()
            .expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
            .build(new CacheLoader<ResourceKeyEntry, LinkMO>() {
                
                // A Guava loader may not return null, so a miss returns this placeholder instead.
                // Guava stores it under the key until a real value is put over it. Expiry counts
                // from the last write, so an entry is refreshed from the service at most 10
                // seconds after it was stored, however often it is read.
                @Override
                public LinkMO load(ResourceKeyEntry key) throws ServiceException {
                    
                    // 未命中时返回占位对象，实际值通过cache.put()放入
                    return FAKE_LINK_ENTRY;
                }
            });

    private LinkCacheProxy() {

    }

    /**
     * <br>
     * 功能概要：通过UUID匹配查询LINK
     * 
     * @param uuidList
     *            带查询的的ID列表，不会为空
     * @param isIncludeRecycle
     *            是否包含回收站中的资源
     * @param isQueryOperState
     *            是否包含资源状态
     * @return 查询结果
     * @throws ServiceException
     *             查询异常
     */
    public static List<LinkMO> query(List<String> uuidList, boolean isIncludeRecycle, boolean isQueryOperState)
            throws ServiceException {
        // Hits come first, in uuidList order, and service results are appended after them, so the
        // output does not follow the input order. uuidList must not be null.
        List<LinkMO> result = new ArrayList<>(uuidList.size());
        List<String> needRestQueryList = new ArrayList<>(uuidList.size());

        try {
            for (String linkId : uuidList) {
                // A miss leaves the placeholder under this key. An ID the service does not return
                // keeps it and is sent to the service again on every call. A duplicate ID is
                // looked up, and on a miss sent, once per occurrence.
                LinkMO cacheResult = LINKID_LINK_CACHE
                        .get(new ResourceKeyEntry(linkId, isIncludeRecycle, isQueryOperState));
                if (!FAKE_LINK_ENTRY.equals(cacheResult)) {
                    result.add(cacheResult);
                } else {
                    needRestQueryList.add(linkId);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        } 

        if (CollectionUtils.isNotEmpty(needRestQueryList)) {
            // Only misses reach the service, with the same flags, so fresh results are cached
            // under the same keys the lookup used.
            List<LinkMO> restQueryResult = LinkProxy.query(needRestQueryList, isIncludeRecycle, isQueryOperState);
            // 如果查询结果不为空，则将结果放入缓存
            if (CollectionUtils.isNotEmpty(restQueryResult)) {
                cacheAll(restQueryResult, isIncludeRecycle, isQueryOperState, LINKID_LINK_CACHE);
                result.addAll(restQueryResult);
            }
        }

        return result;
    }

    /**
     * <br>
     * 功能概要:通过UUID查询LINK
     * 
     * @param uuid
     *            带查询的ID
     * @param isIncludeRecycle
     *            是否包含回收站中的资源
     * @param isQueryOperState
     *            是否包含资源状态
     * @return 查询结果
     * @throws ServiceException
     *             查询异常
     */
    public static LinkMO queryById(String uuid, boolean isIncludeRecycle, boolean isQueryOperState)
            throws ServiceException {

        try {
            ResourceKeyEntry newCacheKey = new ResourceKeyEntry(uuid, isIncludeRecycle, isQueryOperState);

            LinkMO result = LINKID_LINK_CACHE.get(newCacheKey);

            // 如果在缓存中找到，直接返回
            if (!FAKE_LINK_ENTRY.equals(result)) {
                return result;
            }

            result = LinkProxy.queryById(uuid, isIncludeRecycle, isQueryOperState);

            // 构建缓存结果
            if (null != result) {
                // A null result is not cached, so the placeholder stays and the next call asks the
                // service again.
                cache(result, isIncludeRecycle, isQueryOperState, LINKID_LINK_CACHE);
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
     * @param cacheResList
     *            待缓存的对象列表
     * @param isIncludeRecycle
     *            待缓存的对象查询时是否回收站
     * @param isIncludeStatus
     *            待缓存的对象查询时是否查询操作状态
     * @param cacheMap
     *            缓存
     */
    private static void cacheAll(List<LinkMO> cacheResList, boolean isIncludeRecycle, boolean isIncludeStatus,
            LoadingCache<ResourceKeyEntry, LinkMO> cacheMap) {

        if (CollectionUtils.isEmpty(cacheResList))
            return;

        cacheResList.stream().forEach(cacheRes -> {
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
    private static void cache(LinkMO cacheRes, boolean isIncludeRecycle, boolean isIncludeStatus,
            LoadingCache<ResourceKeyEntry, LinkMO> cacheMap) {

        if (null == cacheRes)
            return;

        // The key uses the object's own ID, not the requested one, so a later hit needs the caller
        // to pass that same ID string.
        ResourceKeyEntry newLtpKey = new ResourceKeyEntry(cacheRes.getId(), isIncludeRecycle, isIncludeStatus);
        cacheMap.put(newLtpKey, cacheRes);

        // 如果查询条件不包括回收站，那么查询包括回收站的ID，一定不在回收站中，所以可以进行缓存
        if (!isIncludeRecycle) {
            // The reverse is not done, since a result found with the recycle bin included may lie
            // in it.
            cacheMap.put(new ResourceKeyEntry(cacheRes.getId(), true, isIncludeStatus), cacheRes);
        }
    }

}
