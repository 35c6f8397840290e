/*
 * Keeps the VPNGatewayPsnHasNEs relations between a protect group and its managed elements in step
 * with the group's member list, and each relation carries the member's protect role as its "role"
 * attribute. On create, buildRelationForAdd turns members into relation params with no source set.
 * On update, updateRelations compares requested and stored members by role and ME ID, deletes the
 * stale relations and then creates the new ones. The class also looks groups up by name and
 * rejects members already bound to another group.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectUnitDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.check.CheckUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.RelationAbstractBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.MEProtectGroupTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.CollectionUtils;

public class MEProtectGroupSuperBusiness extends RelationAbstractBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(MEProtectGroupSuperBusiness.class);

    /**
     * Relation type used by every relation built, queried or deleted in this class, and returned
     * by getRelationType.
     */
    protected static final String REL_PSN_NE = "VPNGatewayPsnHasNEs";

    protected static final String ROLE_MASTER = "master";

    protected static final String ROLE_SLAVE = "slave";

    @Autowired
    @Lazy
    private CheckUtil checkUtil;

    protected List<ObjectRelationParam> buildRelationForAdd(MEProtectGroupDO protectGroup) {
        List<ObjectRelationParam> relations = new ArrayList<>();
        List<MEProtectUnitDO> members = protectGroup.getMembers();

        // A group with no members yields an empty list; otherwise there is one relation per
        // member, in member order.
        if (CollectionUtils.isEmpty(members)) {
            return relations;
        }

        for (MEProtectUnitDO member : members) {
            addRelation(relations, member);
        }

        return relations;
    }

    /**
     * There are three cases: no requested members deletes every stored relation, no stored members
     * creates all requested ones, and otherwise only the difference is applied. In the last two
     * cases validation runs before any relation is touched, so a rejected request leaves stored
     * relations unchanged.
     */
    protected void updateRelations(MEProtectGroupDO mpg, MEProtectGroupDO mpgDB) throws ServiceException {
        String sourceId = mpg.getId();
        List<MEProtectUnitDO> unitDBDOs = mpgDB.getMembers();
        List<MEProtectUnitDO> unitDOs = mpg.getMembers();
        //部分字段置为空
        if (CollectionUtils.isEmpty(unitDOs)) {
            //只删不增
            deleteRelations(sourceId, unitDBDOs);
            return;
        }
        if (CollectionUtils.isEmpty(unitDBDOs)) {
            //只增不删
            checkUtil.checkUpdateUnitPara(unitDOs, sourceId);
            createRelationsForUpdate(sourceId, unitDOs);
            return;
        }
        checkUtil.checkUpdateUnitPara(unitDOs, sourceId);

        // Both lists start as full copies so that findAddDelUnits can strip the members found on
        // both sides, leaving only real additions and removals.
        List<MEProtectUnitDO> addList = new ArrayList<>(unitDOs);
        List<MEProtectUnitDO> delList = new ArrayList<>(unitDBDOs);

        findAddDelUnits(sourceId, unitDBDOs, unitDOs, addList, delList);

        // Delete runs first because deleteRelations selects relations by group ID and ME IDs
        // without the role. With stored {A master} and requested {A slave}, both lists hold A, and
        // creating first could let the delete pick up the new A relation too.
        deleteRelations(sourceId, delList);
        createRelationsForUpdate(sourceId, addList);
    }

    /**
     * Two units match when both protect role and ME ID are equal. Example: stored {A master, B
     * slave} and requested {A master, C slave} leave addList {C slave} and delList {B slave}.
     */
    private void findAddDelUnits(String sourceId, List<MEProtectUnitDO> unitDBDOs, List<MEProtectUnitDO> unitDOs,
        List<MEProtectUnitDO> addList, List<MEProtectUnitDO> delList) {
        LOGGER.warn("CreateData: {}", JsonUtil.toJson(unitDOs));
        LOGGER.warn("\nDBData: {}", JsonUtil.toJson(unitDBDOs));
        for (MEProtectUnitDO unitDO : unitDOs) {
            // A requested unit carrying another group's ID is logged and skipped here, so it stays
            // in addList.
            if (!sourceId.equals(unitDO.getGroupID())) {
                LOGGER.error("group id does not match, mpg id {}, db relation source id {}",
                    sourceId, unitDO.getGroupID());
                continue;
            }
            // 数据库已存在的不用新增
            for (MEProtectUnitDO unitDBDO : unitDBDOs) {
                if (unitDBDO.getProtectRole().equals(unitDO.getProtectRole())
                    && unitDBDO.getMeID().equals(unitDO.getMeID())) {
                    delList.remove(unitDBDO);
                    addList.remove(unitDO);
                }
            }
        }

        // 请求参数中有的不用删
        for (MEProtectUnitDO unitDO : unitDOs) {
            // This second pass ignores group ID, so stored units matching a skipped requested unit
            // are also kept out of delList.
            delList.removeIf(del -> del.getProtectRole().equals(unitDO.getProtectRole())
                && del.getMeID().equals(unitDO.getMeID()));
        }
        LOGGER.warn("ADD: {}", JsonUtil.toJson(addList));
        LOGGER.warn("\nDEL: {}", JsonUtil.toJson(delList));
    }

    /**
     * Builds one relation per unit with the group as source and sends them in a single
     * addRelations call, which is made even when the list is empty.
     */
    private void createRelationsForUpdate(String sourceId, List<MEProtectUnitDO> unitDOs)
        throws ServiceException {
        List<RelationCreateParam> relations = new ArrayList<>();
        for (MEProtectUnitDO unitDO : unitDOs) {
            addRelation2(relations, unitDO, sourceId);
        }
        RSSProxy.addRelations(relations);
    }

    private void deleteRelations(String sourceId, List<MEProtectUnitDO> unitDBDOs)
        throws ServiceException {
        if (CollectionUtils.isEmpty(unitDBDOs)) {
            return;
        }
        // Relations are found by group ID and the units' ME IDs, then removed by their relation
        // IDs; if none are found the case is only logged, not raised.
        List<String> targetIDs = new ArrayList<>();
        for (MEProtectUnitDO unitDO : unitDBDOs) {
            targetIDs.add(unitDO.getMeID());
        }
        List<QueryRelationResponse> relationRsp = super.queryRelationsBySource(
            REL_PSN_NE, sourceId, targetIDs);

        if (!CollectionUtils.isEmpty(relationRsp)) {
            List<String> allRelationIDList = new ArrayList<>();
            for (QueryRelationResponse rsp : relationRsp) {
                allRelationIDList.add(rsp.getRelationId());
            }
            super.deleteRelations(allRelationIDList);
        } else {
            LOGGER.warn("Cannot find relation for Group[{}] with NE={}", sourceId, targetIDs.toString());
        }
    }

    private void addRelation(List<ObjectRelationParam> relations, MEProtectUnitDO member) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("role", member.getProtectRole());

        // The source is left null and only target ME and role are set, whereas addRelation2 fills
        // in the group ID.
        ObjectRelationParam objectRelation = new ObjectRelationParam(null, member.getMeID(), REL_PSN_NE);
        objectRelation.setAttr(attr);
        relations.add(objectRelation);
    }

    private void addRelation2(List<RelationCreateParam> realtions, MEProtectUnitDO member, String sourceId) {
        Map<String, Object> attr = new HashMap<>();
        attr.put("role", member.getProtectRole());

        RelationCreateParam objectRelation
            = new RelationCreateParam(sourceId, member.getMeID(), REL_PSN_NE);
        objectRelation.setAttr(attr);
        realtions.add(objectRelation);
    }

    @Override
    protected String getRelationType() {
        return REL_PSN_NE;
    }

    /**
     * Queries group resources whose name is in the list, fetching only name and resId. Returns the
     * translated groups, or an empty list when the parsed response is null or holds no objects.
     */
    protected List<MEProtectGroupDO> queryProtectGroupByNameInner(List<String> names) throws ServiceException {
        QueryParam param = new QueryParam();
        Condition condition = new Condition();
        Filter filter = new Filter();

        filter.addComplex(buildResourceEqualsFilter("name", names));
        condition.setFilter(filter);
        param.setCondition(condition);
        param.setContentSelector(Arrays.asList(new String[]{"name", "resId"}));

        RestfulResponse rsp = new RSSProxyBean().resource(MEProtectGroupNceDO.class).getResource(param);
        QueryResponse<MEProtectGroupNceDO> queryRsp = JsonUtil.fromJson(rsp.getResponseContent(),
            new TypeReference<QueryResponse<MEProtectGroupNceDO>>(){});

        if (queryRsp != null && !CollectionUtils.isEmpty(queryRsp.getObjList())) {
            return MEProtectGroupTranslater.translateToSuperModel(queryRsp.getObjList());
        }

        return new ArrayList<>();
    }

    /**
     * Wraps one IN condition in an AND filter, so it matches resources whose property equals any
     * of the given values.
     */
    protected Filter buildResourceEqualsFilter(String resource, List<String> names) {
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>(resource, names);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);
        return complex;
    }

    /**
     * Gathers the members of all groups into one list and skips groups without members. Each
     * group's members are checked, so the call fails with BadParamException at the first member
     * bound to a different group.
     */
    protected List<MEProtectUnitDO> getUnit(List<MEProtectGroupDO> addMEs) throws ServiceException {
        List<MEProtectUnitDO> unitList = new ArrayList<>();
        for (MEProtectGroupDO mepg : addMEs) {
            if (CollectionUtils.isEmpty(mepg.getMembers())) {
                continue;
            }
            unitList.addAll(mepg.getMembers());
            check(mepg.getMembers(), mepg.getId());
        }

        return unitList;
    }

    private void check(List<MEProtectUnitDO> units, String protectGroupID) throws ServiceException {
        if (CollectionUtils.isEmpty(units)) {
            return;
        }
        for (MEProtectUnitDO unit : units) {
            // A null or empty group ID counts as unassigned and passes; only a non-empty ID that
            // differs from the target group fails.
            if (StringUtils.isNotEmpty(unit.getGroupID()) && !unit.getGroupID().equals(protectGroupID)) {
                String errorMsg = "ManagedElements are already used by ProtectGroup, can not be reused.";
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
    }
}
