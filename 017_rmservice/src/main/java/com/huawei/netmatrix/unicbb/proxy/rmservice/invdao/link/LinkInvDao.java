/*
 * Provides the link inventory operations of the proxy: each method turns LinkMO objects or query
 * inputs into calls on LinkProxyBusiness or LinkQueryBusiness, translating between LinkMO and
 * LinkNceDO on the way in and out. Writes follow fixed sequences: add assigns IDs, sends a batch
 * add and then sets operState; update reads the stored links with the recycle bin included, merges
 * the incoming values onto them and writes the merge back. Delete only moves links to the recycle
 * bin, and recover calls recoverFromRecycleBin on each link and then runs the same update. Several
 * query methods write paging keys into the condition map they are given, so callers that reuse a
 * map will see those keys.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.BaseMOUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ComplexResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.LinkTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ConditionUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.InvDaoUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * link查询类
 *
 */
@Service
public class LinkInvDao extends AbstractInvDao<LinkMO> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LinkInvDao.class);

    @Autowired
    private LinkProxyBusiness linkProxyBusiness;

    @Autowired
    private LinkQueryBusiness linkQueryBusiness;

    @Autowired
    private LinkOperateStatusBusiness linkOperateStatusBusiness;

    /**
     * Nests one crossLayer EQUAL "1" condition as a complex filter inside the outer filter;
     * queryAllCrossLink passes the result to the base class's filter query.
     */
    public static Condition buildCrossLinkCondition() {
        // 构建filter
        Filter filter = new Filter();
        Filter crossLinkFilter = new Filter();
        // 查询跨层链路
        PropertyFilterCondition<String> simple = new PropertyFilterCondition<>("crossLayer", "1");
        simple.setOperator(Constants.Operator.EQUAL.toString());
        crossLinkFilter.addSimple(simple);
        filter.addComplex(crossLinkFilter);

        // 构建查询
        Condition condition = new Condition();
        condition.setFilter(filter);
        return condition;
    }
    /**
    * @Description link增加功能，通过LinkProxyBusiness创建link,同时对增加的link设置operState
    * @Param [curMO]
    * @return void
    */
    public void addMO(LinkMO curMO) throws ServiceException {
        // Wraps the single link in a one-element list so it goes through the same ID, add and
        // operState sequence as a batch.
        addMO(Arrays.asList(new LinkMO[]{curMO}));
    }

    /**
     * The steps all work on the caller's list objects: IDs are set first so they are present when
     * the list is translated and sent. operState is updated last, and only if the remote add did
     * not throw.
     */
    public void addMO(List<LinkMO> curMOList) throws ServiceException {
        //1.为每条link设置一个ID
        BaseMOUtil.createAndSetMOId(curMOList);
        //2.请求创建接口
        linkProxyBusiness.batchAdd(LinkQueryBusiness.translateToNceModel(curMOList));
        //3.设置operState
        linkOperateStatusBusiness.updateOperState(curMOList);
    }


    /**
    * @Description link删除功能，通过LinkProxyBusiness将link删除到回收站
    * @Param [uuid]
    * @return void
    */
    public void deleteMO(String uuid)throws ServiceException
    {
        // A null or empty uuid is logged and ignored, so no remote call is made.
        if(StringUtils.isEmpty(uuid)){
            LOGGER.warn("LinkInvDao::deleteMO faild, uuid is null or empty!!");
            return;
        }
        deleteMO(Arrays.asList(new String[]{uuid}));
    }

    public void deleteMO(List<String> uuids)throws ServiceException{
        if(CollectionUtils.isEmpty(uuids)){
            LOGGER.warn("LinkInvDao::deleteMO faild, uuids is null or empty!!");
            return;
        }
        // Links are moved to the recycle bin rather than removed, which is why updateMO and
        // recoverMO can still find them by ID with recyelebin set to include.
        linkProxyBusiness.deleteToRecycleBin(uuids);
    }

    /**
    * @Description link恢复功能，从回收站恢复后更新link
    * @Param [curLinkList]
    * @return void
    */
    public void recoverMO(List<LinkMO>  curLinkList) throws ServiceException
    {
        // curLinkList must not be null. Each link is marked as restored on the caller's objects
        // before updateMO sends them.
        for (LinkMO link:curLinkList){
            link.recoverFromRecycleBin();
        }
       updateMO(curLinkList);
    }


    /**
    * @Description link修改功能，通过LinkProxyBusiness修改link信息
    * @Param [curLinkMO]
    * @return void
    */
    public void updateMO(LinkMO curLinkMO) throws ServiceException{
        updateMO(Arrays.asList(new LinkMO[]{curLinkMO}));
    }

    public void updateMO(List<LinkMO> curMOList) throws ServiceException{
        // 1. 按照ID列表查询
        List<String> idList = BaseMOUtil.getModelIDList(curMOList);
        // The lookup includes the recycle bin so that links being recovered, which are still
        // there, are found and merged.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("recyelebin", "include");
        List<LinkNceDO> nceLinkList = linkProxyBusiness.queryById(idList,queryParams);
        List<LinkMO> superDBLinkList = LinkQueryBusiness.translateToSuperModel(nceLinkList);
        // 2.更新数据
        superDBLinkList = BaseMOUtil.mergeUpdateObjList(curMOList, superDBLinkList);

        // 3. 转换为nce model后更新
        if (CollectionUtils.isNotEmpty(superDBLinkList)) {
            // Only the merged stored copies are sent, and no update call is made when the merged
            // list is null or empty.
            linkProxyBusiness.update(LinkQueryBusiness.translateToNceModel(superDBLinkList));
        }

    }

    /**
     * Sends baseMo as a single-element update and counts it as successful only when the first
     * returned map has id among its values; otherwise it returns null. The id argument is used
     * only for this check, not to pick the link.
     */
    public LinkMO updateMOById(final String id, final LinkMO baseMo) throws ServiceException {
        List<Map<String, String>> result = linkProxyBusiness.updates(Lists.newArrayList(baseMo));
        if ( CollectionUtils.isEmpty(result) || !result.get(0).containsValue(id) ){
            return null;
        }
        return baseMo;
    }


    /**
     * Shorthand that excludes the recycle bin and skips operState.
     */
    public List<? extends LinkMO> query(List<String> uuidList) throws ServiceException {
        return query(uuidList,false, false);
    }

    /**
     * 按ID查询link，可同时查询operState
     *
     * @param uuidList
     * @param isIncludeRecycle
     * @param isQueryOperState
     * @return
     */
    public List<LinkMO> query(List<String> uuidList, boolean isIncludeRecycle, boolean isQueryOperState) throws ServiceException {
        if(CollectionUtils.isEmpty(uuidList)){
            LOGGER.warn("LinkInvDao::query faild, uuidList is null or empty!!");
            return new ArrayList<>(0);
        }

        Map<String, String> queryParam = new HashMap<>();
        // The recycle flag becomes recyelebin=include or exclude, the same key that updateMO and
        // query(Map) use.
        queryParam.put("recyelebin", isIncludeRecycle ? "include" : "exclude");
        List<LinkNceDO> linkNceList = linkProxyBusiness.queryById(uuidList, queryParam);



        List<LinkMO> linkMOList = LinkQueryBusiness.translateToSuperModel(linkNceList);
        // operState is filled in by a separate call on the translated links, so callers that don't
        // need it skip that call.
        if (isQueryOperState) {
            linkOperateStatusBusiness.updateOperState(linkMOList);
        }


        return linkMOList;
    }

    /**
     * Fetches every page for the condition and mutates the caller's map: recyelebin defaults to
     * include, and queryMOByPage writes limit and marker into it. The first page size comes from
     * limit when present, otherwise 1000. Integer.parseInt throws NumberFormatException on a
     * non-numeric limit. Later pages always ask for 1000, so limit=200 gives a first request of
     * 200 followed by requests of 1000 until the result stops reporting a further page.
     */
    public List<LinkMO> query(Map<String, String> condition) throws ServiceException{
        condition.putIfAbsent("recyelebin", "include");
        int pageCapacity = 1000;  //默认初始页大小1000条数据
        if(condition.containsKey("limit")){
            pageCapacity = Integer.parseInt(condition.get("limit"));
        }
        //1.查询第一段link数据
        ComplexResult<LinkMO> result = queryMOByPage(condition, pageCapacity, null);
        LOGGER.warn("LinkInvDao::query, total:{}, marker:{}", result.getTotal(), result.getMarker());
        List<LinkMO> linkList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(result.getData())) {
            linkList.addAll(result.getData());
        }

        // Each page's marker is passed to the next request, so pages must be fetched in order.
        while (result.isPageNotEnd()) {
            result = queryMOByPage(condition, 1000, result.getMarker());
            linkList.addAll(result.getData());
        }

        LOGGER.warn("LinkInvDao::query finish, linkList.size:{}", linkList.size());
        return linkList;
    }

    /**
     * Returns the first link found, or null when none is.
     */
    public LinkMO queryById(String uuid, boolean isIncludeRecycle, boolean isQueryOperState) throws ServiceException {
        List<LinkMO> linkMOList = query(Arrays.asList(uuid), isIncludeRecycle, isQueryOperState);
        if (CollectionUtils.isNotEmpty(linkMOList)) {
            return linkMOList.get(0);
        } else {
            return null;
        }
    }

    public List<LinkMO> queryLinkKeyForLTP(List<String> ltpIds) throws ServiceException {
        // Only the fields LinkKey compares or keeps, plus name, are requested. Recycled links are
        // included so that LinkManagementDao can tell restorable links from live ones.
        String linkFields = "id,deletetime,name,logicalType,aEnd,zEnd";
        List<LinkNceDO> linkNceList = linkProxyBusiness.queryByLtp(ltpIds, "include", LinkTranslater.getNceFields(linkFields));
        return LinkQueryBusiness.translateToSuperModel(linkNceList);
    }

    /*
     根据nativeid来查询link列表
     */
    public List<LinkMO> queryByNativeId(final List<String> nativeIds, final Map<String, String> condition) throws ServiceException
    {
        if(CollectionUtils.isEmpty(nativeIds)){
            LOGGER.warn("LinkInvDao::queryLinkBynativeIDs faild, nativeIds is null or empty!!");
            return new ArrayList<>(0);
        }

        // Each child task receives a sub-list of nativeIds and runs the full paged query(Map); the
        // list the executor returns is the result.
        ParallelTaskExecutor executor = SpringContextHelper.getBean(ParallelTaskExecutor.class);
        return executor.doQueryParallelByObject(30,
                nativeIds, new ParallelTaskIF<LinkMO>(){
                    private static final long serialVersionUID = 1900406735884008427L;

                    @Override
                    public List<LinkMO> doChildTask(Object[] params, List<?> subList)
                            throws ServiceException {
                        // 每个子任务使用独立的查询条件
                        Map<String, String> subCondition = new HashMap<>(condition);
                        // The condition is copied per task because query(Map) writes recyelebin,
                        // limit and marker into its map, so a shared map would leak one task's
                        // marker into another. The sub-list's IDs are joined with '|' into the
                        // nativeID value.
                        subCondition.put("nativeID", ListUtil.listToString(CastUtil.castList(subList), '|'));
                        return query(subCondition);
                    }

                    @Override
                    public String getChildTaskFailedInfo() {
                        // Text identifying this query in the executor's child-task failure
                        // information.
                        return "LinkInvDao::queryLinkBynativeIDs";
                    }

                }, null);
    }

    /*
  重载：根据nativeid来查询link列表
   */
    public List<LinkMO> queryByNativeId(final List<String> nativeIds, final List<String> fields) throws ServiceException{
        // A fresh map is built, so no caller map is mutated; fields is added only when non-empty
        // and is otherwise left out of the request.
        Map<String, String> conditionMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(fields)) {
            conditionMap.put("fields", ListUtil.listToString(fields));
        }
        return queryByNativeId(nativeIds, conditionMap);
    }

    /**
     * A null map is replaced with a new one; otherwise the caller's map itself receives limit and,
     * when marker is non-null, marker. The returned ComplexResult carries the page's truncation
     * flag, next marker, translated links and total count.
     */
    public ComplexResult<LinkMO> queryMOByPage(Map<String, String> inputCondition, int pageCapacity, String marker) throws ServiceException{
        Map<String, String> condition = inputCondition;
        if(condition == null){
            condition = new HashMap<>();
        }
        condition.put("limit", String.valueOf(pageCapacity));
        if(marker != null){
            condition.put("marker", marker);
        }
        PageResult<LinkNceDO> pageResult = linkProxyBusiness.query(condition);
        return new ComplexResult<>(pageResult.isTrunk(), pageResult.getMarker(),LinkQueryBusiness.translateToSuperModel(pageResult.getPageObj()),
                pageResult.getTotalNum());
    }

    public List<LinkMO> getLinkListByMeId(List<String> meIds, String recyelebin, String fields) throws ServiceException {
        return getLinkListByMeOrLtpId(meIds, recyelebin, fields, true);
    }

    public List<LinkMO> getLinkListByMeOrLtpId(List<String> ids, String recyelebin, String fields, boolean bGetByNeId) throws ServiceException
    {
        // ids is copied so the caller's list is unchanged, then duplicates and empty entries are
        // dropped. If nothing remains, an empty list is returned without a remote call.
        List<String> newResId = new ArrayList<>(ids);
        newResId = ListUtil.removeDuplicate(newResId);
        newResId = ListUtil.removeEmpty(newResId);
        if (CollectionUtils.isEmpty(newResId)) {
            LOGGER.info("ids is null, bGetByNeId is {}", bGetByNeId);
            return new ArrayList<>();
        }

        String source = "refAEndNE";
        String target = "refZEndNE";

        // bGetByNeId selects the fields the IDs are matched against: refAEndNE/refZEndNE for
        // network element IDs, or refAEndLTP/refZEndLTP for LTP IDs.
        if(!bGetByNeId) {
            source = "refAEndLTP";
            target = "refZEndLTP";
        }
        // Requested fields are renamed twice, first from LinkMO field names to LinkNceDO field
        // names, then to that class's JSON property names, which become the content selector.
        List<String> filedsNames = new ModelTranslater().translateToNceField(LinkMO.class,LinkNceDO.class,ListUtil.stringToList(fields));
        filedsNames = new NceModelManger(LinkNceDO.class).getNceModelJsonPropertiesField(filedsNames);

        QueryParam queryParam = new QueryParam();
        queryParam.setLimit(1000);
        queryParam.setContentSelector(filedsNames);

        List<LinkNceDO> nceLinkMOlist = linkProxyBusiness.queryLinkForRefEnd(newResId, queryParam, source, target, recyelebin);
        // Translation here uses the generic ModelTranslater instead of LinkQueryBusiness, and the
        // raw cast adapts its result to List<LinkMO>.
        return (List) CastUtil.castModel(new ModelTranslater().translate(LinkNceDO.class,LinkMO.class,nceLinkMOlist));
    }

    /**
     * 获取网元之间的链路
     * @param ids
     * @param recyelebin
     * @param fields
     * @return
     * @throws ServiceException
     */
    public List<LinkMO> getLinkListBetweenMe(List<String> ids, String recyelebin, String fields)  throws ServiceException {
        // Unlike getLinkListByMeOrLtpId, only nulls and duplicates are removed here; empty strings
        // are kept.
        List<String> newResId = ids.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
        if (CollectionUtils.isEmpty(newResId)) {
            LOGGER.info("ids is null");
            return new ArrayList<>();
        }
        List<String> filedsNames = new ModelTranslater().translateToNceField(LinkMO.class,LinkNceDO.class,ListUtil.stringToList(fields));
        filedsNames = new NceModelManger(LinkNceDO.class).getNceModelJsonPropertiesField(filedsNames);
        QueryParam queryParam = new QueryParam();
        queryParam.setLimit(1000);
        queryParam.setContentSelector(filedsNames);
        String source = "refAEndNE";
        String target = "refZEndNE";
        // Only network element end fields are used, and the call is queryLinkBetweenRefEnd rather
        // than queryLinkForRefEnd.
        List<LinkNceDO> nceLinkMOlist = linkProxyBusiness.queryLinkBetweenRefEnd(newResId, queryParam, source, target, recyelebin);
        return (List) CastUtil.castModel(new ModelTranslater().translate(LinkNceDO.class,LinkMO.class,nceLinkMOlist));
    }


    @Override
    protected Logger getLogger() {
        return LOGGER;
    }

    @Override
    protected boolean supportRecycleBin(){
        return true;
    }

    @Override
    protected Class<?> getNCEClass() {
        return LinkNceDO.class;
    }

    @Override
    protected Class<?> getSuperClass() {
        return LinkMO.class;
    }

    @Override
    protected List<LinkMO> queryMOByIds(List<String> uuids, boolean includeRecycle) throws ServiceException {
        // Lookups made by the base class always fill in operState.
        return query(uuids, includeRecycle, true);
    }

    @Override
    public PageResult<LinkMO> queryPageMOByParam(Map<String, String> paramMap) throws ServiceException {
        // Fetches a single page only: the paging fields are copied unchanged and only the page
        // objects are translated.
        PageResult<LinkNceDO> pageResult = linkProxyBusiness.query(paramMap);
        PageResult<LinkMO> superPageResult = new PageResult<>();
        superPageResult.setTotalNum(pageResult.getTotalNum());
        superPageResult.setTrunk(pageResult.isTrunk());
        superPageResult.setMarker(pageResult.getMarker());
        superPageResult.setPageObj(LinkQueryBusiness.translateToSuperModel(pageResult.getPageObj()));
        return superPageResult;
    }

    @Override
    public PageResult<LinkMO> queryPageMOByFilter(Map<String, String> paramMap, Condition condition) throws ServiceException {
        // The recycle-bin choice from paramMap is folded into the filter condition before the
        // query.
        ConditionUtil.addRecycleFilter(condition, paramMap);

        Map<String, Object> responseMap = linkQueryBusiness.queryLinksByFilter(condition, paramMap);
        Object truncated = responseMap.get("isTruncated");
        Object marker = responseMap.get("marker");
        Object total = responseMap.get("totalNum");

        // 获取查询结果
        int intTotal = -1;
        if (total instanceof Integer) {
            intTotal = (int)total;
        }
        Boolean booleanTruncated = false;
        if (truncated instanceof Boolean) {
            booleanTruncated = (Boolean)truncated;
        }

        String stringMarker = null;
        if (marker instanceof String) {
            stringMarker = (String)marker;
        }

        Object results = responseMap.get("topologicalLinks");
        return InvDaoUtil.getResultRsp(results != null ? CastUtil.castList(results, LinkMO.class) : Collections.emptyList(),intTotal,booleanTruncated,stringMarker);
    }

    /**
     * 查询所有的跨层链路
     * @return
     */
    public List<LinkMO> queryAllCrossLink() throws ServiceException {
        // 构建跨层链路查询条件
        Condition crossLinkCondition = buildCrossLinkCondition();

        return queryAllMOByFilter(crossLinkCondition, false);
    }
}
