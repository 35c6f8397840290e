/*
 * Deletes topological links in two stages. deleteToRecycleBin stamps the selected links with a
 * deletion time and saves them through LinkUpdateBusiness. deleteFromDb removes one link through
 * RSSProxy. Before removing it, deleteFromDb reads the recycle-bin copy of the link, and for an IP
 * Link whose two end elements have different non-null owners, it collects the two end port ids.
 * After the delete, those ports get an empty role through a FixedNetworkLTP update. The port ids
 * are gathered first because the lookup reads the very link that deleteResources removes.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.ManagedNeQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 删除 TopologicalLink 类
 */
@Service
public class LinkDeleteBusiness extends LinkSuperBusiness {
    @Autowired
    private LinkGetBusiness getBusiness;

    @Autowired
    private LinkUpdateBusiness updateBusiness;

    @Autowired
    private ManagedNeQueryDao managedNeQueryDao;

    /**
     * 将资源放入回收站
     *
     * @param bodyStr elementid数组
     */
    public void deleteToRecycleBin(String bodyStr) throws ServiceException {
        // The body is parsed into ids. An empty result means nothing is queried or updated.
        List<String> idsLst = ListUtil.stringToList(bodyStr);
        if (CollectionUtils.isEmpty(idsLst)) {
            return;
        }

        // 查询参数，查询执行字段
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "id,name");
        queryParams.put("recyelebin", "exclude");
        List<TopologicalLinkDO> dbRecords = getBusiness.queryByIDs(idsLst, queryParams);
        if (CollectionUtils.isNotEmpty(dbRecords)) {
            // currentTimeMillis is called once per record, so records in one batch may get
            // slightly different timestamps.
            dbRecords.forEach(link -> link.setDeletetime(System.currentTimeMillis()));
            updateBusiness.updateResources(dbRecords);
        }
    }

    /**
     * 实际删除记录
     *
     * @param uuid 资源ID
     */
    public void deleteFromDb(String uuid) throws ServiceException {

        // Must run before deleteResources, because it reads the link record being deleted.
        List<String> ltpIds = getLtpIdsFromIpCrossLinks(uuid);

        RSSProxy.deleteResources("FixedNetworkLink", true, uuid);

        if (CollectionUtils.isEmpty(ltpIds)) {
            return;
        }
        List<FixedNetworkLTPDO> ltps = new ArrayList<>();
        for (String id : ltpIds) {
            FixedNetworkLTPDO ltp = new FixedNetworkLTPDO();
            ltp.setResId(id);
            // Each update record carries only the port id and an empty role.
            ltp.setRole("");//清空端口角色
            ltps.add(ltp);
        }
        RSSProxy.updateResources("FixedNetworkLTP", ltps);
    }


    /**
     * 删除IP crossLinks时，获取原子资源ltp的id列表
     *
     * @param uuid 资源ID
     * @return 返回原子资源ltp的id列表
     * */
    private List<String> getLtpIdsFromIpCrossLinks(String uuid) throws ServiceException {
        List<String> ltpIds = new ArrayList<>(0);

        // 查询link资源，为获取两端ltp和边界node使用
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("fields", "aEnd,zEnd,aEndME,zEndME,logicalType");
        // Reads the link only from the recycle bin. A link not found there yields no port ids, so
        // no port roles are cleared.
        queryParams.put("recyelebin", "only"); // 回收站资源
        List<TopologicalLinkDO> links = getBusiness.queryByIDs(Collections.singletonList(uuid), queryParams);
        if (CollectionUtils.isEmpty(links)) {
            return ltpIds;
        }

        Set<String> meIdSet = new HashSet<>();
        // 查询回收站中IP Link，收集边界node的id列表
        links.stream().filter(link -> "IP Link".equals(link.getLogicalType()))
                .forEach(link -> {meIdSet.add(link.getaEndME()); meIdSet.add(link.getzEndME());});
        // Null and empty element ids are dropped before the element query.
        List<String> meIds = meIdSet.stream().filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(meIds)) {
            return ltpIds;
        }

        // 查询边界节点信息，为获取边界节点的owner使用
        queryParams.put("fields", "id,owner");
        queryParams.put("recyelebin", "include");
        List<ManagedElementDO> nes = managedNeQueryDao.queryMEByIDs(meIds, queryParams);
        if (CollectionUtils.isEmpty(nes)) {
            return ltpIds;
        }
        // 两端设备owner不同时，收集其建链两端原子资源的ID列表
        Map<String, ManagedElementDO> mesDB = RequestUtil.getInstance().getIdAndResMapping(nes, null);
        ManagedElementDO aEndME = null;
        ManagedElementDO zEndME = null;
        for (TopologicalLinkDO link : links) {
            aEndME = mesDB.get(link.getaEndME());
            zEndME = mesDB.get(link.getzEndME());
            // Both elements must be found and both owners must be non-null and different. The same
            // owner, or a missing element or owner, adds nothing.
            if (null != aEndME && null != zEndME && null != aEndME.getOwner() && null != zEndME.getOwner()
                    && !aEndME.getOwner().equals(zEndME.getOwner())) {
                ltpIds.add(link.getaEnd());
                ltpIds.add(link.getzEnd());
            }
        }

        // Duplicates are removed first, then empty ids.
        ltpIds = ListUtil.removeDuplicate(ltpIds); // 去重
        ltpIds = ListUtil.removeEmpty(ltpIds); // 去空
        return ltpIds;
    }
}
