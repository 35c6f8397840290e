/*
 * Applies protect group updates. For each requested group it validates the ID, compares the
 * members against the stored copy and rewrites their relations. It then pushes all groups as
 * VPNGATEWAYPSN resources in one call and returns their resource IDs. Relations are written group
 * by group before the resource update, so a failure on a later group leaves earlier groups'
 * relation changes in place.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.notification.rss.RSSObjectTypeConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.check.CheckUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.MEProtectGroupTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MEProtectGroupUpdateBusiness extends MEProtectGroupSuperBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(MEProtectGroupUpdateBusiness.class);

    @Autowired
    private CheckUtil checkUtil;

    /**
     * 保护组更新
     *
     * @param mpgs 保护组列表
     * @param mpgsDB 数据库中的保护组, 按ID索引
     * @return 更新后的保护组ID列表
     * @throws ServiceException 调用RRC异常
     */
    public List<Map<String, String>> updates(List<MEProtectGroupDO> mpgs, Map<String, MEProtectGroupDO> mpgsDB)
        throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        // A null or empty request returns an empty result before any validation or remote call.
        if (CollectionUtils.isEmpty(mpgs)) {
            return resultLst;
        }

        InputParaValidator.InputParaCheck.inputParamsCheck((Object) mpgs, true);
        //校验入参
        for (MEProtectGroupDO mepg : mpgs) {
            ValidateUtil.checkUuid(mepg.getId());
            // mpgsDB is keyed by group ID; a missing entry makes updateProtectUnits throw
            // ResourceNotExistException.
            updateProtectUnits(mepg, mpgsDB.get(mepg.getId()));
        }

        //更新规格资源
        resultLst.addAll(updateResources(mpgs));

        return resultLst;
    }

    /**
     * 更新保护组关系
     *
     * @param meProtectGroup 保护单元(添加)
     * @param mepgdb 数据库中的保护组
     */
    public MEProtectGroupDO updateProtectUnits(MEProtectGroupDO meProtectGroup, MEProtectGroupDO mepgdb)
        throws ServiceException {
        LOGGER.warn("group request: {}", JsonUtil.toJson(meProtectGroup));
        LOGGER.warn("\ngroup in DB: {}", JsonUtil.toJson(mepgdb));

        // The stored group must exist because updateRelations compares the request against its
        // members.
        if (mepgdb == null) {
            throw new ResourceNotExistException(ResourceNameConst.MEGROUP, meProtectGroup.getId());
        }
        // 保护组成员管理域和保护组管理域一致性检查
        checkUtil.checkUnitsMEController(meProtectGroup.getMembers(), mepgdb.getMembers());

        // The controller consistency check runs just before this, so a mismatch stops the update
        // before any relation is changed.
        updateRelations(meProtectGroup, mepgdb);
        // Returns the request object itself, not the stored copy.
        return meProtectGroup;
    }

    private Collection<? extends Map<String, String>> updateResources(List<MEProtectGroupDO> mpgs)
        throws ServiceException {
        List<Map<String, String>> resultLst = new LinkedList<>();
        List<ResIdPair> rsp = RSSProxy.updateResources(
            RSSObjectTypeConstant.VPNGATEWAYPSN,
            MEProtectGroupTranslater.translateToNceModel(mpgs));

        // Each ResIdPair from the update becomes a single-entry map under key "id", kept in
        // response order.
        for (ResIdPair resIDPair : rsp) {
            Map<String, String> result = new HashMap<>();
            result.put("id", resIDPair.getResId());
            resultLst.add(result);
        }
        return resultLst;
    }
}
