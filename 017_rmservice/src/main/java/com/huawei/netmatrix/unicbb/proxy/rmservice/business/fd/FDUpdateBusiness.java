/*
 * Attaches network elements to the forwarding domains of the same controller, and updates a
 * forwarding domain together with its element membership. Elements from either input shape are
 * turned into string maps keyed by id, name, productName, ipAddress and controllerId. They are
 * grouped by controller and matched against the domains queried for those controllers. Each
 * domain's JSON division plan decides whether an element qualifies, by product name, by IP range,
 * or by controller on creation. Qualifying elements get roles through MeRoleUtil and a Plan.roles
 * property write, and FDHasNEs relations are then created. updateFD validates the id, checks name
 * uniqueness, writes the translated domain, and then applies the difference between its old and
 * new element id lists.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.FDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd.DefaultFDProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.FDTransLater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.NeAutoAddRule;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MeRoleUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssDataUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.ip.IpUtils;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FDUpdateBusiness {
    private static final int IP_ARR_LENGTH = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger(FDUpdateBusiness.class);

    private static final String ID = "id";

    private static final String NAME = "name";

    private static final String OWNERID_FIELD = "ownerId";

    private static final String IPADDRESS_FIELD = "ipAddress";

    /**
     * Relation type used both to query a domain's existing element relations and to create new
     * ones.
     */
    private static final String FD_NE = "FDHasNEs";

    private static final String ME = "managedelement";

    /**
     * Domain type for which a rule's deviceType restricts which element product names may join.
     */
    private static final String SINGLE_NE_FD = "Single-NE";

    private static final String PRODUCT_NAME = "productName";

    private static final String CONTROLLER_ID = "controllerId";

    @Autowired
    private FDQueryBusiness fdQueryBusiness;

    @Autowired
    private DefaultFDProxyImpl fdProxyImpl;

    @Autowired
    private FDGetBusiness fDGetBusiness;

    @Autowired
    private FDHasNEsRelationBusiness fdHasNEsRelationBusiness;

    /**
     * buildCtrlNeMap
     *
     * @param neList ne list
     * @param ctrlToNesMap Map<controllerId,List<ne map>>
     * @param ctrlIdList List<String> ctrlIdList
     */
    private static void buildCtrlNeMap(List<Map<String, String>> neList,
        Map<String, List<Map<String, String>>> ctrlToNesMap, List<String> ctrlIdList) {
        String controllerID;
        List<Map<String, String>> tempList;
        // Elements without a controller id are skipped here, so they are never matched to any
        // domain.
        for (Map<String, String> neMO : neList) {
            controllerID = neMO.get(CONTROLLER_ID);
            if (StringUtils.isEmpty(controllerID)) {
                continue;
            }
            // ctrlIdList keeps first-seen order without duplicates and becomes the input of the
            // single controller-based domain query.
            if (!ctrlIdList.contains(controllerID)) {
                ctrlIdList.add(controllerID);
            }
            if (ctrlToNesMap.containsKey(controllerID)) {
                ctrlToNesMap.get(controllerID).add(neMO);
            } else {
                tempList = new ArrayList<Map<String, String>>();
                tempList.add(neMO);
                ctrlToNesMap.put(controllerID, tempList);
            }
        }
    }

    /**
     * autoAddNceNeToFd
     *
     * @param neNceList List<MENceDO>
     * @param isCreate boolean
     * @throws ServiceException ServiceException
     */
    public void autoAddNceNeToFd(List<MENceDO> neNceList, boolean isCreate) throws ServiceException {
        // Builds the same map shape as the ManagedElementDO overload; a null owner id leaves
        // controllerId absent, so buildCtrlNeMap later drops that element.
        List<Map<String, String>> neMoList = new ArrayList<Map<String, String>>(neNceList.size());
        for (MENceDO neMO : neNceList) {
            Map<String, String> ne = new HashMap<String, String>();
            ne.put(ID, neMO.getResId());
            ne.put(NAME, neMO.getName());
            ne.put(PRODUCT_NAME, neMO.getProductName());
            ne.put(IPADDRESS_FIELD, neMO.getIpAddress());
            if (neMO.getOwnerId() != null) {
                ne.put(CONTROLLER_ID, neMO.getOwnerId().toString());
            }
            neMoList.add(ne);
        }
        addNesToFds(neMoList, isCreate);
    }

    /**
     * Only Single-NE domains with a non-empty deviceType filter by product; with deviceType "X"
     * and productName "Y" it returns false, while any other domain type returns true whatever the
     * product.
     */
    private boolean isProductNameMatched(String productName, ForwardingDomainDO fdMO, NeAutoAddRule neAddRule) {
        if (SINGLE_NE_FD.equals(fdMO.getType()) && StringUtils.isNotEmpty(neAddRule.getDeviceType())) {
            return neAddRule.getDeviceType().equals(productName);
        }
        return true;
    }

    /**
     * Membership is checked in two places, the domain's own element id list and the relation
     * records queried for it; a hit in either prevents a duplicate relation.
     */
    private boolean isAlreadyInFd(String id, ForwardingDomainDO fdMO, List<QueryRelationResponse> relationRsp) {
        if (CollectionUtils.isNotEmpty(fdMO.getManagementElementIDs()) && fdMO.getManagementElementIDs().contains(id)) {
            LOGGER.warn("fd {} already has ne {}", fdMO.getName(), id);
            return true;
        }

        if (CollectionUtils.isNotEmpty(relationRsp)) {
            for (QueryRelationResponse rel : relationRsp) {
                if (id.equals(rel.getTargetInstanceId())) {
                    LOGGER.warn("me {} is already in fd {}", id, fdMO.getName());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks run in this order: missing plan, existing membership, unparsable plan, product
     * mismatch. A rule that is not IP-based adds the element only on create with addByCtrl set;
     * otherwise every range must be valid and one must contain the element's address.
     */
    private boolean isNeNeedAddToFd(Map<String, String> neMO, ForwardingDomainDO fdMO, boolean isCreate,
        List<QueryRelationResponse> relationRsp) throws ServiceException {
        if (StringUtils.isEmpty(fdMO.getDivisionPlan())) {
            LOGGER.warn("{} divisionPlan is null", fdMO.getName());
            return false;
        }

        if (isAlreadyInFd(neMO.get(ID), fdMO, relationRsp)) {
            return false;
        }

        NeAutoAddRule neAddRule = null;
        neAddRule = JsonUtil.fromJson(fdMO.getDivisionPlan(), NeAutoAddRule.class);
        // A null parse result means the plan could not be read as a rule, so the element is
        // skipped for this domain.
        if (neAddRule == null) {
            LOGGER.warn("{} divisionPlan:{} to neAddRule get null", fdMO.getName(), fdMO.getDivisionPlan());
            return false;
        }

        if (!isProductNameMatched(neMO.get(PRODUCT_NAME), fdMO, neAddRule)) {
            LOGGER.warn("fd {} detailType mismatch ne {} productName", fdMO.getName(), neMO.get(NAME));
            return false;
        }

        // Without IP matching an update call never adds elements; on create, addByCtrl adds every
        // element of the controller that passed the earlier checks.
        if (!neAddRule.isAddByIp()) {
            if (isCreate) {
                return neAddRule.isAddByCtrl();
            }
            return false;
        }

        // Validation must come first because isNeMatchIpRule reads tempArr[1] without a length
        // check.
        if (!checkIpArray(neAddRule, fdMO)) {
            return false;
        }
        return isNeMatchIpRule(neMO, neAddRule);
    }

    private boolean isNeMatchIpRule(Map<String, String> neMO, NeAutoAddRule neAddRule) {
        for (String ipMatch : neAddRule.getIpArray()) {
            String[] tempArr = ipMatch.split(",");
            String startIp = tempArr[0];
            String endIp = tempArr[1];
            if (IpUtils.ipToLong(neMO.get(IPADDRESS_FIELD)) >= IpUtils.ipToLong(startIp) && IpUtils
                .ipToLong(neMO.get(IPADDRESS_FIELD)) <= IpUtils.ipToLong(endIp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One query covers all controller ids; an empty result leaves ctrlToFdsMap empty, which
     * addNesToFds treats as nothing to do.
     */
    private void buildCtrlFdMap(Map<String, List<ForwardingDomainDO>> ctrlToFdsMap, List<String> ctrlIdList)
        throws ServiceException {
        List<ForwardingDomainDO> fdList = fdQueryBusiness.queryFDsByControllerID(ctrlIdList);
        if (CollectionUtils.isEmpty(fdList)) {
            return;
        }
        String controllerID;
        List<ForwardingDomainDO> tempList;
        for (ForwardingDomainDO fdMO : fdList) {
            controllerID = fdMO.getControllerID();
            if (ctrlToFdsMap.containsKey(controllerID)) {
                ctrlToFdsMap.get(controllerID).add(fdMO);
            } else {
                tempList = new ArrayList<ForwardingDomainDO>();
                tempList.add(fdMO);
                ctrlToFdsMap.put(controllerID, tempList);
            }
        }
    }

    /**
     * All pairs go out in one addRelations call, with the domain as source and the element as
     * target. A ServiceException is only logged, so the caller continues and the role update
     * already written stays in place.
     */
    private void createRelations(List<Pair<String, String>> relationIDPair) {
        if (CollectionUtils.isEmpty(relationIDPair)) {
            return;
        }
        List<RelationCreateParam> relations = new ArrayList<RelationCreateParam>(relationIDPair.size());
        for (Pair<String, String> pair : relationIDPair) {
            relations.add(new RelationCreateParam(pair.getKey(), pair.getValue(), FD_NE));
        }
        LOGGER.warn("addRelations:{}", JsonUtil.toJson(relations));
        try {
            RSSProxy.addRelations(relations);
        } catch (ServiceException e) {
            LOGGER.error("Fd may already has nes.", e);
        }
    }

    private boolean checkIpArray(NeAutoAddRule neAddRule, ForwardingDomainDO fdMO) throws ServiceException {
        if (CollectionUtils.isEmpty(neAddRule.getIpArray())) {
            LOGGER.error("Ip array {} of Fd {} is empty.", JsonUtil.toJson(neAddRule), fdMO.getName());
            return false;
        }
        for (String ipMatch : neAddRule.getIpArray()) {
            String[] tempArr = ipMatch.split(",");
            if (tempArr.length != IP_ARR_LENGTH) {
                LOGGER.error("Ip array {} of Fd {} is wrong.", JsonUtil.toJson(neAddRule), fdMO.getName());
                return false;
            }
            String startIp = tempArr[0];
            String endIp = tempArr[1];
            if (IpUtils.ipToLong(startIp) > IpUtils.ipToLong(endIp)) {
                LOGGER.error("Ip array {} of Fd {} is wrong.", JsonUtil.toJson(neAddRule), fdMO.getName());
                return false;
            }
        }
        return true;
    }

    /**
     * autoAddNesToFd
     *
     * @param processedRows processedRows
     * @param modelName String
     * @throws ServiceException ServiceException
     */
    public void autoAddNesToFd(List<Map<String, Object>> processedRows, String modelName) throws ServiceException {
        // Only the managedelement model, compared case-insensitively, is handled; rows of any
        // other model return with no effect.
        if (ME.equalsIgnoreCase(modelName)) {
            List<ManagedElementDO> neList = new ArrayList<ManagedElementDO>();
            for (Map<String, Object> newRowItem : processedRows) {
                ManagedElementDO ne = new ManagedElementDO();
                // Values that are not strings are ignored rather than converted, so a non-string
                // ownerId leaves the element without a controller and it is skipped later.
                if (newRowItem.get("resId") instanceof String) {
                    ne.setId((String) newRowItem.get("resId"));
                }
                if (newRowItem.get(NAME) instanceof String) {
                    ne.setName((String) newRowItem.get(NAME));
                }

                if (newRowItem.get(OWNERID_FIELD) instanceof String) {
                    ne.setControllerID(Collections.singletonList((String) newRowItem.get(OWNERID_FIELD)));
                }

                if (newRowItem.get(IPADDRESS_FIELD) instanceof String) {
                    ne.setIpAddress((String) newRowItem.get(IPADDRESS_FIELD));
                }

                if (newRowItem.get(PRODUCT_NAME) instanceof String) {
                    ne.setProductName((String) newRowItem.get(PRODUCT_NAME));
                }
                neList.add(ne);
            }

            if (CollectionUtils.isNotEmpty(neList)) {
                // Rows are treated as newly created elements, so addByCtrl rules can apply to
                // them.
                autoAddNesToFd(neList, true);
            }
        }

    }

    /**
     * autoAddNesToFd
     *
     * @param neList List<ManagedElementDO>
     * @param isCreate boolean
     * @throws ServiceException ServiceException
     */
    public void autoAddNesToFd(List<ManagedElementDO> neList, boolean isCreate) throws ServiceException {
        List<Map<String, String>> neMoList = new ArrayList<Map<String, String>>(neList.size());
        for (ManagedElementDO neMO : neList) {
            Map<String, String> ne = new HashMap<String, String>();
            ne.put(ID, neMO.getId());
            ne.put(NAME, neMO.getName());
            ne.put(PRODUCT_NAME, neMO.getProductName());
            ne.put(IPADDRESS_FIELD, neMO.getIpAddress());
            // Only the first controller id is used for grouping; the others play no part in
            // matching.
            if (CollectionUtils.isNotEmpty(neMO.getControllerID())) {
                ne.put(CONTROLLER_ID, neMO.getControllerID().get(0));
            }
            neMoList.add(ne);
        }
        addNesToFds(neMoList, isCreate);
    }

    // 获取controller Id列表，查找对应的FD对象
    private void addNesToFds(List<Map<String, String>> neList, boolean isCreate) throws ServiceException {
        Map<String, List<Map<String, String>>> ctrlToNesMap = new HashMap<String, List<Map<String, String>>>();
        List<String> ctrlIdList = new ArrayList<String>(0);
        buildCtrlNeMap(neList, ctrlToNesMap, ctrlIdList);
        // No element carried a controller id, so no domain query is made.
        if (ctrlToNesMap.isEmpty()) {
            LOGGER.error("buildCtrlNeMap is null");
            return;
        }
        Map<String, List<ForwardingDomainDO>> ctrlToFdsMap = new HashMap<String, List<ForwardingDomainDO>>();
        buildCtrlFdMap(ctrlToFdsMap, ctrlIdList);
        if (ctrlToFdsMap.isEmpty()) {
            LOGGER.warn("buildCtrlFdMap is null");
            return;
        }
        List<Map<String, String>> meList;
        for (Map.Entry<String, List<ForwardingDomainDO>> entry : ctrlToFdsMap.entrySet()) {
            String controllerId = entry.getKey();
            if (!ctrlToFdsMap.containsKey(controllerId)) {
                continue;
            }
            if (CollectionUtils.isNotEmpty(entry.getValue())) {
                // Each controller's domains are sorted newest first by createtime; a null time
                // counts as 0, so undated domains are processed last.
                entry.getValue().sort((o1, o2) -> {
                    Long time0 = o1.getCreatetime() == null ? 0l : o1.getCreatetime();
                    Long time1 = o2.getCreatetime() == null ? 0l : o2.getCreatetime();
                    return time1.compareTo(time0);
                });
            }
            // Every domain of a controller is tested against that controller's full element list,
            // so one element can join several domains in one call.
            for (ForwardingDomainDO fdMO : entry.getValue()) {
                meList = ctrlToNesMap.get(controllerId);
                addNesToFd(meList, fdMO, isCreate);
            }
        }
    }

    private void addNesToFd(List<Map<String, String>> meList, ForwardingDomainDO fdMO, boolean isCreate)
        throws ServiceException {
        // A controller can appear in ctrlToFdsMap without elements only if the query returns
        // domains for ids not requested; that case is logged and skipped.
        if (CollectionUtils.isEmpty(meList)) {
            LOGGER.error("meList is null in fd:[{},{}]", fdMO.getId(), fdMO.getName());
            return;
        }
        // Existing relations are queried once per domain and reused for every element check below.
        List<QueryRelationResponse> relationRsp = fdQueryBusiness
            .queryRelationsBySource(Collections.singletonList(fdMO.getId()), FD_NE);
        List<Pair<String, String>> relationIDPair = new ArrayList<Pair<String, String>>(0);
        List<MENceDO> meNceDoList = new ArrayList<>();
        for (Map<String, String> neMO : meList) {
            if (isNeNeedAddToFd(neMO, fdMO, isCreate, relationRsp)) {
                LOGGER.warn("ADD ME:{} TO FD:{}", neMO.get(NAME), fdMO.getName());
                relationIDPair.add(new MutablePair<String, String>(fdMO.getId(), neMO.get(ID)));
                // Unnamed elements still get a relation but are left out of the role update.
                if (StringUtils.isNotEmpty(neMO.get(NAME))) {
                    MENceDO neNceDo = new MENceDO();
                    neNceDo.setName(neMO.get(NAME));
                    neNceDo.setResId(neMO.get(ID));
                    meNceDoList.add(neNceDo);
                }
            }
        }
        // FD 划分角色属性并刷新到MCD
        FDNceDO fdNceDo = new FDNceDO();
        // Only the id, division plan and creation time are copied, which is the data the role
        // assignment reads from the domain.
        fdNceDo.setResId(fdMO.getId());
        fdNceDo.setDivisionPlan(fdMO.getDivisionPlan());
        fdNceDo.setCreateTime(fdMO.getCreatetime());

        // roles属性处理
        MeRoleUtil.setNeRoleByFd(meNceDoList, fdNceDo);
        // Roles are written before the relations are created, and this call is made even when no
        // element qualified and the list is empty.
        RssDataUtil.updateResourceSingleProperty(MENceDO.class, meNceDoList, "Plan.roles");
        createRelations(relationIDPair);
    }

    // update FD接口
    public Map<String, Object> updateFD(String objectId, ForwardingDomainDO fdMO) throws ServiceException {
        // The id is validated before any lookup, so a malformed id fails without touching stored
        // data.
        ValidateUtil.assertNotEmpty(objectId, "objectID");
        ValidateUtil.checkUuid(objectId);

        // 先查询fdObject与ncd中fd是否存在
        ForwardingDomainDO fdObject = fDGetBusiness.getFDById(objectId, "include", StringUtils.EMPTY);
        // A missing domain raises BadParamException, which the caller receives instead of a result
        // map.
        if (fdObject == null) {
            LOGGER.error("ForwardingDomainDO ID {} not exist", objectId);
            throw new BadParamException("ForwardingDomainDO ID " + objectId + " not exist");
        }

        // 检查重复名称
        checkSameNameForUpdate(objectId, fdMO);

        // The id comes from objectId, overriding any id in the body, so the write targets the
        // domain that was checked.
        fdMO.setId(objectId);
        List<FDNceDO> fdList = FDTransLater.translateNceFD(Arrays.asList(fdMO));
        fdProxyImpl.updateFDs(fdList);
        // 更新fd与ne的关联关系
        updateNCDWithNE(fdObject, fdMO);

        Map<String, Object> result = new HashMap<String, Object>();
        result.put(ID, fdMO.getId());

        // updateTime is taken from the input object, not read back after the write.
        result.put("updateTime", fdMO.getUpdatetime());
        // 返回的格式是{"forwardingDomain":{"id":XXXX,"updateTime":XXX}}
        Map<String, Object> reponseBody = new HashMap<String, Object>();
        reponseBody.put("forwardingDomain", result);
        return reponseBody;
    }

    // 检查update接口的重复名字
    private void checkSameNameForUpdate(String objectID, ForwardingDomainDO fdMO) throws ServiceException {
        // Any stored domain with the same name but another resId is a conflict; keeping the
        // domain's own current name passes because the only match has the same id.
        List<FDNceDO> nceFDList = fdProxyImpl.queryFDByName(fdMO.getName(), "include",
            Arrays.asList("name", "resId"));
        if (CollectionUtils.isNotEmpty(nceFDList)) {
            for (FDNceDO ncd : nceFDList) {
                if (!ncd.getResId().equals(objectID)) {
                    LOGGER.error("FD {} already exists.", fdMO.getName());
                    throw new BadParamException("FD " + fdMO.getName() + " already exists.");
                }
            }
        }
    }

    // 更新fd与ne的关联关系
    private void updateNCDWithNE(ForwardingDomainDO fdObject, ForwardingDomainDO fdMO) throws ServiceException {
        // Equal lists skip both relation calls; otherwise compareList fills addList and delList
        // from the old and new lists, and deletions run before creations.
        List<String> oldFDNEIDList = fdObject.getManagementElementIDs();
        List<String> newFDNEIDList = fdMO.getManagementElementIDs();
        if (!ListUtil.isValueEquals(oldFDNEIDList, newFDNEIDList)) {
            List<String> addList = new ArrayList<String>();
            List<String> delList = new ArrayList<String>();
            ListUtil.compareList(oldFDNEIDList, newFDNEIDList, addList, delList);

            // 删除当前FD与MEs关联关系
            fdHasNEsRelationBusiness.deleteRelations(fdMO.getId(), delList);
            // 创建关联关系
            fdHasNEsRelationBusiness.createRelations(fdMO.getId(), addList);
        }
    }
}
