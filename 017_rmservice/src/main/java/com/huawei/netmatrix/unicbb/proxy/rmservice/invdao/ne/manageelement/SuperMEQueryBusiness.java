/*
 * Answers managed-element queries against the remote resource service and returns them in the
 * super model. It builds sort, field, filter and join conditions and fetches the NCE-side element
 * records. Relations that were not joined into the request are loaded afterwards, and the records
 * are then translated and given operational state and roles. queryMEs takes one of three paths: an
 * explicit id list, a relation query chosen by MERelationType, or a plain paged query. The last
 * two run a separate count only when no paging marker is given, and otherwise report -1 as the
 * total. Both public entry points that take headers hand them to RssUserRightManager before any
 * proxy call.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationQGroup;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.METranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Relationship;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder.QueryParamBuilder;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MEBusinessUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SuperMEQueryBusiness extends SuperMESuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperMEQueryBusiness.class);

    /**
     * Length limit on a batch's toString() text; once a batch of names reaches it, queryMeByName
     * closes that batch and starts a new one.
     */
    private static final int MAX_NAME_LENGTH = 3000;

    /**
     * Together with RELATION_ID, the attribute names requested from each related resource in the
     * fixed joins built by buildRelatedResCond.
     */
    private static final String SOURCE_INSTANCE_ID = "source_Instance_Id";

    private static final String RELATION_ID = "relation_Id";

    /**
     * Sized for the two tasks queryMEByRelation may submit: the page fetch and the optional count.
     */
    private static final int FIXED_THREAD_COUNT = 2;

    // 入参字段 资源ID
    private static final String FEILDS_RESID = "resID";

    // 入参字段 资源类名
    private static final String FEILDS_RESNAME = "resName";

    /**
     * 根据UUID列表查询网元模型
     * @param uuidList UUID列表
     * @param queryParams 查询参数
     * @return 网元模型列表
     * @throws ServiceException queryNCEModels函数中使用到了此异常
     */
    public List<ManagedElementDO> queryMEByIDs(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        // The operational state is queried on whatever queryMEBaseByIDs returns, including its
        // empty list when nothing matched.
        LOGGER.info("enter queryMEByIDs");
        // 查询网元基本信息
        List<ManagedElementDO> mes = queryMEBaseByIDs(uuidList, queryParams);
        // 查询操作状态
        SuperMEQueryUitl.queryOperState(mes, queryParams);

        return mes;
    }

    /**
     * An empty translation returns an immutable empty list rather than null, so processNeRole only
     * runs on a non-empty list.
     */
    public List<ManagedElementDO> queryMEBaseByIDs(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        LOGGER.info("enter queryMEBaseByIDs");
        List<MENceDO> meNceDOS = queryNCEModels(uuidList, queryParams);
        List<ManagedElementDO> mes = METranslater.translateToSuperModel(meNceDOS);
        if (CollectionUtils.isEmpty(mes)) {
            LOGGER.info("query result is null, uuidList {}", uuidList);
            return Collections.emptyList();
        }

        // 设置网元角色
        processNeRole(mes);
        return mes;
    }

    /**
     * Sort order and field list come from queryParams via the builder. Relations up to the join
     * limit are sent as join conditions in this single request, and the rest are loaded afterwards
     * by loadRelation, one remote query per relation type. The recyelebin parameter is passed
     * through unchanged.
     */
    public List<MENceDO> queryNCEModels(List<String> uuidList, Map<String, String> queryParams)
        throws ServiceException {
        LOGGER.info("enter queryNCEModels");

        QueryParamBuilder paramBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        List<OrderBy> order = paramBuilder.getSort(queryParams);
        List<String> fields = paramBuilder.getFields(queryParams);

        // Passing true lets the first relations become join conditions; only the overflow ends up
        // in getQueryRelations().
        MERelationQGroup relationQGroup = SuperMEQueryUitl.buildRelatedResCond(queryParams, true);

        QueryResponse<MENceDO> queryRsp = new RSSProxyBean().resource(MENceDO.class)
            .setOnlyOrderBy(order)
            .setOnlyJoinConditions(relationQGroup.getJoinConditions())
            .getResourceByResId(uuidList, new TypeReference<QueryResponse<MENceDO>>() {}, fields,
                queryParams.get("recyelebin"));
        List<MENceDO> meNceDOS = queryRsp.getObjList();

        // 加载网元关联关系
        SuperMEQueryUitl.loadRelation(meNceDOS, relationQGroup.getQueryRelations());

        return meNceDOS;
    }

    /**
     * Names are batched so each remote query stays bounded. A name is added first and the batch is
     * closed once its toString() reaches MAX_NAME_LENGTH, so a batch can pass the limit by its
     * last name. Example: with names of 1000 characters, one name gives "[...]" of 1002
     * characters, two give 2004 and three give 3006, so the batch closes at three names.
     */
    public List<ManagedElementDO> queryMeByName(List<String> names, String recycle, String fields)
        throws ServiceException {
        LOGGER.info("enter queryMeByName");
        List<ManagedElementDO> meList = new ArrayList<>();
        List<List<String>> nameList = new ArrayList<>();
        List<String> subName = new ArrayList<>();

        for (String name : names) {
            subName.add(name);
            if (subName.toString().length() >= MAX_NAME_LENGTH) {
                nameList.add(subName);
                subName = new ArrayList<>();
            }
        }

        // Adds the last, partly filled batch; without it, names after the final closed batch would
        // never be queried.
        if (CollectionUtils.isNotEmpty(subName)) {
            nameList.add(subName);
        }

        // Batches are queried one after another and their results appended in batch order; batches
        // that match nothing add no entries.
        for (List<String> splitName : nameList) {
            List<ManagedElementDO> subResult = queryMEByNameInner(splitName, recycle, fields);
            if (CollectionUtils.isNotEmpty(subResult)) {
                meList.addAll(subResult);
            }
        }

        return meList;
    }

    /**
     * Returns null, not an empty list, when nothing matched; queryMeByName checks with isNotEmpty
     * before adding.
     */
    private List<ManagedElementDO> queryMEByNameInner(List<String> names, String recycle, String fields)
        throws ServiceException {
        List<MENceDO> queryRsp = MEBusinessUtil.queryMEByNameInner(names, recycle, fields);

        if (CollectionUtils.isNotEmpty(queryRsp)) {
            return METranslater.translateToSuperModel(queryRsp);
        }
        return null;
    }

    /**
     * 查询网元
     * @param queryParams 查询参数
     * @param headers 请求头
     * @return PageResult
     */
    public PageResult<ManagedElementDO> queryMEs(Map<String, String> queryParams, Map<String, String> headers)
        throws ServiceException {
        // The ids parameter wins over relation parameters: when both are present, the relation
        // filter is not applied. The id path sets only the page list on the result, with no marker
        // or total.
        RssUserRightManager.setHeader(headers);
        MERelationType relationType = MERelationType.getRelationQueryType(queryParams);
        if (StringUtils.isNotEmpty(queryParams.get("ids"))) {
            List<String> ids = ListUtil.stringToList(queryParams.get("ids"));
            PageResult<ManagedElementDO> result = new PageResult<>();
            result.setPageObj(queryMEByIDs(ids, queryParams));
            return result;
        }
        else if (relationType != null) {
            // popRelation carries the source id text, read from the parameter named by the
            // relation type's super name, and the source class name. buildMultiDegreeCondition
            // splits that text into a list with ListUtil.stringToList.
            HashMap<String, String> popRelation = new HashMap<>();
            popRelation.put(FEILDS_RESID, queryParams.get(relationType.getSuperName()));
            popRelation.put(FEILDS_RESNAME, relationType.getResName());
            return queryMEByRelation(relationType, queryParams, relationType.getRelationName(), popRelation);
        }
        else {
            return queryMEsBase(queryParams);
        }
    }

    /**
     * Same relation path as queryMEs but without the ids shortcut; when the parameters name no
     * relation type, an empty PageResult is returned.
     */
    public PageResult<ManagedElementDO> queryMEsByIdsAndRelation(Map<String, String> queryParams,
        Map<String, String> headers) throws ServiceException {
        RssUserRightManager.setHeader(headers);
        MERelationType relationType = MERelationType.getRelationQueryType(queryParams);
        if (relationType == null) {
            return new PageResult<>();
        }
        HashMap<String, String> popRelation = new HashMap<>();
        popRelation.put(FEILDS_RESID, queryParams.get(relationType.getSuperName()));
        popRelation.put(FEILDS_RESNAME, relationType.getResName());
        return queryMEByRelation(relationType, queryParams, relationType.getRelationName(), popRelation);
    }

    /**
     * 查询网元基本
     * @param queryParams queryParams
     * @return PageResult
     */
    private PageResult<ManagedElementDO> queryMEsBase(Map<String, String> queryParams) throws ServiceException {
        // The relation group is built with join allowed, so overflow relations are loaded by
        // loadRelation after the response is parsed.
        LOGGER.info("enter queryMEsBase");
        MERelationQGroup relationQGroup = SuperMEQueryUitl.buildRelatedResCond(queryParams, true);

        RestfulResponse response = new RSSProxyBean().resource(MENceDO.class)
            .setOnlyJoinConditions(relationQGroup.getJoinConditions())
            .getResource(ManagedElementDO.class, queryParams);

        // getResource returns the raw response here, so the body is parsed into a QueryResponse
        // before its records are used.
        QueryResponse<MENceDO> queryRsp = JsonUtil.fromJson(response.getResponseContent(),
            new TypeReference<QueryResponse<MENceDO>>() {
            });
        SuperMEQueryUitl.loadRelation(queryRsp.getObjList(), relationQGroup.getQueryRelations());

        // 非第一页不进行总页数统计
        int totalNum = -1;
        // A missing marker marks the first page; only then is a count query sent, and later pages
        // report -1 as the total.
        if (StringUtils.isEmpty(queryParams.get("marker"))) {
            totalNum = new RSSProxyBean().resource(MENceDO.class)
                .statisticsResource(ManagedElementDO.class, queryParams);
        }

        PageResult<ManagedElementDO> pageResult = SuperMEQueryUitl.buildPageResult(queryRsp, totalNum);
        // Returns early with the marker and truncation flags still set, skipping the state and
        // role lookups.
        if (CollectionUtils.isEmpty(pageResult.getPageObj())) {
            LOGGER.info("query result is null");
            return pageResult;
        }

        // 查询网元的操作状态
        SuperMEQueryUitl.queryOperState(pageResult.getPageObj(), queryParams);

        // 设置网元角色
        processNeRole(pageResult.getPageObj());
        return pageResult;
    }

    /**
     * Builds a one-hop traversal: start from the given source ids of the given class, follow
     * relationName outward, and filter the reached elements with conditions that the builder
     * derives from the query parameters. When the builder yields no filter, the relationship
     * carries an empty Filter.
     */
    private MultiDegreeCondition buildMultiDegreeCondition(Map<String, String> queryPara, String relationName,
        Map<String, String> popRelation) throws ServiceException {
        String resID = popRelation.get(FEILDS_RESID);
        String resName = popRelation.get(FEILDS_RESNAME);
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        multiDegreeCondition.setSourceIds(ListUtil.stringToList(resID));
        multiDegreeCondition.setSourceClassName(resName);

        Relationship relationship = new Relationship(Collections.singletonList(relationName), null);
        relationship.setDirection(Constants.Direction.OUT.toString());

        Filter filter = new Filter();
        // otherFilter 初始化
        QueryParamBuilder queryParamBuilder = QueryParamBuilder.createBuilder(ManagedElementDO.class, MENceDO.class);
        // The filter holds the property conditions parsed from queryPara for the target elements.
        Filter otherFilter = queryParamBuilder.getCondition(queryPara).getFilter();

        if (otherFilter != null) {
            // 构建IP地址过滤条件
            buildIpAddress(queryPara, otherFilter);
            filter.addComplex(otherFilter);
        }
        relationship.setFilter(filter);
        multiDegreeCondition.addRelationships(relationship);
        return multiDegreeCondition;
    }

    /**
     * Service errors are logged and turned into null, which queryMEByRelation returns as an empty
     * PageResult.
     */
    private QueryResponse<MENceDO> queryNENceDOByRelations(MultiDegreeCondition multiDegreeCondition,
        Map<String, String> queryPara) {
        QueryResponse<MENceDO> queryRsp = null;
        try {
            queryRsp = new RSSProxyBean().resource(MENceDO.class)
                .queryObjectByRelations(multiDegreeCondition, ManagedElementDO.class, queryPara,
                    new TypeReference<QueryResponse<MENceDO>>() {
                    });
        }
        catch (ServiceException serviceException) {
            LOGGER.error("queryObjectByRelations error.", serviceException);
        }
        return queryRsp;
    }

    /**
     * On failure the result stays -1, the same value used when no count was requested.
     */
    private int statisticsNENceDOByRelations(MultiDegreeCondition multiDegreeCondition) {
        int totalNum = -1;
        try {
            totalNum = new RSSProxyBean().resource(MENceDO.class).statisticsResource(multiDegreeCondition);
        }
        catch (ServiceException serviceException) {
            LOGGER.error("statisticsResource error.", serviceException);
        }
        return totalNum;
    }

    /**
     * Builds the traversal condition, then runs the page fetch and, on the first page only, the
     * count in parallel. It waits for both, then loads relations to the source, translates the
     * records and adds state and roles. A failed, timed-out or interrupted fetch gives an empty
     * PageResult.
     */
    private PageResult<ManagedElementDO> queryMEByRelation(MERelationType relationType, Map<String, String> queryPara,
        String relationName, Map<String, String> popRelation) throws ServiceException {
        LOGGER.warn("queryMEByRelation, relationType:{}", JsonUtil.toJson(relationType));
        MultiDegreeCondition multiDegreeCondition = buildMultiDegreeCondition(queryPara, relationName, popRelation);
        LOGGER.warn("queryMEByRelation, multiDegreeCondition:{}", JsonUtil.toJson(multiDegreeCondition));

        // A new pool is created on each call and shut down after the tasks are submitted.
        ExecutorService executor = Executors.newFixedThreadPool(FIXED_THREAD_COUNT);
        // Captured on the calling thread and set inside each task, so the worker threads make
        // their proxy calls with the caller's HttpContext.
        final HttpContext context = ThreadContext.getHttpContext();
        Future<QueryResponse<MENceDO>> futureMEDo = executor.submit(() -> {
            ThreadContext.setHttpContext(context);
            return queryNENceDOByRelations(multiDegreeCondition, queryPara);
        });

        int totalNum = -1;
        Future<Integer> futureMEStatistics = null;
        // As in queryMEsBase, the count runs only when no marker is given; otherwise the total
        // stays -1.
        if (StringUtils.isEmpty(queryPara.get("marker"))) {
            futureMEStatistics = executor.submit(() -> {
                ThreadContext.setHttpContext(context);
                return statisticsNENceDOByRelations(multiDegreeCondition);
            });
        }

        // shutdown stops new submissions, but both submitted tasks still run to completion.
        executor.shutdown();

        QueryResponse<MENceDO> queryRsp = null;
        try {
            // Each get waits up to one minute, so the caller can wait up to two minutes in total.
            // If the count times out after the fetch succeeded, the page is still returned with
            // total -1.
            queryRsp = futureMEDo.get(1, TimeUnit.MINUTES);
            if (futureMEStatistics != null) {
                totalNum = futureMEStatistics.get(1, TimeUnit.MINUTES);
            }
            LOGGER.warn("totalNum = {}", totalNum);
        }
        catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Restores the interrupt flag that get cleared, so code higher up the stack can still
            // see the interrupt.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            LOGGER.error("queryMEByRelation Exception.", e);
        }
        PageResult<ManagedElementDO> result = new PageResult<>();
        if (null == queryRsp) {
            return result;
        }

        List<MENceDO> meNceDOS = queryRsp.getObjList();
        // Attaches the relation back to the source resource id(s) using the relation type, before
        // translation to the super model.
        loadRelation(popRelation.get(FEILDS_RESID), meNceDOS, relationType);
        List<ManagedElementDO> managedElementDOS = translateToSuperModel(meNceDOS);
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setPageObj(managedElementDOS);
        result.setTotalNum(totalNum);
        // 查询操作状态
        SuperMEQueryUitl.queryOperState(managedElementDOS, queryPara);
        processNeRole(managedElementDOS);
        return result;
    }

    /**
     * 按查询参数设置复合过滤条件的逻辑操作符及IP地址过滤的操作符
     * @param queryPara 查询条件
     * @param otherFilter 过滤器
     */
    private void buildIpAddress(Map<String, String> queryPara, Filter otherFilter) {
        // When logOp is given, it replaces the logical operator of every nested complex filter. In
        // each complex filter, only the first simple condition named ipAddress gets
        // ipAddressOperator; other conditions keep the builder's operators.
        if (CollectionUtils.isEmpty(otherFilter.getComplex())) {
            return;
        }
        for (Filter complex : otherFilter.getComplex()) {
            if (queryPara.get("logOp") != null) {
                complex.setLogOp(queryPara.get("logOp"));
            }
            if (CollectionUtils.isEmpty(complex.getSimple())) {
                continue;
            }
            for (PropertyFilterCondition<?> simple : complex.getSimple()) {
                // The break stops at the first ipAddress condition in this complex filter; the
                // outer loop still visits the remaining complex filters.
                if ("ipAddress".equals(simple.getName())
                        && queryPara.get("ipAddressOperator") != null) {
                    simple.setOperator(queryPara.get("ipAddressOperator"));
                    break;
                }
            }
        }
    }

    /**
     * Looks up elements by MAC address, including recycle-bin records, with the fixed relation
     * joins. A non-empty userId is set on the proxy. The MAC list is joined into one value under
     * the macAddress filter key.
     */
    public List<ManagedElementDO> queryMEByMacIp(List<String> macList, String userId) throws ServiceException {
        RSSProxyBean proxy = new RSSProxyBean().resource(MENceDO.class)
            .recyclebin("include")
            .buildJoinConditions(buildRelatedResCond());
        if (!StringUtils.isEmpty(userId)) {
            proxy.setUserId(userId);
        }

        String macFilter = ListUtil.listToString(macList);
        Map<String, String> filterMap = new HashMap<>();
        filterMap.put("macAddress", macFilter);
        QueryResponse<MENceDO> queryRsp =
            proxy.getResource(ManagedElementDO.class, new TypeReference<QueryResponse<MENceDO>>() {}, filterMap);

        return METranslater.translateToSuperModel(queryRsp.getObjList());
    }

    /**
     * Fixed join list for access area, POP, network control domain and forwarding domain, used by
     * queryMEByMacIp. Each join requests source_Instance_Id and relation_Id; the forwarding-domain
     * join also requests isBorderNE.
     */
    protected List<JoinCondition> buildRelatedResCond() {
        List<JoinCondition> conditions = new ArrayList<>();
        // 关联接入域
        JoinCondition areaCond =
            new JoinCondition("in", "area", Arrays.asList(SOURCE_INSTANCE_ID,
                RELATION_ID));
        areaCond.setRelationName(REL_AREA_NE);
        areaCond.setTargetClassName("AccessArea");
        conditions.add(areaCond);

        // 关联POP点
        JoinCondition popCond = new JoinCondition("in", "pop", Arrays.asList(
            SOURCE_INSTANCE_ID, RELATION_ID));
        popCond.setRelationName(REL_POP_NE);
        popCond.setTargetClassName("InternetPointOfPresence");
        conditions.add(popCond);

        // 关联网络控制域
        JoinCondition ncdCond =
            new JoinCondition("in", "ncd", Arrays.asList(SOURCE_INSTANCE_ID,
                RELATION_ID));
        ncdCond.setRelationName(REL_NCD_NE);
        ncdCond.setTargetClassName("NetworkControllDomain");
        conditions.add(ncdCond);

        // 关联转发域
        JoinCondition fdCond = new JoinCondition("in", "fd", Arrays.asList(SOURCE_INSTANCE_ID,
                RELATION_ID, "isBorderNE"));
        fdCond.setRelationName(REL_FD_NE);
        fdCond.setTargetClassName("ForwardingDomain");
        conditions.add(fdCond);

        return conditions;
    }
}
