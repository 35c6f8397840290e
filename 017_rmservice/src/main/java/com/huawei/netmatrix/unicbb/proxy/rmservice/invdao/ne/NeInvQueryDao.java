/*
 * Looks up network element inventory in the NCE resource model and returns it as NetworkElementMO
 * objects. Most methods go through the injected business beans, which load MENceDO records by id,
 * filter or relation and translate them with translateToMo. Several of those paths then call
 * neStateServiceBusiness.queryNeMosState to fill in operState on the translated objects. The other
 * methods (query, queryNEByIDs and the methods built on it) build an RSSProxyBean request
 * directly, with join conditions on the NCD and FD relations, and translate the records with
 * ModelTranslater without fetching state. Large id lists are split into batches: native ids by
 * getMaxPageSize(), physical NE ids by 30, and each batch is queried on its own.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.NetworkElementQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter.NEFilterParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ParamUuidCheckException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.FilterBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ResourcePageHelper;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * NE主机数据查询
 *
 */
@Component
public class NeInvQueryDao extends AbstractInvDao<NetworkElementMO> {

    /**
     * Relation and target class names are used in pairs by buildRelatedResCond: NCDHasNEs joins to
     * NetworkControllDomain, and FDHasNEs joins to ForwardingDomain.
     */
    protected static final String REL_NCD_NE = "NCDHasNEs";

    protected static final String REL_FD_NE = "FDHasNEs";

    protected static final String RES_NCD = "NetworkControllDomain";

    protected static final String RES_FD = "ForwardingDomain";

    private static final Logger LOGGER = LoggerFactory.getLogger(NeInvQueryDao.class);

    /**
     * Used by the business-bean paths to load NCE models by id and to turn MENceDO pages into
     * NetworkElementMO lists.
     */
    @Autowired
    private MEQueryBusiness meQueryBusiness;

    @Autowired
    private NetworkElementQueryBusiness networkElementQueryBusiness;

    /**
     * Called after translation to set operState on the MOs in place. Its own empty check makes
     * calls on an empty list harmless.
     */
    @Autowired
    private NeStateServiceBusiness neStateServiceBusiness;

    @Autowired
    private MEQueryRelationBusiness meQueryRelationBusiness;

    /**
     * Both relation keys are first set to "exclude" and then raised to "include" only when the
     * matching flag is true. For example, includeOperState=true and includeFdInfo=false give
     * relationoperState=include and relationforwardingdomainID=exclude. The only caller here
     * passes false for includeFdInfo. The key name "recyelebin" is written exactly as shown.
     */
    private static void buildFilterPara(Map<String, String> filter, boolean includeRecylebin,
        boolean includeOperState, boolean includeFdInfo) {
        filter.put("relationoperState", "exclude");
        filter.put("relationforwardingdomainID", "exclude");
        filter.put("recyelebin", ResourceConstant.transRecylebinFlg(includeRecylebin));
        if (includeOperState) {
            filter.put("relationoperState", "include");
        }
        if (includeFdInfo) {
            filter.put("relationforwardingdomainID", "include");
        }
    }

    /**
     * 根据UUID查询MO
     *
     * @param uuid 设备id
     * @return NE的查询结果
     * @throws ServiceException 调用接口异常时抛出
     */
    public NetworkElementMO queryMOById(String uuid) throws ServiceException {
        // An empty parameter map is passed as the query parameters. Returns null both when no
        // record exists and when the manufacturer filter in queryNEMOByIDs drops the record.
        List<NetworkElementMO> elementMOS = queryNEMOByIDs(Arrays.asList(uuid), new HashMap<>());
        if (CollectionUtils.isEmpty(elementMOS)) {
            getLogger().error("getResult::mos::isNull");
            return null;
        }
        return elementMOS.get(0);
    }

    @Override
    public PageResult<NetworkElementMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // When an "ids" entry is present, the id path is taken and paging is skipped. The returned
        // PageResult carries only the object list, with no marker or total. The whole paramMap,
        // including "ids", is passed on as query parameters.
        if (!StringUtils.isEmpty(paramMap.get("ids"))) {
            List<NetworkElementMO> networkElementMOS =
                queryNEMOByIDs(ListUtil.stringToList(paramMap.get("ids")), paramMap);
            PageResult<NetworkElementMO> pageResult = new PageResult();
            pageResult.setPageObj(networkElementMOS);
            return pageResult;
        }
        // When no ids are given, the base page query runs. The result page is built from
        // ncePageResult, and then its object list is replaced by the translated MOs. State is
        // fetched only when that list is non-empty.
        PageResult<MENceDO> ncePageResult = networkElementQueryBusiness.queryMEsBase(paramMap);
        PageResult<NetworkElementMO> pageResult = new PageResult(ncePageResult);
        List<NetworkElementMO> managedElementMOList = meQueryBusiness.translateToMo(ncePageResult.getPageObj());
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(managedElementMOList)) {
            neStateServiceBusiness.queryNeMosState(managedElementMOList);
        }
        pageResult.setPageObj(managedElementMOList);
        return pageResult;
    }

    @Override
    public PageResult<NetworkElementMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition)
        throws ServiceException {
        // The recycle-bin flag stays in paramMap: the query built from it applies it to every page
        // and to the count.
        PageResult<MENceDO> ncePageResult = networkElementQueryBusiness.queryMEsByFilter(condition, paramMap);
        // No empty check is needed here, because queryNeMosState returns at once on an empty list.
        List<NetworkElementMO> managedElementMOList = meQueryBusiness.translateToMo(ncePageResult.getPageObj());
        neStateServiceBusiness.queryNeMosState(managedElementMOList);
        // Marker, total and trunk flag are copied field by field so callers can keep paging.
        // queryNeByPhyNeIDs relies on the marker returned here.
        PageResult<NetworkElementMO> pageResult = new PageResult();
        pageResult.setPageObj(managedElementMOList);
        pageResult.setMarker(ncePageResult.getMarker());
        pageResult.setTotalNum(ncePageResult.getTotalNum());
        pageResult.setTrunk(ncePageResult.isTrunk());
        return pageResult;
    }

    /**
     * 根据设备标识查询
     *
     * @param neNativeIds 查询的设备标识
     * @param paraMap 查询的参数
     * @return 查询结果
     * @throws ServiceException 调用接口异常时抛出
     */
    public List<NetworkElementMO> queryMOsByNativeIds(List<String> neNativeIds, Map<String, String> paraMap)
        throws ServiceException {
        // Null or empty input returns a new mutable list without any remote query.
        if (CollectionUtils.isEmpty(neNativeIds)) {
            return new ArrayList<>();
        }

        // One query per batch of at most getMaxPageSize() ids. For example, 250 ids with a limit
        // of 100 become three queries of 100, 100 and 50. The list is copied before splitting, so
        // the caller's list is only read. Each batch gets its own copy of paraMap, since the
        // paging loop writes its "marker" entries into it.
        List<List<String>> batchIdList = ListUtil.splitList(new ArrayList<>(neNativeIds), this.getMaxPageSize());
        if (CollectionUtils.isEmpty(batchIdList)) {
            return new ArrayList<>();
        }
        List<NetworkElementMO> mos = new ArrayList<>();
        for (List<String> subIds : batchIdList) {
            // The results of each batch are appended in batch order. A batch with no matches adds
            // nothing.
            List<NetworkElementMO> moResult = queryAllMOByFilter(ConditionUtil.buildNeNativeCondition(subIds),
                new HashMap<>(paraMap));
            if (CollectionUtils.isEmpty(moResult)) {
                continue;
            }
            mos.addAll(moResult);
        }
        return mos;
    }

    /**
     * 根据拓展属性查询
     *
     * @param paramMap 参数map
     * @param condition 过滤条件
     * @return MO列表
     * @throws ServiceException 查询异常时抛出
     */
    public List<NetworkElementMO> queryMOByFilter(Map<String, String> paramMap, Condition condition)
        throws ServiceException {
        // Only the single page that paramMap selects is returned. No marker or total comes back,
        // so the caller cannot continue paging from this result.
        PageResult<MENceDO> ncePageResult = networkElementQueryBusiness.queryMEsByFilter(condition, paramMap);
        List<NetworkElementMO> managedElementMOList = meQueryBusiness.translateToMo(ncePageResult.getPageObj());
        neStateServiceBusiness.queryNeMosState(managedElementMOList);
        return managedElementMOList;
    }

    /**
     * 根据IDS查询
     *
     * @param uuidList id列表
     * @param queryParams 查询参数
     * @return 查询的NE
     * @throws ServiceException 调用接口抛出异常时抛出
     */
    public List<NetworkElementMO> queryNEMOByIDs(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        // Records whose manufacturer is null, or equals the fixed vendor name ignoring case, are
        // kept. All other records are dropped before translation, so they never reach the caller.
        List<MENceDO> meNceDOS = meQueryBusiness.queryNCEModels(uuidList, queryParams);
        List<NetworkElementMO> mes = meQueryBusiness.translateToMo(
            meNceDOS.stream().filter((me) -> me.getManufacturer() == null || "Huawei".equalsIgnoreCase(
                me.getManufacturer())).collect(Collectors.toList()));
        // The empty result is an immutable list, so callers must not add to it.
        if (CollectionUtils.isEmpty(mes)) {
            LOGGER.info("query result is null");
            return Collections.emptyList();
        }
        neStateServiceBusiness.queryNeMosState(mes);
        return mes;
    }

    /**
     * 根据资源类型及ID查询
     *
     * @param uuid id
     * @param userId  用户id
     * @return MO
     * @throws ServiceException 调用接口出错时抛出
     */
    public NetworkElementMO query(String uuid, String userId) throws ServiceException {
        // A null or empty uuid is rejected with ParamUuidCheckException instead of returning null.
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.warn("NeInvQueryDao::query faild, uuid is null or empty!!");
            // 抛出uuid为空时的查询异常
            throw new ParamUuidCheckException();
        }
        // This is the only request here that sets a userId. It always excludes the recycle bin,
        // joins the NCD and FD relations, and passes null for the field list.
        RSSProxyBean proxyBean = new RSSProxyBean().resource(MENceDO.class);
        proxyBean.setUserId(userId);

        QueryResponse<MENceDO> queryRsp = proxyBean.recyclebin("exclude").buildJoinConditions(buildRelatedResCond())
            .getResourceByResId(Arrays.asList(uuid), new TypeReference<QueryResponse<MENceDO>>() {},
                null);
        if (CollectionUtils.isEmpty(queryRsp.getObjList())) {
            return null;
        }
        // Only the first record is translated. No operState is fetched on this path.
        return (NetworkElementMO) CastUtil
            .castModel(new ModelTranslater().translate(MENceDO.class, NetworkElementMO.class, queryRsp.getObjList().get(0)));
    }

    /**
     * Builds two "in" joins aliased "ncd" and "fd", each pulling the listed relation columns; the
     * FD join also pulls isBorderNE. A new list is built on every call, so callers cannot share or
     * alter one instance.
     */
    private List<JoinCondition> buildRelatedResCond() {
        List<JoinCondition> conditions = new ArrayList();
        JoinCondition ncdCond = new JoinCondition("in", "ncd", Arrays.asList("source_Instance_Id", "relation_Id"));
        ncdCond.setRelationName(REL_NCD_NE);
        ncdCond.setTargetClassName(RES_NCD);
        conditions.add(ncdCond);
        JoinCondition fdCond =
            new JoinCondition("in", "fd", Arrays.asList("source_Instance_Id", "relation_Id", "isBorderNE"));
        fdCond.setRelationName(REL_FD_NE);
        fdCond.setTargetClassName(RES_FD);
        conditions.add(fdCond);
        return conditions;
    }

    /**
     * 根据UUID列表查询
     *
     * @param uuids 设备id列表
     * @return MO列表
     * @throws ServiceException 调用接口异常时抛出
     */
    public List<NetworkElementMO> queryMOByUuidList(List<String> uuids) throws ServiceException {
        // Same lookup as queryMOByUuidListWithRecycle, with recycle-bin records left out.
        return queryMOByUuidListWithRecycle(uuids, "exclude");
    }

    /**
     * 根据UUID列表查询
     *
     * @param uuids 设备id列表
     * @return MO列表
     * @throws ServiceException 调用接口异常时抛出
     */
    public List<NetworkElementMO> queryMOByUuidListWithRecycle(List<String> uuids, String recycleFlag)
        throws ServiceException {
        if (CollectionUtils.isEmpty(uuids)) {
            LOGGER.warn("queryMOByUuidList::queryMOByUuidList uuids is null or empty!!");
            return new ArrayList<>(0);
        }
        // Nulls and empty strings are removed from a copy, so the caller's list is left as it is.
        // If every entry is blank, queryNEByIDs still runs with an empty list.
        uuids = new ArrayList<>(uuids);
        uuids.removeAll(Collections.singleton(null));
        uuids.removeAll(Collections.singleton(""));
        // Passing null for fields leaves the choice of returned attributes to the request
        // defaults.
        return queryNEByIDs(uuids, null, recycleFlag);
    }

    /**
     * 查询设备,可同时查询回收站数据
     *
     * @param uuid 设备id
     * @return NE
     * @throws ServiceException 调用接口异常时抛出
     */
    public NetworkElementMO queryNeByIdIncludeRecycleBin(String uuid) throws ServiceException {
        // Unlike queryMOById, this path does not go through the manufacturer filter and does not
        // fill in operState.
        return queryNeById(uuid, "include");
    }

    /**
     * 查询设备
     *
     * @param uuid 设备id
     * @param recycle 是否包含回收站数据
     * @return NE
     * @throws ServiceException 调用接口异常时抛出
     */
    public NetworkElementMO queryNeById(String uuid, String recycle) throws ServiceException {
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.warn("NeInvQueryDao::query faild, uuid is null or empty!!");
            // 抛出uuid为空时的查询异常
            throw new ParamUuidCheckException();
        }
        // Because queryNEByIDs fetches no state, operState keeps whatever value the translation
        // gave it.
        List<NetworkElementMO> nes = queryNEByIDs(Arrays.asList(uuid), null, recycle);
        if (CollectionUtils.isEmpty(nes)) {
            return null;
        }
        return nes.get(0);
    }

    /**
     * 根据设备列表查询
     *
     * @param neIDList    设备ID列表
     * @param fields      查询的属性项
     * @param recyclebin 是否包含回收站数据
     * @return NE列表
     * @throws ServiceException 调用接口异常时抛出
     */
    public List<NetworkElementMO> queryNEByIDs(List<String> neIDList, List<String> fields, String recyclebin)
        throws ServiceException {
        // No userId is set, unlike query(). Recycle-bin handling comes straight from the
        // recyclebin string, and the relation joins are always added.
        RSSProxyBean proxyBean = new RSSProxyBean().resource(MENceDO.class);
        QueryResponse<MENceDO> queryRsp = proxyBean.recyclebin(recyclebin)
            .buildJoinConditions(buildRelatedResCond())
            .getResourceByResId(neIDList,new TypeReference<QueryResponse<MENceDO>>() {} , fields);
        if (CollectionUtils.isEmpty(queryRsp.getObjList())) {
            // The immutable empty list here and the translated list are the two possible results;
            // null is never returned.
            return Collections.emptyList();
        }
        return (List<NetworkElementMO>) CastUtil
            .castModel(new ModelTranslater().translate(MENceDO.class, NetworkElementMO.class, queryRsp.getObjList()));
    }

    /**
     * 根据设备ID查询设备名称
     *
     * @param uuid 设备id
     * @return 设备名称
     * @throws ServiceException 调用接口异常时抛出
     */
    public String queryNameById(String uuid) throws ServiceException {
        // Passes false for includeRecylebin.
        return queryNameById(uuid, false);
    }

    /**
     * 根据设备ID查询设备名称
     *
     * @param uuid 设备id
     * @return 设备名称
     * @throws ServiceException 调用接口异常时抛出
     */
    public String queryNameById(String uuid, boolean includeRecylebin) throws ServiceException {
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.warn("queryNameById::query faild, uuid is null or empty!!");
            // 抛出uuid为空时的查询异常
            throw new ParamUuidCheckException();
        }
        // Requests only the resId and name fields, which keeps the response small when just the
        // name is needed.
        List<NetworkElementMO> nes = queryNEByIDs(Arrays.asList(uuid), Arrays.asList("resId", "name"),
            ResourceConstant.transRecylebinFlg(includeRecylebin));
        if (CollectionUtils.isEmpty(nes)) {
            LOGGER.warn("ne is not exist, neId is: {}", uuid);
            return null;
        }
        // 取名称
        return nes.get(0).getName();
    }

    /**
     * Builds a map from id to name for the found NEs. Ids with no match are absent from the map,
     * and an empty map is returned when nothing matches. The input list is passed through without
     * a null or empty check.
     */
    public Map<String, String> queryNameByIds(List<String> uuids, boolean includeRecylebin) throws ServiceException {
        List<NetworkElementMO> networkElementMOS = this
            .queryNEByIDs(uuids, Arrays.asList("resId", "name"), ResourceConstant.transRecylebinFlg(includeRecylebin));
        Map<String, String> nameMaps = new HashMap();
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(networkElementMOS)) {
            networkElementMOS.forEach((ne) -> {
                nameMaps.put(ne.getId(), ne.getName());
            });
        }
        return nameMaps;
    }

    /**
     * The map is keyed by getId(), and a later MO with the same id replaces an earlier one.
     * queryNesByIds never returns null, so moList.size() is always safe to call.
     */
    public Map<String, NetworkElementMO> queryNeMapByIds(List<String> neIds, boolean includeRecylebin,
        boolean includeOperState) throws ServiceException {
        List<NetworkElementMO> moList = queryNesByIds(neIds, includeRecylebin, includeOperState);
        Map<String, NetworkElementMO> result = new HashMap(moList.size());
        for (NetworkElementMO mo : moList) {
            result.put(mo.getId(), mo);
        }

        return result;
    }

    public List<NetworkElementMO> queryNesByIds(List<String> neIds, boolean includeRecylebin, boolean includeOperState)
        throws ServiceException {
        Map<String, String> filter = new HashMap();
        // FD info is never requested here. The operState relation is included only when
        // includeOperState is true.
        buildFilterPara(filter, includeRecylebin, includeOperState, false);
        List<MENceDO> doList = meQueryBusiness.queryNCEModels(neIds, filter);
        if (CollectionUtils.isEmpty(doList)) {
            LOGGER.warn("there have no ne {} when get basic info map", JsonUtil.toJson(neIds));
            return Collections.emptyList();
        }
        List<NetworkElementMO> nes = meQueryBusiness.translateToMo(doList);

        // State is fetched only on request, which matches the relationoperState flag set in the
        // filter.
        if (includeOperState) {
            neStateServiceBusiness.queryNeMosState(nes);
        }
        return nes;
    }

    /**
     * 根据转发域查询网元信息
     *
     * @param fdId     转发域id
     * @param paramMap 分页查询的参数
     * @return NE的分页查询结果
     * @throws ServiceException 调用接口异常时抛出
     */
    public PageResult<NetworkElementMO> queryMEByFdId(String fdId, Map<String, String> paramMap)
        throws ServiceException {
        // A null paramMap becomes an immutable empty map, which is then wrapped in NEFilterParam.
        // The literals below have the same values as RES_FD and REL_FD_NE.
        Map<String, String> filter = paramMap != null ? paramMap : Collections.emptyMap();
        NEFilterParam filterParam = new NEFilterParam(filter);
        // 目标对象名称
        final String resClassName = "ForwardingDomain";
        // 关系字段名称
        final String relationName = "FDHasNEs";
        PageResult<MENceDO> ncePageResult = meQueryRelationBusiness
            .queryMEByRelation(fdId, filter, resClassName, relationName, filterParam);

        List<NetworkElementMO> managedElementMOList = meQueryBusiness.translateToMo(ncePageResult.getPageObj());
        // The page is built from ncePageResult and its objects are replaced by the translated MOs.
        // No operState is fetched on this path.
        PageResult<NetworkElementMO> pageResult = new PageResult(ncePageResult);
        pageResult.setPageObj(managedElementMOList);
        return pageResult;
    }

    @Override
    protected List<NetworkElementMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        // An empty field list is passed here, where the other callers of queryNEByIDs pass null or
        // named fields.
        String recycle =
            includeRecycle ? "include" : "exclude";
        List<NetworkElementMO> nes = queryNEByIDs(uuids, Lists.newArrayList(), recycle);
        neStateServiceBusiness.queryNeMosState(nes);
        return nes;
    }

    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    /**
     * Overrides the base-class hook to report that NE queries support the recycle bin.
     */
    @Override
    protected boolean supportRecycleBin() {
        return true;
    }

    /**
     * Together with getSuperClass, this names the same MENceDO to NetworkElementMO pair that the
     * translate calls in this class use.
     */
    @Override
    protected Class<?> getNCEClass() {
        return MENceDO.class;
    }

    @Override
    protected Class<?> getSuperClass() {
        return NetworkElementMO.class;
    }

    /**
     * 根据物理ne列表查询对应的逻辑ne列表
     *
     * @param phyNeIds 物理neid
     * @param paramMap 查询参数
     * @return 查询的逻辑NE列表
     * @throws ServiceException 调用接口异常时抛出
     */
    public List<NetworkElementMO> queryNeByPhyNeIDs(final List<String> phyNeIds,
        Map<String, String> paramMap) throws ServiceException {
        // Null or empty input returns at once, before paramMap is touched.
        if (CollectionUtils.isEmpty(phyNeIds)) {
            LOGGER.warn("NeInvQueryDao::queryNeByPhyNeIDs faild, uuids is null or empty!!");
            return new ArrayList<>(0);
        }
        List<NetworkElementMO> elementMOS = new ArrayList<>();
        // Batches hold at most 30 ids. For example, 65 ids become batches of 30, 30 and 5, and
        // each batch is paged through to the end before the next one starts.
        List<List<String>> splitLists = ListUtil.splitList(phyNeIds, 30);
        for (List<String> subList : splitLists) {
            // This writes into the caller's paramMap, so the map must be mutable. Each batch
            // overwrites phyNeID, and after the call the map still holds the last batch's phyNeID,
            // pageNum and marker.
            paramMap.put("phyNeID", FilterBuilder.getInstance().buildFilterStr(subList));
            ResourcePageHelper.forEach((pageNum, marker) -> {
                paramMap.put("pageNum", String.valueOf(pageNum));
                paramMap.put("marker", marker);
                // An empty Condition is passed, so the batch's ids reach the query only through
                // the phyNeID entry in paramMap. The returned marker is handed back to
                // ResourcePageHelper to fetch the next page.
                PageResult<NetworkElementMO> result = queryPageMOByFilter(paramMap, new Condition());
                elementMOS.addAll(result.getPageObj());
                return result.getMarker();
            });
        }
        return elementMOS;
    }
}
