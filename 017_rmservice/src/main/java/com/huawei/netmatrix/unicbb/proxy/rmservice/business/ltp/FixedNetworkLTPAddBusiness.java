/*
 * Creates FixedNetworkLTP resources in batches through RSSProxy and collects the resulting ID
 * pairs. Each LTP is wrapped in a create parameter carrying its NE relations from
 * NeHasLtpsRelationBusiness. The input is sent in sublists from ListUtil.splitList with size 500,
 * one addResources call per sublist, and each response's ID pairs are appended in order.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NeHasLtpsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ObjectCreateResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FixedNetworkLTPAddBusiness {
    
    @Autowired
    private NeHasLtpsRelationBusiness neLtpRelationBusiness;

    public List<ResIdPair> batchAdd(List<FixedNetworkLTPDO> reqList) throws ServiceException {
        List<ResIdPair> result = new ArrayList<>(reqList.size());

        // Each sublist is sent as its own addResources call; with 1200 LTPs and sublists of at
        // most 500 there would be three calls.
        List<List<FixedNetworkLTPDO>> splitList = ListUtil.splitList(reqList, 500);
        for (List<FixedNetworkLTPDO> subLinks : splitList) {
            List<ObjectCreateParam<FixedNetworkLTPDO>> objectCreateParams = new ArrayList<>(subLinks.size());
            for (FixedNetworkLTPDO ltpDO : subLinks) {
                objectCreateParams.add(buildRelationParam(ltpDO));
            }
            ObjectCreateResponse rsp = RSSProxy.addResources("FixedNetworkLTP",
                objectCreateParams);
            // A ServiceException from any call propagates, so the pairs already collected are not
            // returned, although earlier calls have already been sent.
            result.addAll(rsp.getResult().getObject());
        }

        return result;
    }

    private ObjectCreateParam<FixedNetworkLTPDO> buildRelationParam(FixedNetworkLTPDO ltpDO) throws ServiceException {
        ObjectCreateParam<FixedNetworkLTPDO> ltpCreateParam = new ObjectCreateParam<>();
        ltpCreateParam.setObject(ltpDO);
        List<ObjectRelationParam> relationParamList = new ArrayList<>();
        // The NE relations are built one LTP at a time by passing a single-element list.
        relationParamList.addAll(neLtpRelationBusiness.buildNELtpRelationParam(Arrays.asList(ltpDO)));
        // Relations are set only when at least one was built; otherwise the parameter is left
        // without them.
        if (!relationParamList.isEmpty()) {
            ltpCreateParam.setRelations(relationParamList);
        }

        return ltpCreateParam;
    }

}
