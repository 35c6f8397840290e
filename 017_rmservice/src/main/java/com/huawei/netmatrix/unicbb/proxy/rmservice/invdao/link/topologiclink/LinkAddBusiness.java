/*
 * Creates or updates topological links in one batch. Records already stored are looked up by
 * request id, and each request is then sent to creation or to LinkUpdateBusiness. Creation can
 * first validate the input and gather the existing links on the same endpoints. It then sends the
 * links to RSSProxy in chunks of 500 as FixedNetworkLink resources, each with LinkPort relations
 * for its ends. Results come back as a list of id/createTime maps for created links, followed by
 * the update results.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class LinkAddBusiness extends LinkSuperBusiness {

    @Autowired
    private LinkGetBusiness linkGetBusiness;

    @Autowired
    private LinkUpdateBusiness linkUpdateBusiness;

    // 批量创建链路：库中不存在的链路新建，已存在的链路更新
    public List<Object> batchAdd(List<TopologicalLinkDO> reqList) throws ServiceException {
        // Ids are set on the requests before they are keyed by id, so the lookup and the
        // add/update split use those ids.
        ModelIDUtil.setId(reqList);
        List<String> requestIDs = new LinkedList<>();
        // requestIDs is filled by this call as an out parameter, and it is then used for the
        // database lookup.
        Map<String, TopologicalLinkDO> linksRequset = RequestUtil.getInstance().getIdAndResMapping(reqList, requestIDs);
        Map<String, String> queryParams = new HashMap<>();
        String fields = "id,name,aEnd,zEnd,aEndME,zEndME,logicalType,owner";
        queryParams.put("fields", fields);
        // Only the fields needed for the split and the update are fetched. Recycle-bin records are
        // included, so a link that is only in the recycle bin counts as existing.
        queryParams.put("recyelebin", "include");
        List<TopologicalLinkDO> dbRecords = linkGetBusiness.queryByIDs(requestIDs, queryParams);

        Map<String, TopologicalLinkDO> linksDB = RequestUtil.getInstance().getIdAndResMapping(dbRecords, null);

        List<TopologicalLinkDO> linksAdd = new ArrayList<>();
        List<TopologicalLinkDO> linksUpdate = new ArrayList<>();
        RequestUtil.getInstance().findOperReources(linksRequset, linksDB, linksAdd, linksUpdate);
        List<Object> resultLst = new LinkedList<>();
        // The results of created links come first in the returned list, followed by the update
        // results.
        resultLst.addAll(creates(linksAdd, true));
        resultLst.addAll(linkUpdateBusiness.updates(linksUpdate, linksDB));
        return resultLst;
    }

    public Object add(TopologicalLinkDO reqData) throws ServiceException {
        Map<String, Object> result = new HashMap<>();
        // A null request gives an empty map. A batch with no results also falls back to that empty
        // map.
        if (null == reqData) {
            return result;
        }
        List<Object> objects = batchAdd(Collections.singletonList(reqData));
        return CollectionUtils.isEmpty(objects) ? result : objects.get(0);
    }

    private List<Object> creates(List<TopologicalLinkDO> links, boolean needCheck) throws ServiceException {
        List<Object> resultLst = new LinkedList<>();
        if (CollectionUtils.isEmpty(links)) {
            return resultLst;
        }
        // 收集与待创建链路端点相关的已有链路的key
        Set<String> linkKey = new HashSet<>();
        // When needCheck is set, the input and the ids are validated first. The distinct,
        // non-empty A and Z endpoint ids of all new links are gathered, and the keys of existing
        // links on those endpoints go into linkKey.
        if (needCheck) {
            InputParaValidator.InputParaCheck.inputParamsCheck((Object) links, false);
            linkChecker.checkIdExsist(links, false);
            Set<String> ltpIdSet = new HashSet<>();
            for (TopologicalLinkDO link : links) {
                ltpIdSet.add(link.getaEnd());
                ltpIdSet.add(link.getzEnd());
            }
            List<String> ltpIdList = new ArrayList<>();
            ltpIdList.addAll(ltpIdSet);
            ltpIdList = ListUtil.removeEmpty(ltpIdList);
            addLinkByLtpId(ltpIdList, linkKey);
        }
        // Links are sent in chunks of 500 per RSSProxy call. For example, 1200 links become chunks
        // of 500, 500 and 200, which is three calls. A ServiceException from a later chunk
        // propagates after the earlier chunks have already been sent.
        List<List<TopologicalLinkDO>> splitList = ListUtil.splitList(links, 500);
        for (List<TopologicalLinkDO> subLinks : splitList) {
            List<ObjectCreateParam<LinkNceDO>> createParams = new ArrayList<>(subLinks.size());
            for (TopologicalLinkDO link : subLinks) {
                LinkNceDO nceModel = translateToNCEModel(link);
                ObjectCreateParam<LinkNceDO> createParam = new ObjectCreateParam<>();
                createParam.setObject(nceModel);
                List<ObjectRelationParam> relationParams = buildRelationForAdd(link);
                createParam.setRelations(relationParams);
                createParams.add(createParam);
            }
            ObjectCreateResponse response = RSSProxy.addResources("FixedNetworkLink", createParams);
            for (ResIdPair resIDPair : response.getResult().getObject()) {
                Map<String, String> result = new HashMap<>();
                result.put("id", resIDPair.getResId());
                // createTime is the local clock when the response is handled, not a time taken
                // from the service.
                result.put("createTime", String.valueOf(System.currentTimeMillis()));
                resultLst.add(result);
            }
        }
        // Operational state is updated once for all the links, after every chunk has been created.
        linkUpdateBusiness.updateOperState(links);
        return resultLst;
    }

    private void addLinkByLtpId(List<String> ltpIds, Set<String> linkKey) throws ServiceException {
        String linkFields = "id,name,logicalType,aEnd,zEnd";
        // Links are fetched by LTP id with the recycle bin included, and only the fields needed to
        // build the keys are requested.
        List<TopologicalLinkDO> linkList = linkGetBusiness.getLinkListByLtpId(ltpIds, "include",
            linkFields);
        for (TopologicalLinkDO link : linkList) {
            linkKey.add(getKey(link.getaEnd(), link.getzEnd(), link.getLogicalType()));
        }
    }

    private String getKey(String aEnd, String zEnd, String logicalType) {
        // The key joins the parts with no separator: aEnd "A1", zEnd "Z1" and type "fiber" give
        // "A1Z1fiber". aEnd must not be null, because the StringBuffer constructor rejects null. A
        // null zEnd or logicalType is appended as "null".
        return new StringBuffer(aEnd).append(zEnd).append(logicalType).toString();
    }

}
