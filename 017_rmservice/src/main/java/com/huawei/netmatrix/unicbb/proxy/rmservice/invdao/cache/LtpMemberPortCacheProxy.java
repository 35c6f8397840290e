package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LtpMemberMO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.LtpMemberPortProxy;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 资源查询，只使用localcache那一级缓存
 */
public final class LtpMemberPortCacheProxy {

    /** 本地缓存有效过期时间，10s后过期 */
    private static final long CACHE_EXPIRE_SECONDS = 10;

    /** 缓存未命中时的占位对象 */
    private static final LtpMemberMO FAKE_LTPMEMBERPORT_ENTRY = new LtpMemberMO();

    private static final String CACHE_EXCEPTION = "cache exception :";

    /** 本地缓存 */
    private static final LoadingCache<ResourceKeyEntry, LtpMemberMO> LTPMEMBERPORTID_LTPMEMBERPORT_CACHE = CacheBuilder
            .newBuilder().expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
            .build(new CacheLoader<ResourceKeyEntry, LtpMemberMO>() {
                // A Guava loader may not return null, so a miss returns this placeholder instead.
                // It stays under the key until a real value is put over it or 10 seconds pass
                // after it was stored.
                @Override
                public LtpMemberMO load(ResourceKeyEntry key) throws ServiceException {
                    // 未命中时返回占位对象，实际值通过cache.put()放入
                    return FAKE_LTPMEMBERPORT_ENTRY;
                }
        
            });

    private LtpMemberPortCacheProxy() {

    }

    /**
     * <br>
     * 功能概要：通过UUID查询ltp成员端口
     * 
     * @param ltpId
     *            带查询的的ID
     * @param includeRecylebin
     *            是否包括回收站的资源
     * @return 返回成员port对象
     * @throws ServiceException
     *             查询出错
     */
    public static LtpMemberMO queryById(String ltpId, boolean includeRecylebin) throws ServiceException {
        // This defaults to asking for operational status, so it shares entries with callers
        // passing true and not with those passing false.
        return queryById(ltpId, includeRecylebin, true);
    }

    /**
     * <br>
     * 功能概要： 通过 uuid检索ltp成员端口
     * 
     * @param ltpId
     *            带查询的的ID
     * @param includeRecylebin
     *            是否包括回收站的资源
     * @param isNeedOperStatus
     *            是否需要返回操作状态
     * @return 返回成员port对象
     * @throws ServiceException
     *             查询出错
     */
    public static LtpMemberMO queryById(String ltpId, boolean includeRecylebin, boolean isNeedOperStatus)
            throws ServiceException {
        try {
            ResourceKeyEntry newCacheKey = new ResourceKeyEntry(ltpId, includeRecylebin, isNeedOperStatus);
            LtpMemberMO result = LTPMEMBERPORTID_LTPMEMBERPORT_CACHE.get(newCacheKey);

            // 如果在缓存中找到，直接返回
            if (!FAKE_LTPMEMBERPORT_ENTRY.equals(result)) {
                return result;
            }
           
            result = LtpMemberPortProxy.queryById(ltpId, includeRecylebin, isNeedOperStatus);
            // 构建缓存结果
            if (null != result) {
                // A null result is not cached, so the placeholder stays and the next call asks the
                // service again.
                cache(result, includeRecylebin, isNeedOperStatus, LTPMEMBERPORTID_LTPMEMBERPORT_CACHE);
            }

            return result;

        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }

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
    private static void cache(LtpMemberMO cacheRes, boolean isIncludeRecycle, boolean isIncludeStatus,
            LoadingCache<ResourceKeyEntry, LtpMemberMO> cacheMap) {

        if (null == cacheRes)
            return;

        // The key uses the object's own ID, not the requested one.
        ResourceKeyEntry newLtpMemberKey = new ResourceKeyEntry(cacheRes.getId(), isIncludeRecycle, isIncludeStatus);
        cacheMap.put(newLtpMemberKey, cacheRes);

        // 如果查询条件不包括回收站，那么查询包括回收站的ID，一定不在回收站中，所以可以进行缓存
        if (!isIncludeRecycle) {
            cacheMap.put(new ResourceKeyEntry(cacheRes.getId(), true, isIncludeStatus), cacheRes);
        }
    }

}
