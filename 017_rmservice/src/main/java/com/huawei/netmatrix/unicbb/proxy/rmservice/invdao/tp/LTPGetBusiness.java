/*
 * Serves read queries for logical termination points (LTPs). A request is routed to an ID lookup,
 * a filter query on fdID, a paged base query, or a detailed lookup that expands child LTPs
 * recursively. ID lookups go through LtpInvQueryDao, while fdID and base queries go through
 * FixedNetworkLTPProxyImpl and have their FixedNetworkLTPDO pages converted into
 * LogicalTerminationPointDO pages. After fetching, the requested field list decides whether
 * sub-interfaces, virtual aggregation TP info and operational state are filled in on the same
 * objects. Bulk helpers keep passing back the returned marker until the page result reports its
 * end.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.CarriedOnLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.InverseLTPBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.FilterParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.LTPResultBaseMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PagingQueryPara;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.PagingQueryCheckUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LTPGetBusiness {

    private static final Logger LOGGER = LoggerFactory.getLogger(LTPGetBusiness.class);

    /**
     * Depth cap for getLTPWithSubIFByIDs. The top call starts at depth 1, so depths 1 and 2 fetch
     * children and a call at depth 3 returns empty. That means at most two levels below the
     * requested LTPs are expanded.
     */
    private static final int RECURSION_LIMIT = 3;

    /**
     * Upper bound on the ids filter in getLogicalTerminationPointList; the detail path in
     * getLTPWithSubIF enforces its own limit of 40.
     */
    private static final int IDS_MAX_SIZE = 30;

    @Autowired
    private InverseLTPBusiness inverseLTPBusiness;

    @Autowired
    private CarriedOnLTPBusiness carriedOnLTPBusiness;

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxy;

    @Autowired
    private LtpCarriedOnLtpRelationBusiness ltpOnLtpRelationBusiness;

    @Autowired
    private LTPStateServiceBusiness ltpStateServiceBusiness;

    /**
     * Paging parameters are parsed and checked before the branch, so bad paging input fails even
     * in detail mode. Only the exact lowercase string true for detail selects the recursive
     * sub-interface view; any other value, including null, takes the filter path.
     */
    public Object getLtps(Map<String, String> queryPara)
            throws ServiceException {
        PagingQueryPara pageParams = PagingQueryCheckUtil.analysicQueryString(queryPara);

        PagingQueryCheckUtil.checkPagedParameters(pageParams, LogicalTerminationPointDO.class);
        String detail = queryPara.get("detail");
        boolean bIncludeDetail = Boolean.TRUE.toString().equals(detail);

        if (!bIncludeDetail) {
            FilterParam filterParam = new FilterParam(queryPara);
            return getLogicalTerminationPointList(filterParam, queryPara.get("recyelebin"), queryPara.get("fields"), queryPara);
        } else {
            // In detail mode only the ids parameter matters; other filters and the fields
            // selection are not consulted.
            List<String> objectList = RequestUtil.getInstance().getObjIDs(queryPara.get("ids"));
            return getLTPWithSubIF(objectList);
        }
    }

    /**
     * Looks up a single ID through getLTPByIDs and wraps the first match under the key
     * logicalTernminationPoint. A missing ID raises ParamCheckException, so callers never receive
     * an empty map.
     */
    public Map<String, LogicalTerminationPointDO> getLogicalTerminationPoint(String objectID, String fields,
            String recyelebin)
            throws ServiceException {
        LOGGER.info("enter getLogicalTerminationPoint");
        Map<String, LogicalTerminationPointDO> logicalTPResult = new HashMap<>(1);
        List<LogicalTerminationPointDO> data = getLTPByIDs(recyelebin, fields, Arrays.asList(objectID));
        if (CollectionUtils.isNotEmpty(data)) {
            logicalTPResult.put("logicalTernminationPoint", data.get(0));
        } else {
            LOGGER.error("LogicalTerminationPoint ID {} not exist", objectID);
            throw new ParamCheckException("LogicalTerminationPointDO " + objectID + " not exist");
        }
        return logicalTPResult;
    }

    /**
     * Rejects an empty list and more than 40 IDs, then queries with recycle-bin mode exclude and
     * no field restriction. Virtual aggregation info and operational state are always filled in
     * here, regardless of any field list. Each LTP is converted to LTPResultBaseMO by a JSON round
     * trip, and its children are attached recursively starting at depth 1.
     */
    public Object getLTPWithSubIF(List<String> objectList)
            throws ServiceException {
        LOGGER.info("enter getLTPWithSubIF");
        ValidateUtil.asserNotEmpty(objectList, "ids");

        if (objectList.size() > 40) {
            String errorMsg = MessageFormat
                    .format("Parameter ids size exceeds maximum value {0}.", Integer.valueOf(40));
            LOGGER.error(errorMsg);
            throw new ParamCheckException(errorMsg);
        }

        // 查询各LTP信息
        List<LogicalTerminationPointDO> ltpList = ltpInvQueryDao.queryLTPByIds(objectList, "exclude", null);

        // 如果是逆变换外层tp，需要查询虚接口信息并维护
        inverseLTPBusiness.queryVirtualAggTP(ltpList);

        // 查询各ltp操作状态
        ltpStateServiceBusiness.queryOperState(ltpList);

        // 检验是否存在子接口，并维护其id
        ltpList = new ArrayList<>(ltpOnLtpRelationBusiness.queryChildLtpId(ltpList));

        Map<String, List<LTPResultBaseMO>> lTPResultBaseMOMap = new HashMap<>();
        List<LTPResultBaseMO> lTPResultBaseMOList = new ArrayList<LTPResultBaseMO>();
        for (LogicalTerminationPointDO ltpData : ltpList) {
            LTPResultBaseMO ltpResult = JsonUtil.fromJson(JsonUtil.toJson(ltpData), LTPResultBaseMO.class);
            // A failed conversion still adds an empty placeholder, keeping one output entry per
            // fetched LTP; the recursive helper drops such entries instead.
            if (ltpResult == null) {
                lTPResultBaseMOList.add(new LTPResultBaseMO());
                continue;
            }
            // 通过是否存在子接口，递归获取子接口创建ltp数据
            ltpResult.setLogicalTerminationPoints(getLTPWithSubIFByIDs(ltpResult.getLogicalTerminationPointID(), 1));
            lTPResultBaseMOList.add(ltpResult);
        }
        lTPResultBaseMOMap.put("logicalTernminationPoints", lTPResultBaseMOList);
        return lTPResultBaseMOMap;
    }

    /**
     * Returns an empty list at or past RECURSION_LIMIT, or for a null or empty ID list. Otherwise
     * it queries the IDs, fills operational state (but not virtual aggregation info), resolves
     * children, and recurses with n + 1. LTPs that fail conversion are skipped.
     */
    private List<LTPResultBaseMO> getLTPWithSubIFByIDs(List<String> ltpIDs, int n)
            throws ServiceException {
        LOGGER.info("enter getLTPWithSubIFByIDs");
        List<LTPResultBaseMO> ltpResultList = new ArrayList<>();
        // The depth check comes before the ID check, so no query is made once the limit is
        // reached.
        if (n >= RECURSION_LIMIT) {
            return ltpResultList;
        }
        if (CollectionUtils.isEmpty(ltpIDs)) {
            return ltpResultList;
        }

        List<LogicalTerminationPointDO> ltpListData = ltpInvQueryDao
                .queryLTPByIds(ltpIDs, "exclude", null);
        // 查询各ltp操作状态
        ltpStateServiceBusiness.queryOperState(ltpListData);

        ltpListData = new ArrayList<>(ltpOnLtpRelationBusiness.queryChildLtpId(ltpListData));

        for (LogicalTerminationPointDO ltp : ltpListData) {
            LTPResultBaseMO ltpResult = JsonUtil.fromJson(JsonUtil.toJson(ltp), LTPResultBaseMO.class);
            if (ltpResult == null) {
                continue;
            }
            ltpResult.setLogicalTerminationPoints(getLTPWithSubIFByIDs(ltpResult.getLogicalTerminationPointID(), n + 1));
            ltpResultList.add(ltpResult);
        }
        return ltpResultList;
    }

    /**
     * Picks exactly one query by precedence: non-blank ids, then non-blank fdID, otherwise the
     * base query; lower-priority filters are ignored when a higher one is present. The ids branch
     * returns a plain list, while the other two return a PageResult. The base branch sees
     * recyelebin only through the queryPara map.
     */
    public Object getLogicalTerminationPointList(FilterParam filterParam, String recyelebin, String field,
            Map<String, String> queryPara)
            throws ServiceException {
        LOGGER.info("enter getLogicalTerminationPointList");
        if (StringUtils.isNotBlank(filterParam.getIds())) {
            List<String> idsList = RequestUtil.getInstance().getObjIDs(filterParam.getIds());
            // A non-blank ids string that parses to no IDs still fails here.
            ValidateUtil.asserNotEmpty(idsList, "ids");
            // For example, 31 IDs exceed IDS_MAX_SIZE of 30 and are rejected, while exactly 30
            // pass.
            if (idsList.size() > IDS_MAX_SIZE) {
                String errorMsg = MessageFormat
                        .format("Parameter ids size exceeds maximum value {0}.", IDS_MAX_SIZE);
                LOGGER.error(errorMsg);
                throw new ParamCheckException(errorMsg);
            }
            return getLTPByIDs(recyelebin, field, idsList);
        } else if (StringUtils.isNotBlank(filterParam.getFdID())) {
            return queryLTPByFdID(filterParam, queryPara, recyelebin, field);
        } else {
            return queryLTPByBase(queryPara, field);
        }
    }

    /**
     * Works on a copy of meIds with duplicates and empty entries removed, and returns an empty
     * list if nothing remains. IDs are queried in comma-joined chunks of 100 with a page limit of
     * 1000, following markers until the end. For example, 250 meIDs become chunks of 100, 100 and
     * 50.
     */
    public List<LogicalTerminationPointDO> getLogicalTerminationPointListByMeId(List<String> meIds, String recyelebin,
            String fields)
            throws ServiceException {
        LOGGER.info("enter getLogicalTerminationPointListByMeId");
        List<LogicalTerminationPointDO> retLtps = new ArrayList<>();
        List<String> newResId = new ArrayList<String>(meIds);

        // 入参去空，去重
        newResId = CastUtil.castModel(ListUtil.removeDuplicate(newResId));
        newResId = CastUtil.castModel(ListUtil.removeEmpty(newResId));
        if (CollectionUtils.isEmpty(newResId)) {
            return retLtps;
        }

        // 构造查询条件
        Map<String, String> queryPara = new HashMap<>();
        queryPara.put("limit", String.valueOf(1000));
        queryPara.put("recyelebin", recyelebin);
        queryPara.put("fields", fields);

        // 每次查询100个meId下的ltp
        List<List<String>> splitList = ListUtil.splitList(newResId, 100);

        for (List<String> idList : splitList) {
            // The marker from the previous chunk must be cleared, or the first request for a new
            // chunk would resume from an old position.
            queryPara.remove("marker");
            queryPara.put("meID", StringUtils.join(idList, ","));
            PageResult<LogicalTerminationPointDO> response;
            do {
                response = queryLTPByBase(queryPara, fields);
                // Each page is enriched inside queryLTPByBase according to fields before its
                // objects are appended.
                retLtps.addAll(response.getPageObj());
                queryPara.put("marker", response.getMarker());
            } while (response.isNotEnd());
        }

        return retLtps;
    }

    /**
     * The value all, in any letter case, yields an empty list; any other value, including null, is
     * handed to ListUtil.stringToList.
     */
    private List<String> buildFieldList(String field) {
        LOGGER.info("enter buildFieldList");
        List<String> superField = new ArrayList<>();
        if (!"all".equalsIgnoreCase(field)) {
            superField = ListUtil.stringToList(field);
        }
        return superField;
    }

    /**
     * Requests only the name field and reports existence when at least as many records come back
     * as IDs were asked for. For example, ids [a, a] with one stored record gives 1 < 2, which is
     * false. An empty ids list also gives false.
     */
    public boolean isLTPExist(String recyelebin, List<String> ids)
            throws ServiceException {
        LOGGER.info("enter isLTPExist");
        List<LogicalTerminationPointDO> data = getLTPByIDs(recyelebin, "name", ids);
        // 入参的ids不能有重复
        return CollectionUtils.isNotEmpty(data) && data.size() >= ids.size();
    }

    /**
     * Splits neID into groups of 40 and joins each group with '|', not the comma used elsewhere.
     * Only name and meID are requested, with a page limit of 1000, and markers are followed until
     * the end. No sub-interface, aggregation or state enrichment is applied, and pages with no
     * objects add nothing.
     */
    public List<LogicalTerminationPointDO> getLtpNameForNEs(List<String> neID)
            throws ServiceException {
        LOGGER.info("enter getLtpNameForNEs");
        List<LogicalTerminationPointDO> allLtps = new ArrayList<>();
        List<List<String>> subList = Lists.partition(neID, 40);
        // 每40个设备分页查询一次LTP名称
        for (List<String> subNeIds : subList) {
            Map<String, String> queryPara = new HashMap<>();
            StringBuffer neIdSb = new StringBuffer();
            for (int i = 0; i < subNeIds.size(); i++) {
                neIdSb.append(subNeIds.get(i));
                if (i != subNeIds.size() - 1) {
                    neIdSb.append('|');
                }
            }
            queryPara.put("meID", neIdSb.toString());
            queryPara.put("limit", String.valueOf(1000));
            queryPara.put("fields", "name,meID");
            PageResult<LogicalTerminationPointDO> result = buildLTPPageResult(
                    fixedNetworkLTPProxy.queryLTPByBase(queryPara, false));
            if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                allLtps.addAll(result.getPageObj());
            }
            // The first page is fetched before the loop, so a marker is only set once an earlier
            // result has provided one.
            while (result.isNotEnd()) {
                queryPara.put("marker", result.getMarker());
                result = buildLTPPageResult(fixedNetworkLTPProxy.queryLTPByBase(queryPara, false));
                if (CollectionUtils.isNotEmpty(result.getPageObj())) {
                    allLtps.addAll(result.getPageObj());
                }
            }
        }
        return allLtps;
    }

    /**
     * Converts the field string with buildFieldList and delegates to the list-based overload.
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(String recyelebin, String superFieldStr, List<String> idsList)
            throws ServiceException {
        LOGGER.info("enter getLTPByIDs");
        List<String> superFiledlist = buildFieldList(superFieldStr);
        return getLTPByIDs(recyelebin, superFiledlist, idsList);
    }

    /**
     * Returns an empty list without querying for null or empty IDs, and returns early when the DAO
     * finds nothing. Enrichment then runs in a fixed order, each step gated by the field list:
     * sub-interfaces (carried-on, then inverse), virtual aggregation TP, then operational state.
     * All of these modify the fetched objects in place.
     */
    public List<LogicalTerminationPointDO> getLTPByIDs(String recyelebin, List<String> superField, List<String> idsList)
            throws ServiceException {
        LOGGER.info("enter getLTPByIDs");

        List<LogicalTerminationPointDO> queryLtpDOList = new ArrayList<LogicalTerminationPointDO>();
        if (CollectionUtils.isNotEmpty(idsList)) {
            List<String> nceFiled = fixedNetworkLTPProxy.translateNceField(superField);

            queryLtpDOList.addAll(ltpInvQueryDao.queryLTPByIds(idsList, recyelebin, nceFiled));
            if (CollectionUtils.isEmpty(queryLtpDOList)) {
                return queryLtpDOList;
            }

            // 如果需要查询声明的子接口
            if (carriedOnLTPBusiness.isNeedQuerySubIF(superField)) {
                carriedOnLTPBusiness.querySubIF(queryLtpDOList);
                inverseLTPBusiness.querySubIF(queryLtpDOList);
            }
            if (inverseLTPBusiness.isNeedQueryVirtualAggTPInfo(superField)) {
                inverseLTPBusiness.queryVirtualAggTP(queryLtpDOList);
            }
            // 如果需要查询操作状态
            if (fixedNetworkLTPProxy.isNeedQueryOperaStatus(superField)) {
                ltpStateServiceBusiness.queryOperState(queryLtpDOList);
            }
        }
        return queryLtpDOList;
    }

    public PageResult<LogicalTerminationPointDO> queryLTPByFdID(FilterParam filterParam, Map<String, String> queryPara,
            String recyelebin, String field)
            throws ServiceException {
        LOGGER.info("enter queryLTPByFdID");
        // The parsed integers are discarded; these calls only reject role and roleUser values that
        // are not integers, before any query is issued.
        checkRoleUser(filterParam.getRoleUser());
        checkRoleUser(filterParam.getRole());
        List<String> superFiledlist = buildFieldList(field);

        // 字段逆向转换superField---> nceField
        List<String> nceFields = fixedNetworkLTPProxy.translateNceField(superFiledlist);
        PageResult<LogicalTerminationPointDO> result = buildLTPPageResult(
                fixedNetworkLTPProxy.queryLTPByFD(filterParam, queryPara, nceFields, recyelebin));

        // 判断是否需要查询带有子接口的数据
        if (carriedOnLTPBusiness.isNeedQuerySubIF(superFiledlist)) {
            carriedOnLTPBusiness.querySubIF(result.getPageObj());
            inverseLTPBusiness.querySubIF(result.getPageObj());
        }
        if (inverseLTPBusiness.isNeedQueryVirtualAggTPInfo(superFiledlist)) {
            inverseLTPBusiness.queryVirtualAggTP(result.getPageObj());
        }
        if (fixedNetworkLTPProxy.isNeedQueryOperaStatus(superFiledlist)) {
            ltpStateServiceBusiness.queryOperState(result.getPageObj());
        }
        return result;
    }

    /**
     * Copies the trunk flag, marker and total count from the proxy page, then converts its objects
     * with ModelTranslater. Reflection failures during conversion surface as ParamCheckException.
     * The list cast is unchecked.
     */
    private PageResult<LogicalTerminationPointDO> buildLTPPageResult(PageResult<FixedNetworkLTPDO> queryRsp)
            throws ServiceException {
        // 将分页结果转换为LogicalTerminationPointDO
        PageResult<LogicalTerminationPointDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTrunk());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(queryRsp.getTotalNum());
        List<LogicalTerminationPointDO> ltpList;
        try {
            // 字段转换业务对外model-->业务内部model
            ltpList = (List<LogicalTerminationPointDO>) new ModelTranslater().translateObject(
                    FixedNetworkLTPDO.class, LogicalTerminationPointDO.class,
                    queryRsp.getPageObj());
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.error("Translate model fail.", e);
            throw new ParamCheckException("Translate LTPNceDO to LogicalTerminationPointDO failed.");
        }
        result.setPageObj(ltpList);

        return result;
    }

    /**
     * The whole map is passed to the proxy, including paging, filters, recyelebin and any fields
     * entry. The field argument only decides which enrichments run afterwards.
     */
    public PageResult<LogicalTerminationPointDO> queryLTPByBase(Map<String, String> queryPara, String field)
            throws ServiceException {
        LOGGER.info("enter queryLTPByBase");
        PageResult<LogicalTerminationPointDO> result = buildLTPPageResult(
                fixedNetworkLTPProxy.queryLTPByBase(queryPara));

        List<String> fieldList = buildFieldList(field);

        if (carriedOnLTPBusiness.isNeedQuerySubIF(fieldList)) {
            carriedOnLTPBusiness.querySubIF(result.getPageObj());
            inverseLTPBusiness.querySubIF(result.getPageObj());
        }
        if (inverseLTPBusiness.isNeedQueryVirtualAggTPInfo(fieldList)) {
            inverseLTPBusiness.queryVirtualAggTP(result.getPageObj());
        }
        if (fixedNetworkLTPProxy.isNeedQueryOperaStatus(fieldList)) {
            ltpStateServiceBusiness.queryOperState(result.getPageObj());
        }
        return result;
    }

    /**
     * 校验role或roleUser参数的合法性
     * @param roleUser role或roleUser参数值
     * @return 参数为空时返回null，否则返回整数值
     * @throws ServiceException 参数不是整数格式时抛出
     */
    private Integer checkRoleUser(String roleUser)
            throws ServiceException {
        LOGGER.info("enter checkRoleUser");
        Integer roleUserType = null;
        if (StringUtils.isEmpty(roleUser)) {
            return roleUserType;
        }
        try {
            // For example, 2 parses to 2, while admin fails and is echoed in the message.
            roleUserType = Integer.parseInt(roleUser);
        } catch (NumberFormatException e) {

            // Only values made of letters, digits and underscores are echoed; any other value,
            // such as a b, is logged under a fixed label instead.
            String logName = Pattern.matches("[A-Za-z0-9_]+", roleUser) ? roleUser : "unKnow user";

            String errorMsg = MessageFormat.format("Parameter role or roleUser is not integer format, value is {0}.",
                    logName);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(errorMsg);
        }
        return roleUserType;
    }
}
