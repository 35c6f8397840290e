/*
 * Validates lists of protection-group units before they are added or updated. Each unit first
 * passes the input-parameter check, and the managed-element IDs are checked for repeats within the
 * request and for existence through the validation service. The group query service is then asked
 * whether any ID already belongs to a group, with recyelebin set to include. The add check rejects
 * any such membership. The update check accepts it only when every returned group is the edited
 * group and every unit names that group. A separate check passes the deduplicated IDs of the
 * request units, plus any already linked units, to the same-controller check.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.check;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MEProtectGroupNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectUnitDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ResValidateService;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.meprotectgroup.MEProtectGroupQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class CheckUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckUtil.class);

    /**
     * Used for the managed-element existence checks and for the check that all units' elements
     * share one controller ID.
     */
    @Autowired
    private ResValidateService validateService;

    @Autowired
    private MEProtectGroupQueryBusiness queryBusiness;

    /**
     * 增加保护组单元时入参校验,检查ME是否重复
     * @param units 添加的单元
     * @throws ServiceException 入参校验，版本号错误
     */
    public void checkAddUnitPara(List<MEProtectUnitDO> units) throws ServiceException {
        // A null or empty list returns at once, so no existence or membership query is made.
        if (CollectionUtils.isEmpty(units)) {
            return;
        }

        // Keeps each ID once, in order of last occurrence. Removing before adding moves a repeated
        // ID to the end instead of storing it twice: IDs A, B, A leave B, A.
        LinkedList<String> meIDs = new LinkedList<>();
        for (MEProtectUnitDO unit : units) {
            //添加单元时，要求其必须拥有meid及路径
            InputParaValidator.InputParaCheck.inputParamsCheck(unit, false);
            //合并校验逻辑,去重复ID
            meIDs.remove(unit.getMeID());
            meIDs.add(unit.getMeID());
        }

        // Fewer distinct IDs than units means some ID was repeated. In the A, B, A example, two
        // IDs against three units throws here, before any database check.
        if (meIDs.size() < units.size()) {
            LOGGER.error("ManagedElement Protection Group uses duplicated ManagedElements.");
            throw new DefaultBusinessBaseException("brs.mepgunit.meid.duplicate");
        }

        //验证需要增加的meid在数据库是否存在
        validateService.checkMEExist(meIDs, true, true);

        //验证当前我们要关联的meid是否已经在数据库中有保护了
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("recyelebin", "include");
        // The deduplicated IDs are queried. Any group returned for them means an element is
        // already protected, so the add fails.
        QueryResponse<MEProtectGroupNceDO> requestRsp = queryBusiness.getMEProtectGroupByMEIds(meIDs, queryParams);
        if (CollectionUtils.isEmpty(requestRsp.getObjList())) {
            return;
        }

        // Membership in an existing group reuses the same error code as a repeat inside the
        // request.
        LOGGER.error("ManagedElement Protection Group uses duplicated ManagedElements.");
        throw new DefaultBusinessBaseException("brs.mepgunit.meid.duplicate");

    }

    /**
     * 校验保护组单元所属网元的CtrlID是否唯一
     * @param units 请求中的单元
     * @param unitsdb 数据库中需要关联的单元
     * @throws ServiceException 更新的单元非法
     */
    public void checkUnitsMEController(List<MEProtectUnitDO> units, List<MEProtectUnitDO> unitsdb) throws ServiceException {
        // An empty request list skips the controller check even when linked units exist in the
        // database.
        if (CollectionUtils.isEmpty(units)) {
            return;
        }

        //数据库中没有已关联的单元
        if (!CollectionUtils.isEmpty(units) && CollectionUtils.isEmpty(unitsdb)){
            //只需要对新请求传来的units进行校验即可
            validateService.checkUnitsMECtrlIDAreTheSame(getMEIDs(units));
            return;
        }

        //需要对更新前和更新后一起校验，
        List<MEProtectUnitDO> tempUnits = new ArrayList<>(units);
        // Request and database units are merged so that the controller check covers the group as
        // it will be after the change, not only the new units.
        tempUnits.addAll(unitsdb);
        LOGGER.warn("units in request: {}", JsonUtil.toJson(units));

        validateService.checkUnitsMECtrlIDAreTheSame(getMEIDs(tempUnits));
    }

    /**
     * 获取meid
     * @param units 原始数据
     * @return 去重后的meid
     */
    private List<String> getMEIDs(List<MEProtectUnitDO> units){
        if (CollectionUtils.isEmpty(units)) {
            // The list returned here is immutable, so callers must not add to it.
            return Collections.emptyList();
        }

        List<String> idList = new LinkedList<>();
        for (MEProtectUnitDO unit:units){
            // Each unit contributes its ID, and ListUtil.removeDuplicate is applied to the
            // collected list afterwards.
            idList.add(unit.getMeID());
        }

        List<String> checkList = ListUtil.removeDuplicate(idList);
        LOGGER.warn("protect unit check: {}", JsonUtil.toJson(checkList));
        return checkList;
    }

    /**
     * 修改保护组单元时入参校验,检查ME是否重复
     * @param units 修改的单元
     * @throws ServiceException 入参校验，版本号错误
     */
    public void checkUpdateUnitPara(List<MEProtectUnitDO> units, String protectGroupID) throws ServiceException {
        // An empty list returns before any check.
        if (CollectionUtils.isEmpty(units)) {
            return;
        }
        // Unlike the add check, this list keeps every ID including repeats, so the size comparison
        // below can spot them.
        List<String> meIDs = new LinkedList<>();

        for (MEProtectUnitDO unit : units){
            //更新单元时，只需要验证rdn/version,其他可以不填
            InputParaValidator.InputParaCheck.inputParamsCheck(unit, true);
            meIDs.add(unit.getMeID());
        }

        //验证重复用meIDs，去重前。
        List<String> meIDsNoDuplicate = ListUtil.removeDuplicate(new ArrayList<>(meIDs));
        LOGGER.warn("meIDs: {} \nmeIDsNoDuplicate: {}", JsonUtil.toJson(meIDs), JsonUtil.toJson(meIDsNoDuplicate));

        // For IDs A, A, B the deduplicated list has two entries against three, so the update is
        // rejected.
        if (meIDsNoDuplicate.size() < meIDs.size()){
            LOGGER.error("ManagedElement Protection Group uses duplicated ManagedElements.");
            throw new DefaultBusinessBaseException("brs.mepgunit.meid.duplicate");
        }

        //验证需要修改的meid在数据库是否存在
        validateService.checkMEExist(meIDsNoDuplicate, true, false);

        //验证当前我们要关联的meid是否已经在数据库中有保护组了
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("recyelebin", "include");
        // The full meIDs list is sent here. Once the duplicate check has passed, it holds the same
        // IDs as meIDsNoDuplicate.
        QueryResponse<MEProtectGroupNceDO> requestRsp = queryBusiness.getMEProtectGroupByMEIds(meIDs, queryParams);
        // If no group holds any of the IDs, the update passes without the groupID check.
        if (CollectionUtils.isEmpty(requestRsp.getObjList())) {
            return;
        }

        // Every returned group must be the edited group, and every unit must carry its id as
        // its groupID.
        for (MEProtectGroupNceDO group : requestRsp.getObjList()) {
            // A group with another resId means an element belongs elsewhere. This raises
            // BadParamException, not the duplicate error used for repeats in the request.
            if (!group.getResId().equals(protectGroupID)) {
                String errorMsg = "ManagedElements are already used by ProtectGroup, can not be reused.";
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
        // Runs only when at least one group was returned. Units whose IDs are in no group
        // therefore never have their groupID compared.
        checkGroupId(units, protectGroupID);

    }

    /**
     * 校验修改的ME是否属于本ProtectGroup
     * @param units 修改的单元信息
     * @param protectGroupID 修改的保护组信息
     * @throws ServiceException 如果校验失败抛异常
     */
    private void checkGroupId(List<MEProtectUnitDO> units, String protectGroupID) throws ServiceException {
        //单元为空时无需校验groupID
        if (CollectionUtils.isEmpty(units)) {
            return;
        }

        for (MEProtectUnitDO unit : units) {
            // Any unit whose groupID differs from protectGroupID fails with the same message as a
            // foreign group.
            if (!unit.getGroupID().equals(protectGroupID)) {
                String errorMsg = "ManagedElements are already used by ProtectGroup, can not be reused.";
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
    }
}
