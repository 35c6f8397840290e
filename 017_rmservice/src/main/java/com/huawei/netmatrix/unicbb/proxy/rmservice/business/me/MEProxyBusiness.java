/*
 * Creates, updates, soft-deletes and hard-deletes network element records through the resource
 * proxy. batchAdd splits the input into chunks of 500. For each element it builds a create
 * parameter with relations taken from the element's ncd, then sends the chunk to addResources
 * under "FixedNetworkElement". It records an id/createTime map for each returned pair and passes
 * the chunk to fdUpdateBusiness. deleteToRecycleBin stamps a delete time and goes through update,
 * while delete removes by id through the shared proxy bean.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.fd.FDUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MEProxyBusiness {
    /**
     * Bound to MENceDO once and shared by every call on this service; only delete uses it.
     */
    private final RSSProxyBean rssProxyBean = new RSSProxyBean().resource(MENceDO.class);

    @Autowired
    private NCDHasNEsRelationBusiness ncdHasNEsRelationBusiness;

    @Autowired
    private FDUpdateBusiness fdUpdateBusiness;

    /**
     * Returns one map per created resource, in chunk order. Null or empty input returns an empty
     * list without any remote call. Example: 1200 elements give chunks of 500, 500 and 200, so
     * addResources is called three times.
     */
    public List<Map<String, String>> batchAdd(List<MENceDO> reqList) throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        if (CollectionUtils.isEmpty(reqList)) {
            return resultLst;
        }
        List<List<MENceDO>> splitList = ListUtil.splitList(reqList, 500);
        for (List<MENceDO> subNes : splitList) {
            List<ObjectCreateParam<MENceDO>> createParams = new ArrayList<>(subNes.size());
            for (MENceDO ne : subNes) {
                ObjectCreateParam<MENceDO> createParam = new ObjectCreateParam<>();
                createParam.setObject(ne);
                List<ObjectRelationParam> relationParams = this.ncdHasNEsRelationBusiness
                    .buildNcdNERelationParam(ne.getNcd());
                createParam.setRelations(relationParams);
                createParams.add(createParam);
            }

            ObjectCreateResponse rsp = RSSProxy.addResources("FixedNetworkElement", createParams);
            // The number of maps follows the pairs in the response, not the number of elements
            // sent.
            for (ResIdPair resIDPair : rsp.getResult().getObject()) {
                Map<String, String> result = new HashMap<>();
                result.put("id", resIDPair.getResId());
                // The time is read locally as each pair is handled, so entries from the same chunk
                // can differ by a few milliseconds.
                result.put("createTime", String.valueOf(System.currentTimeMillis()));
                resultLst.add(result);
            }

            // Runs only after the chunk has been created. If addResources throws, this chunk and
            // all later chunks are skipped, while earlier chunks stay created and already
            // attached.
            this.fdUpdateBusiness.autoAddNceNeToFd(subNes, true);
        }
        return resultLst;
    }

    public List<ResIdPair> update(List<MENceDO> neList) throws ServiceException {
        return RSSProxy.updateResources("FixedNetworkElement", neList);
    }

    public List<ResIdPair> deleteToRecycleBin(List<MENceDO> deleteNeList) throws ServiceException {
        if (CollectionUtils.isEmpty(deleteNeList)) {
            return new ArrayList<>();
        }
        // Changes the caller's objects in place. Each element reads the clock separately, so the
        // stamps can differ slightly within one call.
        deleteNeList.forEach(ltp -> ltp.setDeleteTime(System.currentTimeMillis()));

        return update(deleteNeList);
    }

    /**
     * Hard delete by resource id, with no empty-list check here.
     */
    public void delete(List<String> neIds) throws ServiceException {
        this.rssProxyBean.deleteResource(neIds);
    }
}
