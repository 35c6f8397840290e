/*
 * Removes managed elements in two ways. deleteToRecycleBin soft-deletes: it parses ids from the
 * body, looks them up outside the recycle bin, moves their LTPs to the recycle bin and writes a
 * delete time through the shared update service. deleteDirectById permanently removes one element,
 * found even if it is in the recycle bin. It goes through deleteFromDb, which first checks whether
 * links, virtual aggregate ports or protection groups use the element, then deletes its LTPs and
 * finally the element through the remote resource service.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ParamUuidCheckException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceIsUsedException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink.LinkGetBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LTPDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SuperMEDeleteBusiness extends SuperMESuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(SuperMEDeleteBusiness.class);

    @Autowired
    private SuperMEUpdateBusiness updateBusiness;

    @Autowired
    private SuperMEQueryBusiness queryBusiness;

    @Autowired
    private LTPDeleteBusiness ltpDeleteBusiness;

    @Autowired
    private LinkGetBusiness linkGetBusiness;

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    @Autowired
    private MEProtectGroupQueryBusiness meProtectGroupGetBusiness;

    public void deleteToRecycleBin(String bodyStr) throws ServiceException {
        List<String> idsLst = ListUtil.stringToList(bodyStr);
        // If no ids are parsed, no query or update is made.
        if (CollectionUtils.isEmpty(idsLst)) {
            return;
        }
        //批量查询
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id,name");
        // Excluding the recycle bin skips elements already soft-deleted, so they are not processed
        // or restamped.
        queryParams.put("recyelebin", "exclude");
        List<ManagedElementDO> dbRecords = queryBusiness.queryMEBaseByIDs(idsLst, queryParams);
        List<String> delIDs = filterResIDs(dbRecords);
        if (CollectionUtils.isEmpty(delIDs)) {
            return;
        }
        //删除ltps
        ltpDeleteBusiness.delLtpToRecycleBinByMeIds(delIDs);
        //更新删除时间
        dbRecords = dbRecords.stream().peek(db -> db.setDeletetime(System.currentTimeMillis())).collect(Collectors.toList());
        //调用统一的更新接口
        updateBusiness.updateMEResources(dbRecords);
    }

    public Object deleteDirectById(String uuid) throws ServiceException {
        Map<String, Object> responseBody = new HashMap<>();
        // The result is true even when no matching element is found and nothing is deleted.
        responseBody.put("result", true);
        if (StringUtil.isBlank(uuid)) {
            LOGGER.error("[{}] is invalid", uuid);
            // A null, empty or whitespace-only uuid is logged and rejected before any query runs.
            throw new ParamUuidCheckException();
        }
        //批量查询
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id,name");
        // Including the recycle bin lets an already soft-deleted element be removed permanently.
        queryParams.put("recyelebin", "include");
        List<ManagedElementDO> dbRecords = queryBusiness.queryMEBaseByIDs(Arrays.asList(uuid), queryParams);
        List<String> delIDs = filterResIDs(dbRecords);
        if (CollectionUtils.isEmpty(delIDs)) {
            return responseBody;
        }
        //删除
        deleteFromDb(delIDs.get(0), dbRecords.get(0).getName());
        return responseBody;
    }

    public void deleteFromDb(String uuid, String meName) throws ServiceException {
        //如果链路用到了该网元，需要提示
        checkMeIsUsedByLink(uuid);
        //如果虚拟聚合端口挂在该网元下，则需要提示
        ltpInvQueryDao.checkMeIsUsedByVirtualAggTp(uuid, meName);
        //检查网元是否用于创建网元保护组
        checkMeIsUsedByMeProtectGroup(uuid);
        //删除ltps
        ltpDeleteBusiness.delLtpByMeIds(Arrays.asList(uuid));
        // The element itself is deleted last, after its LTPs.
        RSSProxy.deleteResources("FixedNetworkElement", true, uuid);
    }

    private void checkMeIsUsedByLink(String uuid) throws ServiceException {
        // Any link tied to this element, including recycled links, blocks deletion.
        List<TopologicalLinkDO> linkList = linkGetBusiness.getLinkListByMeId(Arrays.asList(uuid), "include", "id");
        if (!CollectionUtils.isEmpty(linkList)) {
            throw new ResourceIsUsedException(ResourceNameConst.NE.getName(), ResourceNameConst.LINK.getName());
        }
    }

    private void checkMeIsUsedByMeProtectGroup(String uuid) throws ServiceException {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id");
        // Protection groups in the recycle bin also count, so any group referencing the element
        // blocks deletion.
        queryParams.put("recyelebin", "include");
        QueryResponse<MEProtectGroupNceDO> meProtectGroup = meProtectGroupGetBusiness.getMEProtectGroupByMEIds(Arrays.asList(uuid), queryParams);
        if (!CollectionUtils.isEmpty(meProtectGroup.getObjList())) {
            throw new ResourceIsUsedException(ResourceNameConst.NE.getName(), ResourceNameConst.MEGROUP.getName());
        }
    }
}
