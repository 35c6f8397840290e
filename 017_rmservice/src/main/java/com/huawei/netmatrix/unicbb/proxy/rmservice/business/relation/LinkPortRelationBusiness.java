package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Description: Optical link and port relationship processing class
 */
@Component
public class LinkPortRelationBusiness extends RelationAbstractBusiness {
    /**
     * Optical Port to Optical Link Relationship
     */
    private static final String LINK_LTP = "LinkPort";

    @Override
    protected String getRelationType() {
        return LINK_LTP;
    }

    /**
     * Query all opto-electronic link IDs based on port ID
     *
     * @param ltpIdList Port Id list
     * @return List < Link ID > Optical Link ID List
     * @throws ServiceException Service exception
     */
    public List<String> queryLinkIdByLtp(List<String> ltpIdList) throws ServiceException {
        // Looks up relations by target (port), so the link is the source. A link joined to two of
        // the given ports appears twice; results are not deduplicated.
        List<QueryRelationResponse> responses = super.queryRelationsByTarget(LINK_LTP, ltpIdList);
        List<String> result = new ArrayList<>(responses.size());
        for (QueryRelationResponse response : responses) {
            result.add(response.getSourceInstanceId());
        }
        return result;
    }
}
