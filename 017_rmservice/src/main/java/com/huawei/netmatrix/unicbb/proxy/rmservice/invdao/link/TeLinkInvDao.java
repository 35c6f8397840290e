/*
 * Reads TE links as LinkMO objects, either by id, by query parameters or by a filter condition,
 * and fills in their operational state. Query results from TELinkQueryBusiness are translated from
 * TELinkNceDO with translateToSuperModel. Lookups by id and by condition then pass through
 * queryLinkMOsState, which asks StateMonitorProxy for one state per link id. queryAllLinksByParam
 * keeps calling queryPageMOByParam while the last page returned a marker, and it joins the pages
 * into one list. The class plugs into AbstractInvDao through the NCE class, super class, logger
 * and recycle-bin hooks.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.TELinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TeLinkInvDao extends AbstractInvDao<LinkMO> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TeLinkInvDao.class);

    private static final String KEY_TE_LINKS = "TELinks";

    private static final String NE_RESOURCE_TYPE = "FixedNetworkElement";

    /**
     * Shared Jackson type token that lets getResultObejcts rebuild a typed List<LinkMO> from the
     * TELinks entry of a response map.
     */
    private static final TypeReference<List<LinkMO>> LIST_LINKMO_REF = new TypeReference<List<LinkMO>>() {};

    @Autowired
    private TELinkQueryBusiness teLinkQueryBusiness;

    /**
     * Translate {@link TELinkNceDO} to {@link LinkMO}
     * 
     * @param nceModels {@link TELinkNceDO}
     * @return List {@link LinkMO}
     * @throws ServiceException ServiceException
     */
    public static List<LinkMO> translateToSuperModel(List<TELinkNceDO> nceModels) throws ServiceException {
        try {
            // The translation goes by reflection, so its checked InstantiationException and
            // IllegalAccessException are turned into an unchecked IllegalArgumentException below,
            // and only ServiceException is left for callers.
            ModelTranslater mt = new ModelTranslater();
            return (List) mt.translateObject(TELinkNceDO.class, LinkMO.class, nceModels);
        }
        catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Translate TopologicalLinkDO to TeLinkMO failed.");
        }
    }

    private static List<LinkMO> queryLinkMOsState(String resourceType, List<LinkMO> links) throws ServiceException {
        // A null or empty list is returned as it is, with no call to the state service.
        if (CollectionUtils.isEmpty(links)) {
            return links;
        }

        List<String> linkIds = getLinkIdsByLinkMos(links);
        // The state key is the resource type plus a suffix. For "TELink" it becomes
        // "TELink.operateState", and for "FixedNetworkElement" it becomes
        // "FixedNetworkElement.commuState".
        String stateType = resourceType + ".operateState";

        // Network elements report commuState instead of operateState
        if (resourceType.equals(NE_RESOURCE_TYPE)) {
            stateType = resourceType + ".commuState";
        }

        Map<String, String> results = StateMonitorProxy.getOperStateMap(stateType, linkIds);

        // The links are changed in place, and the same list instance is returned. Any link whose
        // id is missing from the state map gets "unknown" and a warning in the log, so no link is
        // left with its earlier state.
        for (LinkMO linkMO : links) {
            if (results.containsKey(linkMO.getId())) {
                linkMO.setOperState(results.get(linkMO.getId()));
            } else {
                linkMO.setOperState("unknown");
                LOGGER.warn("Link name = {}, id= {} status result is null.", linkMO.getName(), linkMO.getId());
            }
        }
        return links;
    }

    private static List<String> getLinkIdsByLinkMos(List<LinkMO> linkMOS) {
        List<String> linkIds = new ArrayList<>(linkMOS.size());
        for (LinkMO linkMO : linkMOS) {
            linkIds.add(linkMO.getId());
        }
        return linkIds;
    }

    /**
     * get result objects
     * 
     * @param map queryLinksByCondition response map
     * @param mapKey response map key
     * @param typeReference TypeReference
     * @param <T> some data
     * @return List T
     */
    public static <T> List<T> getResultObejcts(Map<String, Object> map, String mapKey,
            TypeReference<List<T>> typeReference) {
        // Returns null for a null or empty map. Otherwise the value under mapKey is written to
        // JSON and parsed back, which turns loosely typed content such as maps into instances of
        // the target type.
        if (MapUtils.isEmpty(map)) {
            return null;
        }
        return JsonUtil.fromJson(JsonUtil.toJson(map.get(mapKey)), typeReference);
    }

    protected LinkMO queryMOById(String uuid, boolean includeRecycle) throws ServiceException {
        // This wraps the batch lookup. When nothing matches, it returns an empty LinkMO instead of
        // null, and callers must check the id to tell a miss from a hit. With several matches,
        // only the first is returned.
        List<LinkMO> linkMOs = queryMOByIds(Lists.newArrayList(uuid), includeRecycle);
        if (CollectionUtils.isEmpty(linkMOs)) {
            return new LinkMO();
        }
        return linkMOs.get(0);
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @Override
    protected boolean supportRecycleBin() {
        return false;
    }

    @Override
    protected Class<?> getNCEClass() {
        return TELinkNceDO.class;
    }

    @Override
    protected Class<?> getSuperClass() {
        return LinkMO.class;
    }

    /**
     * @param uuids link ids
     * @param includeRecycle Not support
     * @return List LinkMO
     * @throws ServiceException ServiceException
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<LinkMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        // The business query gets an empty parameter map, so no field or recycle-bin filter is
        // applied here.
        Map<String, String> queryParam = new HashMap<>();
        List<TELinkNceDO> teLinkNceDOs = teLinkQueryBusiness.queryByIDs(uuids, queryParam);

        if (CollectionUtils.isEmpty(teLinkNceDOs)) {
            return Collections.emptyList();
        }
        List<LinkMO> links = translateToSuperModel(teLinkNceDOs);
        // The state is looked up only after translation, because queryLinkMOsState works on LinkMO
        // ids and setters.
        return queryLinkMOsState("TELink", links);
    }

    /**
     * @param paramMap paramMap
     * @return PageResult QueryLinksResponse
     * @throws ServiceException ServiceException
     */
    @Override
    protected PageResult<LinkMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // A null parameter map gives a null page. queryAllLinksByParam then fails on it, so that
        // caller must pass a map.
        if (null == paramMap) {
            return null;
        }
        PageResult<TELinkNceDO> pageResult = teLinkQueryBusiness.queryResourceByParam(paramMap);
        // The paging metadata (total, truncation flag and marker) is copied across unchanged. Only
        // the page objects are translated, and no state is filled in on this path.
        PageResult<LinkMO> superPageResult = new PageResult<LinkMO>();
        superPageResult.setTotalNum(pageResult.getTotalNum());
        superPageResult.setTrunk(pageResult.isTrunk());
        superPageResult.setMarker(pageResult.getMarker());
        superPageResult.setPageObj(translateToSuperModel(pageResult.getPageObj()));
        return superPageResult;
    }

    /**
     * Query TELink objects by condition and fill in their operate state
     * 
     * @param paramMap query parameters
     * @param condition query condition
     * @return PageResult QueryLinksResponse
     * @throws ServiceException ServiceException
     */
    @Override
    public PageResult<LinkMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition)
        throws ServiceException {
        Map<String, Object> responseMap = teLinkQueryBusiness.queryLinksByCondition(condition, paramMap);
        // The TELinks entry is cast to List<LinkMO> to fill in states and is then put back.
        // getResultObejcts below still re-parses it through JSON into a typed list.
        if (responseMap.get(KEY_TE_LINKS) != null) {
            List<LinkMO> linkList = (List<LinkMO>) responseMap.get(KEY_TE_LINKS);
            linkList = queryLinkMOsState("TELink", linkList);
            responseMap.put(KEY_TE_LINKS, linkList);
        }
        Object truncated = responseMap.get("isTruncated");
        Object marker = responseMap.get("marker");
        PageResult<LinkMO> pageResult = new PageResult<>();
        pageResult.setPageObj(getResultObejcts(responseMap, KEY_TE_LINKS, LIST_LINKMO_REF));
        // The marker and truncation flag are set only when the response has them, so PageResult
        // keeps its own defaults otherwise.
        Optional.ofNullable(marker).ifPresent(mker -> pageResult.setMarker((String) mker));
        if (truncated != null) {
            pageResult.setTrunk((Boolean) truncated);
        }
        Object total = responseMap.get("totalNum");
        // A missing totalNum is reported as -1. Any numeric type is accepted through
        // Number.intValue.
        pageResult.setTotalNum(total != null ? ((Number) total).intValue() : -1);
        return pageResult;
    }

    /**
     * query links by param
     * 
     * @param paramMap Map key value
     * @return List LinkMO
     * @throws ServiceException ServiceException
     */
    public List<LinkMO> queryAllLinksByParam(Map<String, String> paramMap) throws ServiceException {
        // Same as the two-argument form, but without the state lookup.
        return queryAllLinksByParam(paramMap, false);
    }

    /**
     * query links by param
     * 
     * @param paramMap Map key value
     * @param isQueryOperState is query operState
     * @return List LinkMO
     * @throws ServiceException ServiceException
     */
    public List<LinkMO> queryAllLinksByParam(Map<String, String> paramMap, boolean isQueryOperState)
        throws ServiceException {
        // The caller's map is changed: it gets defaults (recycle bin included, page size 1000)
        // unless it already has them, and the marker key is overwritten during paging.
        paramMap.putIfAbsent("recyelebin", "include");
        paramMap.putIfAbsent("limit", String.valueOf(1000));
        PageResult<LinkMO> result = queryPageMOByParam(paramMap);
        LOGGER.warn("TeLinkInvDao::query, total:{}, marker:{}", result.getTotalNum(), result.getMarker());
        List<LinkMO> linkList = new ArrayList<>();
        linkList.addAll(result.getPageObj());
        // Paging goes on while the last page gave a non-empty marker. For example, if the service
        // returns markers after the first two pages of 1000 and none after the third, three
        // queries run and all results are appended in order.
        while (StringUtils.isNotEmpty(result.getMarker())) {
            // continue from where the previous page ended
            paramMap.put("marker", result.getMarker());
            result = queryPageMOByParam(paramMap);
            linkList.addAll(result.getPageObj());
        }
        if (isQueryOperState) {
            // Here the state is looked up once for the whole joined list after paging, not once
            // per page.
            LinkOperateStatusBusiness.queryLinkMOsState("TELink.operateState", linkList);
        }
        LOGGER.warn("TeLinkInvDao::query finish, linkList.size:{}", linkList.size());
        return linkList;
    }

}
