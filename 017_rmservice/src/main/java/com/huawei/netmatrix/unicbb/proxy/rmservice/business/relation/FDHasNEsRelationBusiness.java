package com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.stereotype.Component;

/**
 * Description: Transport forwarding domain to network element relationship processing class
 */
@Component
public class FDHasNEsRelationBusiness extends RelationAbstractBusiness {
    /**
     * Transport forwarding domain and network element relationship type
     */
    public static final String FD_NE = "FDHasNEs";
    
    @Override
    public String getRelationType() {
        return FD_NE;
    }
    
    /**
     * Query the network element ID based on the forwarding domain ID
     *
     * @param fdList Forwarding domain List
     * @return List < ForwardingDomainDO > forwarding domain List
     */
    public List<ForwardingDomainDO> queryNEIdByFD(List<ForwardingDomainDO> fdList) throws ServiceException {
        // An empty or null list returns a new empty list without querying relations.
        if (CollectionUtils.isEmpty(fdList)) {
            return new ArrayList<>();
        }

        // Keyed by ID, so duplicate IDs in fdList collapse to the last object. The result holds
        // one entry per distinct ID, in HashMap order rather than input order.
        Map<String, ForwardingDomainDO> idFDMap = new HashMap<>(fdList.size());
        List<String> fdIDList = new ArrayList<>(fdList.size());
        
        for (ForwardingDomainDO fd : fdList) {
            fdIDList.add(fd.getId());
            idFDMap.put(fd.getId(), fd);
        }
        
        List<QueryRelationResponse> rsp = super.queryRelationsBySource(FD_NE, fdIDList);
        
        for (QueryRelationResponse relationRsp : rsp) {
            String neId = relationRsp.getTargetInstanceId();
            String fdId = relationRsp.getSourceInstanceId();
            
            // Relations whose source is not one of the requested domains are ignored.
            if (idFDMap.containsKey(fdId)) {
                ForwardingDomainDO ncd = idFDMap.get(fdId);
                List<String> neIDs = ncd.getManagementElementIDs();
                if (neIDs == null) {
                    ncd.setManagementElementIDs(new ArrayList<>());
                }

                // Appends to any NE IDs already on the object rather than replacing them. A domain
                // with no relations keeps its original list, which may be null.
                ncd.getManagementElementIDs().add(neId);
            }
        }

        List<ForwardingDomainDO> fdSuperList = new ArrayList<>();
        fdSuperList.addAll(idFDMap.values());
        return fdSuperList;
    }
    
    /**
     * Delete the relationship between forwarding domain and network element
     *
     * @param id The forwarding domain ID
     * @param oldFDNEIDList Network element id to be deleted
     * @throws ServiceException Abnormal
     */
    public void deleteRelations(String id, List<String> oldFDNEIDList) throws ServiceException {
        // An empty or null list returns before any query, so no relation is deleted.
        if (CollectionUtils.isEmpty(oldFDNEIDList)) {
            return;
        }
        
        List<QueryRelationResponse> relationRsp = super.queryRelationsBySource(FD_NE, id, oldFDNEIDList);

        // Only relations of this domain whose target is in oldFDNEIDList are deleted. If none
        // exist, nothing is called.
        if (CollectionUtils.isNotEmpty(relationRsp)) {
            List<String> allRelationIDList = new ArrayList<>();

            for (QueryRelationResponse rsp : relationRsp) {
                allRelationIDList.add(rsp.getRelationId());
            }

            super.deleteRelations(allRelationIDList);
        } 
    }
    
    /**
     * Create the relationship between forwarding domain and network element
     *
     * @param id Forwarding domain ID
     * @param newFDNEIDList Network element id to be added
     * @throws ServiceException Abnormal
     */
    public void createRelations(String id, List<String> newFDNEIDList) throws ServiceException {
        // newFDNEIDList must not be null. An empty list still calls createRelations with no pairs.
        List<Pair<String, String>> pairs = new ArrayList<>();
        
        for (String neId : newFDNEIDList) {
            pairs.add(new MutablePair<>(id, neId));
        }

        super.createRelations(pairs);
    }
}
