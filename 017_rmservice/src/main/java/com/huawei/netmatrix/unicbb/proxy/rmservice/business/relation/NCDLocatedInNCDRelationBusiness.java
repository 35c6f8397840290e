package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * NCD LocatedIn NCD relation business.
 */
@Component
public class NCDLocatedInNCDRelationBusiness extends RelationAbstractBusiness {

    /**
     * NCD With NCD
     */
    public static final String NCD_INNCD = "NCDLocatedInNCD";

    @Override
    public String getRelationType() {
        return NCD_INNCD;
    }

    /**
     * Parent NCD by input NCD.
     * 输入NCD或CNCD，返回对应的上层管理域
     *
     * @param ncdIds ncd id list
     * @return parentNcd ID List
     * @throws ServiceException RSS operation error.
     */
    public List<String> getParentNcdsByNcd(List<String> ncdIds) throws ServiceException {
        // Parents are the sources of relations whose target is one of the input IDs. There is one
        // entry per relation, so children that share a parent return that parent more than once.
        List<QueryRelationResponse> responses = super.queryRelationsByTarget(NCD_INNCD, ncdIds);
        List<String> result = new ArrayList<>(responses.size());
        for (QueryRelationResponse response : responses) {
            result.add(response.getSourceInstanceId());
        }
        return result;
    }

    /**
     * 子域，后面可能是NCD，也可能是CNCD
     *
     * @param ncdId ncd id
     * @return NCD ID list
     * @throws ServiceException RSS operation error
     */
    public List<String> getSubNcdsByNcd(String ncdId) throws ServiceException {
        // Children are the targets of relations whose source is this NCD. They are returned as IDs
        // in response order.
        List<QueryRelationResponse> responses = super.queryRelationsBySource(NCD_INNCD, ncdId);
        List<String> result = new ArrayList<>(responses.size());
        for (QueryRelationResponse response : responses) {
            result.add(response.getTargetInstanceId());
        }
        return result;
    }

}
