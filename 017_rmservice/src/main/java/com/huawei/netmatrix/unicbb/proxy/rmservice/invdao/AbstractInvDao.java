/*
 * Base for inventory DAOs that read managed objects of type T from a remote resource service, page
 * by page. Subclasses supply the page and batch queries, the class pair handed to
 * MarkerGetBusiness, the logger and whether the recycle bin applies, and this class runs the loops
 * around them. The queryAll methods repeat a page query, feeding each page's marker into the next
 * request until the PageResult reports its last page. queryMOsByIds and queryMOsByNativeIds split
 * id lists into batches sized by getMaxPageSize. getMarkers and getMarkersByFilter only collect
 * the markers of such a paging run, bounded by a marker count fetched first.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.marker.MarkerGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.InvDaoUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractInvDao<T extends BaseMO> {
    /**
     * Supplies the marker count and the id pages for the marker loop; it is filled by Spring
     * injection, so the marker methods need an instance built by the container.
     */
    @Autowired
    private MarkerGetBusiness markerGetBusiness;

    protected abstract Logger getLogger();

    /**
     * When true and a Condition is given, the marker query adds the recycle-bin filter from that
     * Condition; when false, the Condition still reaches getIdsByFilter but no recycle filter is
     * added.
     */
    protected abstract boolean supportRecycleBin();

    public List<String> getMarkersByFilter(Map<String, String> paramMap, Condition condition)
            throws ServiceException {
        // Passes true, so the Condition goes to getIdsByFilter; getMarkers passes false and uses
        // the plain getIds call with no Condition.
        return getMarkersByFilterOrId(paramMap, condition, true);
    }

    private List<String> getMarkersByFilterOrId(Map<String, String> paramMap,
            Condition condition, boolean isById) throws ServiceException {
        // Starts from the basic parameters with the recycle flag off and the page size from
        // getMaxPageSize (1000 by default); entries in paramMap then override any with the same
        // key.
        Map<String, String> filterMap = InvDaoUtil.getBasicParamMap(false,
                String.valueOf(getMaxPageSize()));
        if (MapUtils.isNotEmpty(paramMap)) {
            filterMap.putAll(paramMap);
        }
        if (condition != null && supportRecycleBin()) {
            ConditionUtil.addRecycleFilter(condition, filterMap);
        }

        List<String> markers = new ArrayList<>();
        // The total count is taken once, before paging, and later bounds the loop; any
        // "markerNumber" entry is then dropped so it is not sent with the id queries.
        int markerNum = markerGetBusiness.getMarkerNumber(filterMap);
        filterMap.remove("markerNumber");
        String marker = null;
        int count = 0;
        Object isTruncated;
        Map<String, Object> responseMap = null;
        do {
            // The first request goes without a marker; each later one carries the marker returned
            // by the previous page.
            if (StringUtils.isNotEmpty(marker)) {
                filterMap.put("marker", marker);
            }

            if (isById) {
                responseMap = markerGetBusiness.getIdsByFilter(getSuperClass(), getNCEClass(),
                        filterMap, condition);
            } else {
                responseMap = markerGetBusiness.getIds(getSuperClass(), getNCEClass(), filterMap);
            }

            marker = responseMap.get("marker") != null
                    ? (String) responseMap.get("marker") : null;
            // Only non-null markers are kept, so the list can hold fewer entries than requests
            // made.
            if (marker != null) {
                markers.add(marker);
            }
            count++;
            isTruncated = responseMap.get("isTruncated");
        } while (!InvDaoUtil.isGetMarkerOver(isTruncated, marker, count, markerNum));
        return markers;
    }

    public List<String> getMarkers(Map<String, String> paramMap) throws ServiceException {
        return getMarkersByFilterOrId(paramMap, null, false);
    }

    /**
     * Looks ids up outside the recycle bin and turns the list into a map through
     * InvDaoUtil.getMOMap.
     */
    public Map<String, T> queryMOMap(Collection<String> uuids) throws ServiceException {
        List<T> mos = queryMOsByIds(uuids, false);
        return InvDaoUtil.getMOMap(mos);
    }

    /**
     * Used both as the page size in the request parameters and as the batch size for id lists;
     * subclasses may override it.
     */
    protected int getMaxPageSize() {
        return 1000;
    }

    public List<T> queryMOsByIds(Collection<String> uuids, boolean includeRecycleBin)
            throws ServiceException {
        List<T> mos = Lists.newArrayList();
        if (CollectionUtils.isEmpty(uuids)) {
            return mos;
        }
        List<String> idsList = Lists.newArrayList(uuids);
        // 按照最大支持的分页查询数目进行批量获取
        List<List<String>> batchIdList = ListUtil.splitList(idsList, getMaxPageSize());
        if (CollectionUtils.isEmpty(batchIdList)) {
            return mos;
        }
        for (List<String> subIds : batchIdList) {
            // A batch with no result is logged and skipped, so ids that are not found shrink the
            // returned list instead of raising an error.
            List<T> subMos = queryMOByIds(subIds, includeRecycleBin);
            if (CollectionUtils.isEmpty(subMos)) {
                getLogger().error("Query baseResource result is empty for filter {}");
                continue;
            }
            mos.addAll(subMos);
        }
        return mos;
    }

    public List<T> queryMOsByIds(Collection<String> uuids) throws ServiceException {
        return queryMOsByIds(uuids, false);
    }

    public List<T> queryMOsByNativeIds(Collection<String> nativeIds, Map<String, String> paraMap)
            throws ServiceException {
        if (CollectionUtils.isEmpty(nativeIds)) {
            return new ArrayList<>();
        }
        // Null ids are removed from a copy, so the caller's collection is left as it is.
        List<String> nonNullIds = new ArrayList<>(nativeIds);
        nonNullIds.removeIf(Objects::isNull);
        // 按照最大支持的分页查询数目进行批量获取
        List<List<String>> batchIdList =
                ListUtil.splitList(nonNullIds, getMaxPageSize());
        if (CollectionUtils.isEmpty(batchIdList)) {
            return new ArrayList<>();
        }
        List<T> mos = new ArrayList<>();
        for (List<String> subIds : batchIdList) {
            Filter filter = ConditionUtil.buildInValuesFilter("nativeID", subIds);
            // Each batch gets its own copy of paraMap, since the paging loop writes its "marker"
            // entries into it.
            List<T> moResult = queryAllMOByFilter(new Condition(filter), new HashMap<>(paraMap));
            // Batches that return nothing are skipped; results are appended in batch order.
            if (CollectionUtils.isEmpty(moResult)) {
                continue;
            }
            mos.addAll(moResult);
        }
        return mos;
    }

    /**
     * Builds the basic parameters with the given recycle flag and the default page size, then
     * pages through the filter.
     */
    public List<T> queryAllMOByFilter(Condition condition, boolean includeRecycleBin)
            throws ServiceException {
        Map<String, String> paramMap = InvDaoUtil.getBasicParamMap(includeRecycleBin,
                String.valueOf(getMaxPageSize()));
        return queryAllMOByFilter(condition, paramMap);
    }

    /**
     * paramMap belongs to the caller and is changed here: after the first page it holds the
     * "marker" of the last page read. condition may be null, which is passed on as null.
     */
    public List<T> queryAllMOByFilter(Condition condition, Map<String, String> paramMap)
            throws ServiceException {
        List<T> allMoList = new ArrayList<>();
        String marker = null;
        PageResult<T> pageResult = null;
        do {
            if (StringUtils.isNotEmpty(marker)) {
                paramMap.put("marker", marker);
            }
            // each page gets its own copies: the DAOs consume recyelebin and wrap the filter in place
            pageResult = queryPageMOByFilter(new HashMap<>(paramMap),
                condition == null ? null : new Condition(condition.getFilter()));
            List<T> moList = pageResult.getPageObj();
            marker = pageResult.getMarker();
            if (CollectionUtils.isNotEmpty(moList)) {
                allMoList.addAll(moList);
            }
        } while (pageResult.isNotEnd());
        return allMoList;
    }

    public List<T> queryAllMOsByParamFilter(Map<String, String> filter, boolean includeRecycleBin)
            throws ServiceException {
        Map<String, String> paramMap = InvDaoUtil.getBasicParamMap(includeRecycleBin,
                String.valueOf(getMaxPageSize()));
        if (MapUtils.isNotEmpty(filter)) {
            paramMap.putAll(filter);
        }
        List<T> moList = new ArrayList<>();
        String marker = null;
        PageResult<T> pageRet;
        do {
            // Unlike queryAllMOByFilter, the marker key is always written, as null for the first
            // page, and the same map object goes to every page query.
            paramMap.put("marker", marker);
            pageRet = queryPageMOByParam(paramMap);
            List<T> data = pageRet.getPageObj();
            if (CollectionUtils.isNotEmpty(data)) {
                moList.addAll(data);
            }
            marker = pageRet.getMarker();
        } while (pageRet.isNotEnd());
        return moList;
    }

    /**
     * Fetches one page; the loops above rely on its getMarker and isNotEnd to continue or stop.
     */
    public abstract PageResult<T> queryPageMOByFilter(Map<String, String> paramMap,
            Condition condition) throws ServiceException;

    public Map<String, T> queryMOMapIncludeRecycleBin(Collection<String> uuids)
            throws ServiceException {
        List<T> mos = queryMOsByIds(uuids, true);
        return InvDaoUtil.getMOMap(mos);
    }

    /**
     * This and getSuperClass are handed to MarkerGetBusiness to select which ids are listed.
     */
    protected abstract Class<?> getNCEClass();

    protected abstract Class<?> getSuperClass();

    /**
     * Receives one batch from queryMOsByIds; an empty or null result is tolerated there and
     * skipped.
     */
    protected abstract List<T> queryMOByIds(List<String> ids, boolean includeRecycleBin)
            throws ServiceException;

    /**
     * Fetches one page by plain parameters for queryAllMOsByParamFilter; the map it receives
     * carries the marker.
     */
    protected abstract PageResult<T>
            queryPageMOByParam(Map<String, String> param) throws ServiceException;

}
