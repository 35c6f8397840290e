/*
 * Creates, queries and deletes relations in the relation store reached through RSSProxy. Each
 * subclass fixes one relation type through getRelationType, and most instance methods work on that
 * type. Queries put IN conditions on source or target instance IDs into a Filter, split long ID
 * lists into chunks of 100, and join the results of the static queryRelations. queryRelations
 * reads the raw JSON into QueryRelationResponse objects. Deleting by source first queries the
 * matching relations and then deletes them one by one by relation ID. fullfillMaps compares stored
 * and requested LTP ID lists to fill add and delete maps that the caller supplies.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.RelationCreateResponse;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * relation abstract class
 *
 */
public abstract class RelationAbstractBusiness
{
    /**
     * relation role
     */
    public static final String ROLE = "role";

    private static final Logger LOGGER = LoggerFactory.getLogger(RelationAbstractBusiness.class);

    /**
     * queryRelations
     * @param relationType
     * @param queryParam
     * @return
     * @throws ServiceException
     */
    public static List<QueryRelationResponse> queryRelations(String relationType, QueryParam queryParam)
        throws ServiceException
    {
        // The response is read as generic maps rather than a fixed type, so attributes without a
        // matching field survive into the attr map built later.
        String rsp = RSSProxy.getRelations(relationType, queryParam).getResponseContent();

        QueryResponse<Map<String, Object>> relations = JsonUtil.fromJson(rsp,
            new TypeReference<QueryResponse<Map<String, Object>>>()
            {
            });

        // A null object list gives an immutable empty list. An empty but non-null list falls
        // through and gives a new empty ArrayList.
        if (!Optional.ofNullable(relations.getObjList()).isPresent()) {
            return Collections.emptyList();
        }

        List<QueryRelationResponse> relationRsp = new ArrayList<>(relations.getObjList().size());
        // Results keep the store's order, one QueryRelationResponse per map. build also changes
        // each map it is given.
        for (Map<String, Object> map : relations.getObjList()) {
            relationRsp.add(build(map));
        }

        return relationRsp;
    }

    /**
     * The map is turned back into JSON and bound to QueryRelationResponse while it still holds
     * every key. Only then does filterMap strip the standard keys, and the rest becomes attr.
     * Reversing these steps would lose the IDs and names before binding. The same map object ends
     * up inside the result.
     */
    private static QueryRelationResponse build(Map<String, Object> data) throws ServiceException
    {
        QueryRelationResponse relation =
            JsonUtil.fromJson(JsonUtil.toJson(data), QueryRelationResponse.class);

        filterMap(data);

        relation.setAttr(data);

        return relation;
    }

    /**
     * Removes the seven standard relation keys so that attr holds only the extra attributes. Keys
     * that are absent are ignored by Map.remove.
     */
    private static void filterMap(Map<String, Object> data)
    {
        data.remove("source_Instance_Id");
        data.remove("target_Instance_Type");
        data.remove("source_Instance_Type");
        data.remove("target_Instance_Id");
        data.remove("relation_Name");
        data.remove("category");
        data.remove("relation_Id");
    }

    /**
     * getRelationType
     * @return
     */
    protected abstract String getRelationType();

    /**
     * createRelation one
     * @param sourceID
     * @param targetId
     * @return
     * @throws ServiceException
     */
    public RelationCreateResponse createRelation(String sourceID, String targetId) throws ServiceException
    {
        // Wraps one source/target pair in a one-element list and uses the subclass's relation
        // type, so one remote add call is made.
        return RSSProxy.addRelations(
            Arrays.asList(new RelationCreateParam(sourceID, targetId, getRelationType())));
    }

    /**
     * createRelations many
     * @param relationIDPair
     * @return
     * @throws ServiceException
     */
    public RelationCreateResponse createRelations(List<Pair<String, String>> relationIDPair)
        throws ServiceException
    {
        // Null or empty input returns null rather than a response, and no remote call is made, so
        // callers must check for null.
        if (CollectionUtils.isEmpty(relationIDPair)) {
            return null;
        }

        List<RelationCreateParam> relations = new ArrayList<>(relationIDPair.size());
        for (Pair<String, String> pair : relationIDPair) {
            // Each pair's key is used as the source ID and its value as the target ID. All pairs
            // share this class's relation type.
            relations.add(new RelationCreateParam(pair.getKey(), pair.getValue(), getRelationType()));
        }

        return RSSProxy.addRelations(relations);
    }

    /**
     * deleteRelations
     * @param relationIDs
     * @throws ServiceException
     */
    public void deleteRelations(List<String> relationIDs) throws ServiceException
    {
        // Makes one remote delete per ID, in list order. An exception from any call ends the loop,
        // and the IDs deleted before it stay deleted.
        for (String relationId : relationIDs) {
            RSSProxy.deleteRelationById(getRelationType(), relationId);
        }
    }

    /**
     * deleteRelationBySource
     * @param sourceLTPID
     * @throws ServiceException
     */
    public void deleteRelationBySource(List<String> sourceLTPID) throws ServiceException
    {
        // Queries with this class's own relation type, so only relations of that type are
        // collected and deleted.
        List<QueryRelationResponse> relationRsp =
            queryRelationsBySource(getRelationType(), sourceLTPID);
        if (CollectionUtils.isNotEmpty(relationRsp)) {
            List<String> allRelationIDList = new ArrayList<>(relationRsp.size());
            for (QueryRelationResponse rsp : relationRsp) {
                allRelationIDList.add(rsp.getRelationId());
            }

            deleteRelations(allRelationIDList);
        }
        else {
            // Finding no relation only logs a warning; nothing is thrown and no delete call is
            // made.
            LOGGER.warn("Cannot find relation for LTP[{}] ", sourceLTPID);
        }
    }

    /**
     * queryRelationsBySource
     * @param relationType
     * @param sourceInstanceId
     * @return
     * @throws ServiceException
     */
    public List<QueryRelationResponse> queryRelationsBySource(String relationType, String sourceInstanceId)
        throws ServiceException
    {
        return queryRelationsBySource(relationType, Arrays.asList(sourceInstanceId));
    }

    /**
     * queryRelationsBySource
     * @param relationType
     * @param sourceInstanceId
     * @return
     * @throws ServiceException
     */
    public List<QueryRelationResponse> queryRelationsBySource(String relationType,
        List<String> sourceInstanceId) throws ServiceException
    {
        // Lists.partition gives consecutive sublists of at most 100 IDs. For example, 250 IDs give
        // three queries of 100, 100 and 50, and the results are joined in chunk order. An empty
        // list makes no query and returns an empty list.
        List<List<String>> subList = Lists.partition(sourceInstanceId, 100);
        List<QueryRelationResponse> rsp = new ArrayList<>();
        for (List<String> subIDs : subList) {
            rsp.addAll(queryRelationsBySourceInner(relationType, subIDs));
        }
        return rsp;
    }

    /**
     * queryRelationsBySource
     * @param relationType
     * @param sourceID
     * @param targetInstanceId
     * @return
     * @throws ServiceException
     */
    public List<QueryRelationResponse> queryRelationsBySource(String relationType, String sourceID,
        List<String> targetInstanceId) throws ServiceException
    {
        // Only the target IDs are chunked; every chunk's query repeats the same single source ID.
        List<List<String>> subList = Lists.partition(targetInstanceId, 100);
        List<QueryRelationResponse> rsp = new ArrayList<>();
        for (List<String> subIDs : subList) {
            rsp.addAll(queryRelationsBySourceInner(relationType, sourceID, subIDs));
        }
        return rsp;
    }

    private List<QueryRelationResponse> queryRelationsBySourceInner(String relationType,
        List<String> sourceInstanceId) throws ServiceException
    {

        Filter filter = new Filter();
        // The logical operator is cleared here. The source-and-target variant below leaves it at
        // whatever Filter sets by default.
        filter.setLogOp(null);
        PropertyFilterCondition<List<String>> simple =
            new PropertyFilterCondition<>("source_Instance_Id", sourceInstanceId);
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);
        Condition condition = new Condition(filter);

        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        return queryRelations(relationType, queryParam);
    }

    private List<QueryRelationResponse> queryRelationsBySourceInner(String relationType,
        String sourceID, List<String> targetInstanceId) throws ServiceException
    {

        // Two IN conditions go into one filter: the source as a one-element list and the current
        // chunk of targets. How they are combined depends on the Filter's default operator, which
        // this method does not set.
        Filter filter = new Filter();
        PropertyFilterCondition<List<String>> simple =
            new PropertyFilterCondition<>("source_Instance_Id", Arrays.asList(sourceID));
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);

        simple = new PropertyFilterCondition<>("target_Instance_Id", targetInstanceId);
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);

        Condition condition = new Condition(filter);

        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        return queryRelations(relationType, queryParam);
    }

    private List<QueryRelationResponse> queryRelationsByTargetForInner(String relationType,
        List<String> targetInstanceId) throws ServiceException
    {

        Filter filter = new Filter();
        // Mirrors the source-only query, but matches target_Instance_Id against one chunk of up to
        // 100 IDs.
        filter.setLogOp(null);
        PropertyFilterCondition<List<String>> simple =
            new PropertyFilterCondition<>("target_Instance_Id", targetInstanceId);
        simple.setOperator(Constants.Operator.IN.toString());
        filter.addSimple(simple);
        Condition condition = new Condition(filter);

        QueryParam queryParam = new QueryParam();
        queryParam.setCondition(condition);

        return queryRelations(relationType, queryParam);
    }

    /**
     * queryRelationsByTarget
     * @param relationType
     * @param targetInstanceId
     * @return
     * @throws ServiceException
     */
    public List<QueryRelationResponse> queryRelationsByTarget(String relationType,
        List<String> targetInstanceId) throws ServiceException
    {
        // Chunks the target IDs by 100 in the same way as the source queries, joining the results
        // in order. An empty list gives an empty result without a remote call.
        List<List<String>> subList = Lists.partition(targetInstanceId, 100);
        List<QueryRelationResponse> rsp = new ArrayList<>();
        for (List<String> subIDs : subList) {
            rsp.addAll(queryRelationsByTargetForInner(relationType, subIDs));
        }
        return rsp;
    }

    /**
     * buildRelations
     * @param relationIDPair
     * @return
     * @throws ServiceException
     */
    public List<RelationCreateParam> buildRelations(List<Pair<String, String>> relationIDPair)
        throws ServiceException
    {
        // Builds the same parameters as createRelations but returns them without calling the
        // store. Null or empty input likewise gives null.
        if (CollectionUtils.isEmpty(relationIDPair)) {
            return null;
        }

        List<RelationCreateParam> relations = new ArrayList<>(relationIDPair.size());
        for (Pair<String, String> pair : relationIDPair) {
            relations.add(new RelationCreateParam(pair.getKey(), pair.getValue(), getRelationType()));
        }
        return relations;
    }

    /**
     *
     * addRelations
     * @param relationParam
     * @throws ServiceException
     */
    public void addRelations(List<ObjectRelationParam> relationParam) throws ServiceException
    {
        RSSProxy.addRelations(buildRelationCreateparam(relationParam));
    }

    /**
     * Unlike buildRelations, each relation takes its type from its own ObjectRelationParam rather
     * than getRelationType, and carries that param's attributes.
     */
    private List<RelationCreateParam> buildRelationCreateparam(List<ObjectRelationParam> relationParam)
    {
        List<RelationCreateParam> createParams = new ArrayList<>(relationParam.size());
        for (ObjectRelationParam reParam : relationParam) {
            RelationCreateParam createP = new RelationCreateParam(reParam.getSourceInstanceId(),
                reParam.getTargetInstanceId(), reParam.getRelationNameType());
            createP.setAttr(reParam.getAttr());
            createParams.add(createP);
        }

        return createParams;

    }

    protected void fullfillMaps(Map<String, LogicalTerminationPointDO> requestMap,
        Collection<LogicalTerminationPointDO> dbList, Map<String, List<String>> toAddMap,
        Map<String, List<String>> toDelMap)
    {

        // Every stored LTP's ID must be a key in requestMap; otherwise the lookup returns null and
        // reading its ID list fails. Only non-empty add or delete lists are stored, keyed by the
        // LTP ID, and put replaces any list already under that key.
        for (LogicalTerminationPointDO db : dbList) {
            LogicalTerminationPointDO requtest = requestMap.get(db.getId());
            List<String> addList = Lists.newArrayList();
            List<String> delList = Lists.newArrayList();
            // ListUtil.compareList fills addList and delList by comparing the stored LTP ID list
            // with the requested one.
            ListUtil.compareList(db.getLogicalTerminationPointID(),
                requtest.getLogicalTerminationPointID(), addList, delList);
            if (CollectionUtils.isNotEmpty(addList)) {
                toAddMap.put(requtest.getId(), addList);
            }
            if (CollectionUtils.isNotEmpty(delList)) {
                toDelMap.put(requtest.getId(), delList);
            }
        }

    }

}
