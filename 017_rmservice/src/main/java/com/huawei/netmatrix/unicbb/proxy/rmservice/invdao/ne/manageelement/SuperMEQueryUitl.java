/*
 * Static helpers for managed-element queries. They split the requested relations between join
 * conditions and follow-up relation queries, attach follow-up relation results to NCE records as
 * JSON strings, and wrap a query response into a translated page. buildRelatedResCond and
 * loadRelation work as a pair: relations not joined are returned in the group's query list and
 * must be passed to loadRelation after the fetch, or those properties stay unset.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationQGroup;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model.MERelationType;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.JoinCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MEBusinessUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.MEUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.reflect.PropertyUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SuperMEQueryUitl {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperMEQueryUitl.class);

    /**
     * Largest number of relations that buildRelatedResCond turns into join conditions for one
     * query.
     */
    private static final int JION_MAX_SIZE = 4;

    private SuperMEQueryUitl() {
    }

    /**
     * Single AND filter holding one IN condition on name over the whole list.
     */
    public static Filter buildNameEqualsFilter(List<String> names) {
        LOGGER.info("enter buildNameEqualsFilter");
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        PropertyFilterCondition<List<String>> simple = new PropertyFilterCondition<>("name", names);
        simple.setOperator(Constants.Operator.IN.toString());
        complex.addSimple(simple);

        return complex;
    }

    /**
     * Copies the truncation flag, marker and total from the response, then translates the NCE
     * records to the super model with ModelTranslater.
     */
    public static PageResult<ManagedElementDO> buildPageResult(QueryResponse<MENceDO> queryRsp, int totalNum)
        throws ServiceException {
        LOGGER.info("enter buildPageResult");
        // 设置分页信息
        PageResult<ManagedElementDO> result = new PageResult<>();
        result.setTrunk(queryRsp.isTruncated());
        result.setMarker(queryRsp.getMarker());
        result.setTotalNum(totalNum);

        // 转模型
        List<ManagedElementDO> queryDatas = CastUtil.castModel(new ModelTranslater().translate(MENceDO.class,
            ManagedElementDO.class, queryRsp.getObjList()));
        result.setPageObj(queryDatas);
        return result;
    }

    public static void queryOperState(List<ManagedElementDO> reqDatas, Map<String, String> queryParams)
        throws ServiceException {
        MEBusinessUtil.queryMeOperState(reqDatas, queryParams);
    }

    /**
     * Collects distinct, non-empty resIds through a HashSet, so duplicates are removed and the
     * input order is not kept; null or empty input gives an empty list.
     */
    public static <T extends NceBaseResourceDO> List<String> getNCEModelIDList(List<T> resources) {
        LOGGER.info("enter getNCEModelIDList");
        if (CollectionUtils.isEmpty(resources)) {
            return Collections.emptyList();
        }

        Set<String> ids = new HashSet<>();
        for (T res : resources) {
            if (StringUtils.isNotEmpty(res.getResId())) {
                ids.add(res.getResId());
            }
        }

        return new ArrayList<>(ids);
    }

    public static List<MERelationType> getQueryRelation(Map<String, String> queryParams) {
        return MEUtil.getQueryRelation(queryParams);
    }

    /**
     * Example: with join true and six requested relations, the first four become join conditions
     * and the last two go to the query list; with join false, all six go to the query list.
     */
    public static MERelationQGroup buildRelatedResCond(Map<String, String> queryParams, boolean join) {
        LOGGER.info("enter buildRelatedResCond");
        MERelationQGroup group = new MERelationQGroup();
        List<MERelationType> queryRelations = getQueryRelation(queryParams);
        int count = 0;
        // 前JION_MAX_SIZE个关联关系通过联表查询，其余关联关系单独查询
        for (MERelationType relationType : queryRelations) {
            // count increases for every relation, so only the first JION_MAX_SIZE relations in
            // list order become joins.
            if (join && count < JION_MAX_SIZE) {
                JoinCondition cond = new JoinCondition("in", relationType.getNceName(), relationType.getAttrs());
                cond.setRelationName(relationType.getRelationName());
                cond.setTargetClassName(relationType.getResName());
                group.getJoinConditions().add(cond);
            } else {
                group.getQueryRelations().add(relationType);
            }
            count++;
        }
        return group;
    }

    public static void loadRelation(List<MENceDO> meNceDOS, List<MERelationType> queryRelations)
        throws ServiceException {
        for (MERelationType relation : queryRelations) {
            loadRelation(meNceDOS, relation);
        }
    }

    /**
     * Sends one remote query for all distinct record ids for this relation. The result is keyed by
     * resId; each record with entries gets them as a JSON string on the property named by the
     * relation's NCE name, and records without entries are left unchanged.
     */
    public static void loadRelation(List<MENceDO> meList, MERelationType relationType) throws ServiceException {
        LOGGER.info("enter loadRelation");
        if (CollectionUtils.isEmpty(meList)) {
            return;
        }

        List<String> idList = getNCEModelIDList(meList);
        Map<String, List<Map<String, Object>>> relationMap = queryRelations(idList, relationType.getRelationName());
        if (MapUtils.isEmpty(relationMap)) {
            return;
        }
        for (MENceDO me : meList) {
            List<Map<String, Object>> relations = relationMap.get(me.getResId());
            if (CollectionUtils.isNotEmpty(relations)) {
                PropertyUtil.setProperty(me, relationType.getNceName(), JsonUtil.toJson(relations));
            }
        }
    }

    public static Map<String, List<Map<String, Object>>> queryRelations(List<String> meIDs, String relationName)
        throws ServiceException {
        return MEBusinessUtil.queryMeRelations(meIDs, relationName);
    }
}
