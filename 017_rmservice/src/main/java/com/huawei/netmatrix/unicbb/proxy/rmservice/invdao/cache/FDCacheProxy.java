/*
 * Serves forwarding-domain lookups from three short-lived Guava caches before falling back to
 * FDProxy. Each query method first reads its own cache for every id and collects the ids whose
 * lookup yields the FAKE_FD_ENTRY sentinel. It sends only those ids to the matching FDProxy call,
 * then stores the fetched domains with cacheAll and appends them after the hits. The loaders never
 * fetch anything, so every real entry comes from an explicit put in cache. All state is static and
 * shared by every caller.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.cache;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.proxy.FDProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

/**
 * Short-lived static caches in front of FDProxy, one per kind of query, so results of different
 * queries never mix. Entries expire 10 seconds after they were stored, however often they are
 * read. Keys combine the id with the recycle-bin and status flags.
 */
public final class FDCacheProxy {
    /**
     * Used as expireAfterWrite for all three caches, so a put restarts the 10-second window but
     * reads do not.
     */
    private static final long CACHE_EXPIRE_SECONDS = 10L;

    /**
     * Miss marker: every lookup result is compared with it using equals, so any value equal to
     * this empty object is treated as absent.
     */
    private static final ForwardingDomainMO FAKE_FD_ENTRY = new ForwardingDomainMO();

    private static final String CACHE_EXCEPTION = "cache exception :";
    // <id + includeRecycle, FD>
    private static final LoadingCache<ResourceKeyEntry, ForwardingDomainMO> FDID_FD_CACHE =
            CacheBuilder.newBuilder().expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
                    .build(new CacheLoader<ResourceKeyEntry, ForwardingDomainMO>() {
                        @Override
                        public ForwardingDomainMO load(ResourceKeyEntry key)
                                throws ServiceException {
                            // Returning the sentinel means a miss stores it under the key until
                            // expiry or until cache() overwrites it with a real domain; the real
                            // query is made by the caller, not by the loader.
                            return FAKE_FD_ENTRY;
                        }
                    });

    /**
     * Filled and read only by getNestedForwardingDomain, so its results never answer the plain id
     * queries.
     */
    private static final LoadingCache<ResourceKeyEntry, ForwardingDomainMO> FDID_NESTFD_CACHE =
            CacheBuilder.newBuilder().expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
                    .build(new CacheLoader<ResourceKeyEntry, ForwardingDomainMO>() {
                        @Override
                        public ForwardingDomainMO load(ResourceKeyEntry key)
                                throws ServiceException {
                            return FAKE_FD_ENTRY;
                        }
                    });

    /**
     * Filled and read only by queryByIdsWithoutMeIds.
     */
    private static final LoadingCache<ResourceKeyEntry, ForwardingDomainMO> FDID_FDWITHOUTNE_CACHE =
            CacheBuilder.newBuilder().expireAfterWrite(CACHE_EXPIRE_SECONDS, TimeUnit.SECONDS)
                    .build(new CacheLoader<ResourceKeyEntry, ForwardingDomainMO>() {
                        @Override
                        public ForwardingDomainMO load(ResourceKeyEntry key)
                                throws ServiceException {
                            return FAKE_FD_ENTRY;
                        }
                    });

    private FDCacheProxy() {

    }

    public static ForwardingDomainMO queryById(String domainId) throws ServiceException {
        try {
            // Reads the recycle-inclusive key; since cache() with the flag off also writes this
            // key, entries stored by queryByIds with false are hits here too.
            ResourceKeyEntry newCacheKey = new ResourceKeyEntry(domainId, true, false);
            ForwardingDomainMO result = FDID_FD_CACHE.get(newCacheKey);
            if (!FAKE_FD_ENTRY.equals(result)) {
                return result;
            }
            result = FDProxy.queryById(domainId);
            // A null from FDProxy is returned without caching, so the next call for this id
            // queries again.
            if (null != result) {
                cache(result, true, false,FDID_FD_CACHE);
            }
            return result;
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
    }

    /**
     * Hits come first in input order, followed by fetched domains in FDProxy's order, so the
     * output order need not follow the input, and ids found nowhere are simply absent. For
     * example, ids [a, b, c] with only b cached give [b] followed by whatever FDProxy returns for
     * [a, c].
     */
    public static List<ForwardingDomainMO> queryByIds(List<String> domainUuidList, boolean isIncludeRecyle) throws ServiceException {
        List<ForwardingDomainMO> result = new ArrayList<>(domainUuidList.size());
        List<String> needQueryDomainList = new ArrayList<>(domainUuidList.size());

        try {
            for (String domainUuid : domainUuidList) {
                ForwardingDomainMO cacheResult = FDID_FD_CACHE.get(new ResourceKeyEntry(domainUuid, isIncludeRecyle, false));
                if (!FAKE_FD_ENTRY.equals(cacheResult)) {
                    result.add(cacheResult);
                } else {
                    needQueryDomainList.add(domainUuid);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
        // FDProxy is called only when at least one id missed the cache.
        if (CollectionUtils.isNotEmpty(needQueryDomainList)) {
            List<ForwardingDomainMO> restQueryResult = FDProxy.queryByIds(needQueryDomainList, isIncludeRecyle);
            if (CollectionUtils.isNotEmpty(restQueryResult)) {
                cacheAll(restQueryResult, isIncludeRecyle, false,FDID_FD_CACHE);
                result.addAll(restQueryResult);
            }
        }

        return result;
    }

    public static String queryFDName(String domainId) throws ServiceException {
        ForwardingDomainMO fd = queryById(domainId);
        // An empty string stands for a domain that was not found.
        return fd == null ? "" : fd.getName();
    }

    public static String queryFDName(String domainId, boolean isIncludeRecyle) throws ServiceException {
        // Only one id is requested, so the first element is its match.
        List<ForwardingDomainMO> fdList = queryByIds(Collections.singletonList(domainId), isIncludeRecyle);
        if (CollectionUtils.isNotEmpty(fdList)) {
            return fdList.get(0).getName();
        }
        return "";
    }

    /**
     * Same cache-then-proxy flow and result order as queryByIds, against FDID_NESTFD_CACHE and
     * FDProxy.getNestedForwardingDomain.
     */
    public static List<ForwardingDomainMO> getNestedForwardingDomain(List<String> domainUuidList, boolean isIncludeRecyle) throws ServiceException {
        List<ForwardingDomainMO> result = new ArrayList<>(domainUuidList.size());
        List<String> needQueryList = new ArrayList<>(domainUuidList.size());

        try {
            for (String domainUuid : domainUuidList) {
                ForwardingDomainMO cacheResult = FDID_NESTFD_CACHE.get(new ResourceKeyEntry(domainUuid, isIncludeRecyle, false));
                if (!FAKE_FD_ENTRY.equals(cacheResult)) {
                    result.add(cacheResult);
                } else {
                    needQueryList.add(domainUuid);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
        if (CollectionUtils.isNotEmpty(needQueryList)) {
            List<ForwardingDomainMO> restQueryResult = FDProxy.getNestedForwardingDomain(needQueryList, isIncludeRecyle);
            if (CollectionUtils.isNotEmpty(restQueryResult)) {
                cacheAll(restQueryResult, isIncludeRecyle, false,FDID_NESTFD_CACHE);
                result.addAll(restQueryResult);
            }
        }
        return result;
    }

    /**
     * Same flow again, against FDID_FDWITHOUTNE_CACHE and FDProxy.queryByIdsWithoutMeIds.
     */
    public static List<ForwardingDomainMO> queryByIdsWithoutMeIds(List<String> domainUuidList, boolean isIncludeRecyle) throws ServiceException {
        List<ForwardingDomainMO> result = new ArrayList<>(domainUuidList.size());
        List<String> needRestQueryList = new ArrayList<>(domainUuidList.size());
        try {
            for (String domainUuid : domainUuidList) {
                ForwardingDomainMO cacheDomainResult = FDID_FDWITHOUTNE_CACHE.get(new ResourceKeyEntry(domainUuid, isIncludeRecyle, false));
                if (!FAKE_FD_ENTRY.equals(cacheDomainResult)) {
                    result.add(cacheDomainResult);
                } else {
                    needRestQueryList.add(domainUuid);
                }
            }
        } catch (ExecutionException e) {
            LocationLogger.error(CACHE_EXCEPTION, e);
            throw new ServiceException(e);
        }
        if (CollectionUtils.isNotEmpty(needRestQueryList)) {
            List<ForwardingDomainMO> restQueryResult = FDProxy.queryByIdsWithoutMeIds(needRestQueryList, isIncludeRecyle);
            if (CollectionUtils.isNotEmpty(restQueryResult)) {
                cacheAll(restQueryResult, isIncludeRecyle, false,FDID_FDWITHOUTNE_CACHE);
                result.addAll(restQueryResult);
            }
        }
        return result;
    }

    private static void cacheAll(List<ForwardingDomainMO> cacheResList, boolean isIncludeRecycle, boolean isIncludeStatus,
                                 LoadingCache<ResourceKeyEntry, ForwardingDomainMO> cacheMap) {
        // Returns at once on an empty list; otherwise each element is stored through cache.
        if (CollectionUtils.isEmpty(cacheResList)) {
            return;
        }
        cacheResList.stream().forEach(
                cacheRes -> FDCacheProxy.cache(cacheRes, isIncludeRecycle, isIncludeStatus,cacheMap)
        );
    }

    private static void cache(ForwardingDomainMO cacheRes, boolean isIncludeRecycle, boolean isIncludeStatus,
                              LoadingCache<ResourceKeyEntry, ForwardingDomainMO> cacheMap) {
        if (null == cacheRes) {
            return;
        }
        // isIncludeStatus is false in every call made in this class.
        ResourceKeyEntry newFdKey = new ResourceKeyEntry(cacheRes.getId(), isIncludeRecycle, isIncludeStatus);
        cacheMap.put(newFdKey, cacheRes);
        // A domain fetched with the recycle flag off is also stored under the flag-on key, so a
        // later lookup that includes the recycle bin hits it; the reverse copy is not made.
        if (!isIncludeRecycle) {
            cacheMap.put(new ResourceKeyEntry(cacheRes.getId(), true, isIncludeStatus), cacheRes);
        }
    }
}
