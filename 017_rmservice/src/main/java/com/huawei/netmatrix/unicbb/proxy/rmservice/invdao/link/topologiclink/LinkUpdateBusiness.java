/*
 * Updates topological link records in the resource service, rewires their port relations, and then
 * recomputes and publishes the operational state of manually built links. The entry point
 * validates the input and writes the links in chunks. For each chunk it replaces old relations
 * with new ones, worked out against the database copies passed in. State work runs once, after all
 * chunks, over the whole input list, and takes each link's state from the states of its two end
 * points. State-service failures are logged, not thrown, so a write can succeed while its state
 * notice does not.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.stateservice.FailObject;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.ResultRsp;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateNotifyer;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LinkUpdateBusiness extends LinkSuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkUpdateBusiness.class);

    /**
     * Used only when recovering a link from the recycle bin, to read the stored record.
     */
    @Autowired
    private LinkGetBusiness getBusiness;

    /**
     * Returns one map per updated resource, each holding just an "id" key. Null or empty input
     * returns an empty list before any validation or remote call. Links are processed in chunks of
     * 500, so 1200 links become calls for 500, 500 and 200.
     */
    public List<Map<String, String>> updates(List<TopologicalLinkDO> links,
        Map<String, TopologicalLinkDO> linksDB) throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        if (CollectionUtils.isEmpty(links)) {
            return resultLst;
        }
        InputParaValidator.InputParaCheck.inputParamsCheck((Object) links, true);
        linkChecker.checkIdExsist(links, true);
        List<List<TopologicalLinkDO>> splitList = ListUtil.splitList(links, 500);
        for (List<TopologicalLinkDO> subLinks : splitList) {
            // Within a chunk the resource write comes first, then relation deletions, then
            // additions, so old relations are removed before their replacements are added. An
            // exception part way through leaves earlier chunks already written.
            resultLst.addAll(updateResources(subLinks));
            List<RelationCreateParam> relationsAdd = new ArrayList<>();
            List<String> relationsDel = new ArrayList<>();
            // Fills the two empty lists as output: relation ids to delete under "LinkPort" and new
            // relations to create, judged against linksDB.
            this.buildRelationForUpdate(subLinks, linksDB, relationsAdd, relationsDel);
            for (String relationId : relationsDel) {
                RSSProxy.deleteRelationById("LinkPort", relationId);
            }
            if (CollectionUtils.isNotEmpty(relationsAdd)) {
                RSSProxy.addRelations(relationsAdd);
            }
        }
        this.updateOperState(links);
        return resultLst;
    }

    /**
     * Sends the links as "FixedNetworkLink" resources after translating them to the service model,
     * and turns each returned id pair into a single-entry map keyed "id".
     */
    public List<Map<String, String>> updateResources(List<TopologicalLinkDO> links) throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        List<ResIdPair> rsp = RSSProxy.updateResources("FixedNetworkLink", translateToNCEModel(links));
        for (ResIdPair resIDPair : rsp) {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            resultLst.add(result);
        }
        return resultLst;
    }

    public void updateOperState(List<TopologicalLinkDO> links) throws ServiceException {
        List<TopologicalLinkDO> manualLinks = new ArrayList<>();
        // Fills manualLinks with the subset of links the builder selects; when none qualify, no
        // state query or notice is made.
        this.linkBuilder.buildManualLink(links, manualLinks, null);
        if (CollectionUtils.isEmpty(manualLinks)) {
            return;
        }
        this.setOperState(manualLinks);
        MultiObjectState multiObjectState = new MultiObjectState();
        List<OneObjectState> objectStates = new ArrayList<>();
        for (TopologicalLinkDO link : manualLinks) {
            // Each link contributes one "FixedNetworkLink.operateState" entry, with the value set
            // by setOperState and the current time.
            objectStates.add(new OneObjectState(link.getId(), "FixedNetworkLink.operateState", link.getOperState(),
                System.currentTimeMillis()));
        }
        multiObjectState.setObjectStates(objectStates);
        ResultRsp result = StateNotifyer.updateStates(multiObjectState);
        if (CollectionUtils.isNotEmpty(result.getFailObject())) {
            for (FailObject failObject : result.getFailObject()) {
                LOGGER.error("update states failed, id [{}], reason [{}]", failObject.getId(),
                    failObject.getReason());
            }

        }
    }

    /**
     * Throws ResourceNotExistException when the id is not found even with "recyelebin"=include.
     * Otherwise the record, read with only id and name, is written back with deletetime 0.
     */
    public void recoverFromRecycleBin(String resType, String uuid) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id,name");
        queryParams.put("recyelebin", "include");
        List<TopologicalLinkDO> dbRecords =
                getBusiness.queryByIDs(Arrays.asList(uuid), queryParams);
        if (CollectionUtils.isEmpty(dbRecords)) {
            throw new ResourceNotExistException(ResourceNameConst.getResourceNamebyResType(resType), uuid);
        }
        dbRecords.forEach(link -> link.setDeletetime(0L));
        this.updateResources(dbRecords);
    }

    /**
     * Looks up the "FixedNetworkLTP.operateState" of both end points of every manual link in one
     * query and writes the combined result into each link. If the query returns null or no state
     * list, the links keep the operState they already had, and updateOperState still sends those
     * values.
     */
    private void setOperState(List<TopologicalLinkDO> manualLinks) throws ServiceException {
        List<String> ltpIds = new LinkedList<>();
        for (TopologicalLinkDO link : manualLinks) {
            ltpIds.add(link.getaEnd());
            ltpIds.add(link.getzEnd());
        }
        MultiObjectState states = StateMonitorProxy.queryObjectStates("FixedNetworkLTP.operateState", ltpIds);
        if (null != states && null != states.getObjectStates()) {
            Map<String, String> stateMap = new HashMap<>();
            for (OneObjectState objectState : states.getObjectStates()) {
                stateMap.put(objectState.getId(), objectState.getStateValue());
            }
            for (TopologicalLinkDO link : manualLinks) {
                // An end point absent from the response maps to null, which getOperstate treats as
                // neither up nor down.
                String operState = getOperstate(stateMap.get(link.getaEnd()), stateMap.get(link.getzEnd()));
                link.setOperState(operState);
            }
        } else {
            LOGGER.error("get state is null");
        }

    }

    /**
     * Combines end states case-insensitively: "up" only when both ends are up, "down" when either
     * end is down, otherwise "--". For example, up/DOWN gives "down", up/null gives "--", and
     * Up/up gives "up".
     */
    private String getOperstate(String aEndState, String zEndState) {

        if ("up".equalsIgnoreCase(aEndState) && "up".equalsIgnoreCase(zEndState)) {
            return "up";
        } else if ("down".equalsIgnoreCase(aEndState) || "down".equalsIgnoreCase(zEndState)) {
            return "down";
        } else {
            return "--";
        }
    }
}
