/*
 * Updates a network control domain and restores one from the recycle bin. An update checks the id,
 * loads the current domain and rejects a name that another domain already uses. It then writes the
 * translated record and syncs NCDHasNEs relations with the new management element list. The
 * relation diff relies on the domain loaded before the write, so the stored object still holds the
 * old list. Recovery looks up the domain by resource id, clears its delete time and saves it back.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.NetworkControlDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDHasNEsRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceAttrConflictException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NCDUpdateBusiness
{
    private static final Logger LOGGER = LoggerFactory.getLogger(NCDUpdateBusiness.class);
    
    @Autowired
    private NCDGetBusiness ncdGetBusiness;
    
    @Autowired
    private NCDHasNEsRelationBusiness ncdHasNEsRelationBusiness;
    
    @Autowired
    private NCDProxyImpl ncdProxyImpl;
    
    /**
     * <NetworkControlDomain updating><br>
     * 
     * @param objectId
     *            objectId
     * @param ncdMO
     *            ncdMO
     * @return Map<String, Object>
     * @throws ServiceException
     *             ServiceException
     */
    public Map<String, Object> updateNCD(String objectId, NetworkControlDomainDO ncdMO)
        throws ServiceException
    {
        // An empty id or one that fails the UUID check is rejected before any remote call.
        ValidateUtil.assertNotEmpty(objectId, "objectID");
        ValidateUtil.checkUuid(objectId);

        NetworkControlDomainDO ncdObject = ncdGetBusiness.getNCDById(objectId, "include", "");
        if (ncdObject == null)
        {
            LOGGER.error("NetworkControlDomain ID {} not exist", objectId);
            throw new ResourceNotExistException(ResourceNameConst.NCD, objectId);
        }

        // Runs only after the domain is known to exist, and sets the id on the input so that
        // translation and the relation update address the same object.
        checkSameNameForUpdate(objectId, ncdMO);
        ncdMO.setId(objectId);

        List<NCDNceDO> ncdList = ncdProxyImpl.translateNceNcd(Arrays.asList(ncdMO));
        // The id pairs returned here are not used; the update time in the response comes from the
        // input object.
        ncdProxyImpl.updateNCDs(ncdList);
        // 目前只考虑NCD关联管理网元的移除与添加
        updateNCDWithNE(ncdObject, ncdMO);

        Map<String, Object> result = new HashMap<>();
        result.put("id", ncdMO.getId());
        result.put("updateTime", ncdMO.getUpdatetime());
        // 返回给用户
        Map<String, Object> reponseBody = new HashMap<String, Object>();
        reponseBody.put("networkControlDomain", result);

        return reponseBody;
    }

    /**
     * 从回收站里恢复
     * 
     * @param resType
     *            资源类型
     * @param uuid
     *            资源标识
     * @throws ServiceException
     *             ServiceException
     */
    public void recoverFromRecycleBin(String resType, String uuid)
        throws ServiceException
    {
        // Looks the id up with "include" as the recycle-bin value, asking only for resId and name,
        // so a domain in the recycle bin can still be found.
        NCDNceDO ncd = ncdProxyImpl.queryNcdById(uuid, "include", Arrays.asList("resId", "name"));
        // 判断在不在
        if (null == ncd)
        {
            throw new ResourceNotExistException(ResourceNameConst.getResourceNamebyResType(resType), uuid);
        }
        // A delete time of 0 is what this update writes to restore the domain; only this and the
        // two fetched fields go to updateNCDs.
        ncd.setDeleteTime(0L);
        ncdProxyImpl.updateNCDs(Arrays.asList(ncd));
    }
 
    private void updateNCDWithNE(NetworkControlDomainDO ncdObject, NetworkControlDomainDO ncdMO)
        throws ServiceException
    {
        // 创建和删除ncd对象和网元链接关系
        /**
         * 比较修改前管理网元关系( 期望A, B, C )和修改后管理网元关系，(期望A, B, D)，删除差异(C)，再添加D如果相等介绍，什么都不做，其中交集(A, B),
         * 新集合中多出来的(D), 老集合中多出来的(C)
         */
        List<String> oldNcdNEIDList = ncdObject.getManagementElementIDs();
        List<String> newNcdNEIDList = ncdMO.getManagementElementIDs();
        // When both lists hold the same values, no relation calls are made.
        if (!ListUtil.isValueEquals(oldNcdNEIDList, newNcdNEIDList))
        {
            List<String> addList = new ArrayList<>();
            List<String> delList = new ArrayList<>();
            // compareList fills addList with ids found only in the new list and delList with ids
            // found only in the old one. Removals are sent before additions.
            ListUtil.compareList(oldNcdNEIDList, newNcdNEIDList, addList, delList);
            ncdHasNEsRelationBusiness.deleteRelations(ncdMO.getId(), delList);
            ncdHasNEsRelationBusiness.createRelations(ncdMO.getId(), addList);
        }
    }
    
    /**
     * A name match is a conflict only when it belongs to a different resource, so keeping the
     * domain's own current name passes. For example, if the name returns the domain being updated,
     * the check passes; if it also returns another domain's resId, the check throws.
     */
    private void checkSameNameForUpdate(String objectID, NetworkControlDomainDO ncdMO)
        throws ServiceException
    {
        List<NCDNceDO> nceNcdList = ncdProxyImpl.queryNcdByName(ncdMO.getName(),
            "include",
            Arrays.asList("name", "resId"));
        if (CollectionUtils.isNotEmpty(nceNcdList))
        {
            for (NCDNceDO ncd : nceNcdList)
            {
                if (!ncd.getResId().equals(objectID))
                {
                    LOGGER.error("Ncd {} already exists.", ncdMO.getName());
                    throw new ResourceAttrConflictException(ResourceNameConst.NCD,
                        "name",
                        ncdMO.getName());
                }
            }
        }
    }
}
