/*
 * Applies a batch of incoming links against the links already stored on their LTPs. A link whose
 * key matches a stored link takes that link's ID and is recovered when the stored link is in the
 * recycle bin, or updated otherwise; unmatched links are added. All writes go through LinkInvDao,
 * while the LTP-keyed read below calls LinkProxyBusiness directly and leaves recycled links out.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.link.LinkProxyBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.BaseMOUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.LinkTranslater;
import com.huawei.netmatrix.unicbb.util.log.RestMsgLogStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 描述信息：link操作类
 *
 */
@Component
public class LinkManagementDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(LinkManagementDao.class);
    @Autowired
    private LinkInvDao linkInvDao;
    @Autowired
    private LinkProxyBusiness linkProxyBusiness;

    public List<LinkMO> queryLinkKeyForLTPNotInrecyele(List<String> ltpIds) throws ServiceException {
        String linkFields = "id,deletetime,name,logicalType,aEnd,zEnd";
        // Requests the same field set as LinkInvDao.queryLinkKeyForLTP, but excludes recycled
        // links and translates with LinkTranslater.
        List<LinkNceDO> linkNceList = linkProxyBusiness.queryByLtp(ltpIds, "exclude", LinkTranslater.getNceFields(linkFields));
        return LinkTranslater.translateToSuperModel(linkNceList);
    }

    public void addOrRecoverCrossDomainLink(List<LinkMO> linkList) throws ServiceException {
        // Both ends of every incoming link are collected once, so the stored links for all LTPs
        // are read in a single query.
        Set<String> ltpIdSet = new HashSet<>();
        for(LinkMO linkmo : linkList){
            ltpIdSet.add(linkmo.getAEnd());
            ltpIdSet.add(linkmo.getZEnd());
        }
        //查询ltp出去的link列表
        List<LinkMO> linkKeys = linkInvDao.queryLinkKeyForLTP(new ArrayList<>(ltpIdSet));
        List<LinkKey> linkKeyList = LinkKey.buildList(linkKeys);
        List<LinkMO> addLinkList = new ArrayList<>(linkList.size());
        List<LinkMO> recoverLinkList = new ArrayList<>(linkList.size());
        List<LinkMO> updateLinkList = new ArrayList<>(linkList.size());
        //查询已经存在的逻辑链
        for (LinkMO link:linkList){
            // Matching uses LinkKey equality on aEnd, zEnd and logicalType and takes the first
            // stored match. For example, an incoming link A=ltp1, Z=ltp2, type T that matches
            // stored link L7 gets uuid L7; it goes to recovery if L7 is in the recycle bin,
            // otherwise to update.
            if (linkKeyList.contains(new LinkKey(link))){
                int index = linkKeyList.indexOf(new LinkKey(link));
                String id = linkKeyList.get(index).getId();
                link.setUuid(id);
                LinkMO dbLink = BaseMOUtil.getModelByID( linkKeys, id);
                // When no stored link has that ID, dbLink is null and the link is treated as an
                // update.
                if (Objects.nonNull(dbLink) && dbLink.isRecycleBin()) {
                    recoverLinkList.add(link);
                    continue;
                }
                updateLinkList.add(link);
                continue;
            }
            addLinkList.add(link);
        }

        //link恢复
        if(CollectionUtils.isNotEmpty(recoverLinkList)){
            // Recover, update and add run in that order, each only when its list is non-empty; a
            // ServiceException from one stops the later ones.
            recoverMO(recoverLinkList);
            LOGGER.info("Recover link for recyclebin for: ");
            LOGGER.info(RestMsgLogStringUtil.getInstance().getJsonLogStr(recoverLinkList));
        }

        //link更新
        if (CollectionUtils.isNotEmpty(updateLinkList)) {
            updateMO(updateLinkList);
            LOGGER.info("Update link for: ");
            LOGGER.info(RestMsgLogStringUtil.getInstance().getJsonLogStr(updateLinkList));
        }

        //link新增
        if (CollectionUtils.isNotEmpty(addLinkList)) {
            addMO(addLinkList);
            LOGGER.info("Add link for: ");
            LOGGER.info(RestMsgLogStringUtil.getInstance().getJsonLogStr(addLinkList));
        }
    }

    /**
     * Thin delegate to LinkInvDao.
     */
    public void addMO(List<LinkMO> curMOList) throws ServiceException {
                linkInvDao.addMO(curMOList);
    }

    public void deleteMO(List<String> uuids)throws ServiceException{
        linkInvDao.deleteMO(uuids);
    }

    public void recoverMO(List<LinkMO>  curLinkList) throws ServiceException
    {
                linkInvDao.recoverMO(curLinkList);
    }

    public void updateMO(List<LinkMO> curMOList) throws ServiceException{
                linkInvDao.updateMO(curMOList);
    }
}
