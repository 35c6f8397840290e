/*
 * Keeps a virtual aggregation LTP's member relations in step with its extAttr when the LTP is
 * updated. The master and slave member ids are read from the old and new extAttr and turned into
 * lists of (TP id, role). ListUtil.compareList splits these lists into additions and deletions.
 * Relations for the deleted TP ids are removed first and the additions are inserted afterward,
 * both under the old LTP's id.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Splitter;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.ExtAttrVirtualAggTP;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model.LtpUniRole;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpInverseCarriredOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * LTP相关修改类<br>
 * 
 */

@Component
class TPRelationObjectUpdateDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(TPRelationObjectUpdateDao.class);


    @Autowired
    private LtpInverseCarriredOnLtpRelationBusiness ltpInverseCarriredOnLtpRelationBusiness;


    /**
     * 虚拟聚合层更新时，从父VTP中删除被成员ltp已关联的关系，插入新增的关联关系
     * 
     * @param newLtp
     * @param oldLtp
     * @throws ServiceException
     */
    public void updateMemberLtpOwner(LogicalTerminationPointDO newLtp, LogicalTerminationPointDO oldLtp) throws ServiceException {
        LOGGER.info("enter updateMemberLtpOwner");
        // Only virtual aggregation TPs are processed; any other LTP returns without changes.
        if (!newLtp.isVirtualAggTP()) {
            return;
        }

        // A null extAttr on the new LTP leaves the relations untouched. An empty string continues
        // with an empty new member list.
        if (null == newLtp.getExtAttr()) {
            return;
        }
        List<ExtAttrVirtualAggTP> oldExtAttrVir = new ArrayList<ExtAttrVirtualAggTP>();
        List<ExtAttrVirtualAggTP> newExtAttrVir = new ArrayList<ExtAttrVirtualAggTP>();
        if (StringUtils.isNotEmpty(oldLtp.getExtAttr())) {
            oldExtAttrVir = buildExtAttrTPList(oldLtp);
        }
        if (StringUtils.isNotEmpty(newLtp.getExtAttr())) {
            newExtAttrVir = buildExtAttrTPList(newLtp);
        }
        List<ExtAttrVirtualAggTP> addList = new ArrayList<ExtAttrVirtualAggTP>();
        List<ExtAttrVirtualAggTP> deleteList = new ArrayList<ExtAttrVirtualAggTP>();
        // addList and deleteList start empty and are filled by ListUtil.compareList from the old
        // and new member lists.
        ListUtil.compareList(oldExtAttrVir, newExtAttrVir, addList, deleteList);
        // The set collapses repeated TP ids, so an id that appears in deleteList under both roles
        // is deleted once; the role plays no part in deletion.
        Set<String> allIDs = new HashSet<String>();
        for (ExtAttrVirtualAggTP aggtp : deleteList) {
            allIDs.add(aggtp.getTpID());
        }
        List<String> targetDeleteList = new ArrayList<String>(allIDs);
        // Both calls use the old LTP's id, and deletion comes before insertion.
        ltpInverseCarriredOnLtpRelationBusiness.deleteRelation(oldLtp.getId(), targetDeleteList);
        ltpInverseCarriredOnLtpRelationBusiness.addVtpRelations(oldLtp.getId(), addList);

    }

    /**
     * ltp列表按角色分组
     * 
     * @param ltp ltpDO
     * @return List<ExtAttrVirtualAggTP> 分组后的list
     * @throws ServiceException
     */
    private List<ExtAttrVirtualAggTP> buildExtAttrTPList(LogicalTerminationPointDO ltp) throws ServiceException {
        LOGGER.info("enter buildExtAttrTPList");

        List<ExtAttrVirtualAggTP> extAttrVirList = new ArrayList<ExtAttrVirtualAggTP>();
        // extAttr is parsed as a string map, and members are read from its "masterObjects" and
        // "slaveObjects" entries.
        Map<String, String> oldExtAttrMap = JsonUtil.fromJson(ltp.getExtAttr(), new TypeReference<Map<String, String>>() {});
        String masterObjectsStr = oldExtAttrMap.get("masterObjects");
        // Ids are comma-separated and trimmed, so "a, b" gives ["a","b"]. A missing key gives no
        // ids, but an empty string gives one empty id, because empty pieces are not omitted.
        List<String> masterLTPIDs = null == masterObjectsStr ? new ArrayList<String>()
            : Splitter.on(",").trimResults().splitToList(masterObjectsStr);
        if (CollectionUtils.isNotEmpty(masterLTPIDs)) {
            for (String id : masterLTPIDs) {
                extAttrVirList.add(new ExtAttrVirtualAggTP(id, LtpUniRole.VIRTUALMASTER.getCommonName()));
            }
        }
        String slaveObjectsStr = oldExtAttrMap.get("slaveObjects");
        List<String> slaveLTPIDs = null == slaveObjectsStr ? new ArrayList<String>()
            : Splitter.on(",").trimResults().splitToList(slaveObjectsStr);
        if (CollectionUtils.isNotEmpty(slaveLTPIDs)) {
            for (String id : slaveLTPIDs) {
                extAttrVirList.add(new ExtAttrVirtualAggTP(id, LtpUniRole.VIRTUALSLAVE.getCommonName()));
            }
        }

        // Master entries come before slave entries, each in the order listed in extAttr.
        return extAttrVirList;

    }

}
