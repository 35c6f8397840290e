/*
 * Validates logical termination points before they are saved, with most checks aimed at virtual
 * aggregation TPs. checkVirtualAggTp parses the port's extension attribute and checks its master
 * and slave lists. It then loads the member TPs through ltpInvQueryDao to confirm that they exist
 * and share the first member's meID, that none is itself a virtual aggregation or WDM TP, and that
 * none is held by another existing virtual aggregation TP. checkTpInRecycleBin separately rejects
 * newly added members whose deletetime is positive, and forbids changing the first member on
 * update. A failed check ends in a ParamCheckException or ResourceNotExistException rather than a
 * return value.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.InputParaValidator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.LTPExtAttr;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LTPCheckBusiness {
    private static final Logger LOGGER = LoggerFactory.getLogger(LTPCheckBusiness.class);

    /**
     * Prefix of the TP descriptions in error messages, giving text such as "TP name:id is WDM".
     */
    public static final String TP_SPACE = "TP ";
    /**
     * Upper bound for each of the master and slave lists: a list of 100 ids passes and a list of
     * 101 is rejected.
     */
    public static final int MAX_LTP_NUM = 100;
    /**
     * Default deletetime used when the stored value is null, so such a TP counts as not in the
     * recycle bin.
     */
    private static final Long ZERO = 0L;
    @Autowired
    @Lazy
    private LtpInvQueryDao ltpInvQueryDao;
    @Autowired
    @Lazy
    private MEQueryBusiness meQueryBusiness;


    /**
     * Returns true when the port is missing or its id is blank, so true means "no usable id" and
     * false means the id is usable.
     */
    public static boolean checkLtpID(LogicalTerminationPointDO port) {
        if (null == port || StringUtils.isBlank(port.getId())) {
            LOGGER.info("port is null");
            return true;
        }
        return false;
    }

    /**
     * Requires a non-empty meID, then asks MEQueryBusiness for that single ME with only resId
     * requested. An empty result means the network element is absent and raises
     * ResourceNotExistException.
     */
    public void checkMEExist(LogicalTerminationPointDO logicalTP) throws ServiceException {
        String id = logicalTP.getMeID();
        ValidateUtil.assertNotEmpty(id, "meID");
        if (id == null) {
            LOGGER.error("check Me: Me is not exist");
            throw new ResourceNotExistException("unicbb.ne.notexist");
        } else {
            List<MENceDO> neList = meQueryBusiness
                    .queryNEByIDs(Collections.singletonList(id), Collections.singletonList("resId"), "exclude");
            if (CollectionUtils.isEmpty(neList)) {
                LOGGER.error("check ME: the Me is not exist, ids: {} ", id);
                throw new ResourceNotExistException("unicbb.ne.notexist");
            }
        }
    }

    /**
     * Entry point for virtual aggregation TP validation; ports of any other kind return at once.
     * objectID is the id of the TP being changed, and it lets members already owned by that TP
     * pass the ownership check.
     */
    public void checkVirtualAggTp(LogicalTerminationPointDO ltp, String objectID) throws ServiceException {
        if (!ltp.isVirtualAggTP()) {
            LOGGER.info("ltp:{} is not VirtualAggTP",ltp.getId());
            return;
        }

        // The extension attribute must be present because it carries the master and slave lists
        // parsed below.
        if (StringUtils.isEmpty(ltp.getExtAttr())) {
            throw new ParamCheckException("ExtAttr", "The extension attr of the port is null.");
        }

        LTPExtAttr extAttr = JsonUtil.fromJson(ltp.getExtAttr(), LTPExtAttr.class);
        // The parsed attribute goes through the shared input validator before its lists are used.
        InputParaValidator.InputParaCheck.inputParamsCheck(extAttr);

        List<String> masterLtps = extAttr.parseMasterLtps();
        List<String> slaveLtps = extAttr.parseSlaveLtps();
        checkMasterAndSlave(masterLtps, slaveLtps);

        checkMemberLtp(ltp, objectID);
    }

    /**
     * Each list must hold 1 to MAX_LTP_NUM ids, and no id may appear in both. For example, with
     * master [a,b] and slave [b,c], b triggers the "in both master and slave" error.
     */
    private void checkMasterAndSlave(List<String> masterLtps, List<String> slaveLtps) throws ServiceException {
        if (CollectionUtils.isEmpty(masterLtps) || masterLtps.size() > MAX_LTP_NUM) {
            throw new ParamCheckException("Master TP size", "Master TP size is " + masterLtps.size()
                    + ", the size should be between 1 and " + MAX_LTP_NUM + ".");
        }
        if (CollectionUtils.isEmpty(slaveLtps) || slaveLtps.size() > MAX_LTP_NUM) {
            throw new ParamCheckException("Slave TP size", "Slave TP size is " + slaveLtps.size()
                    + ", the size should be between 1 and " + MAX_LTP_NUM + ".");
        }

        for (String ltpId : slaveLtps) {
            if (masterLtps.contains(ltpId)) {
                throw new ParamCheckException("TP", "TP " + ltpId + " is in both master and slave.");
            }
        }
    }

    /**
     * Member ids come from the port's own parseExtLtps, not from the master and slave lists, and
     * when there are none nothing is checked. Each lookup fetches only the fields that the later
     * checks read.
     */
    private void checkMemberLtp(LogicalTerminationPointDO ltp, String objectID) throws ServiceException {
        List<String> memberLtps = ltp.parseExtLtps();
        if (CollectionUtils.isEmpty(memberLtps)) {
            return;
        }

        List<String> fields = Arrays.asList("resId", "logicalType", "name", "meID", "ownerVtp");
        List<LogicalTerminationPointDO> ltpList = ltpInvQueryDao.queryLTPByIds(
                memberLtps, "include", fields);
        // Fewer rows than requested ids means some member is unknown: asking for 3 ids and getting
        // 2 back fails with unicbb.tp.notexist.
        if (ltpList.size() < memberLtps.size()) {
            LOGGER.error("check ltp: the ltps do not exist , request ltp{}, db ltp{}",
                    JsonUtil.toJson(memberLtps), JsonUtil.toJson(ltpList));
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }
        // The first member id is the reference port whose meID the aggregation TP must share.
        checkNeId(ltpList, memberLtps.get(0), ltp);

        // A member is rejected if it is itself a VirtualAggTp, if it is WDM, or if another
        // existing aggregation owns it.
        for (LogicalTerminationPointDO memberLtp : ltpList) {
            checkLogicalType("VirtualAggTp", memberLtp);
            checkLogicalType("WDM", memberLtp);
            checkOwnerVtp(memberLtp, objectID);
        }
    }

    /**
     * A member with no ownerVtp, or one owned by objectID (the TP being edited), passes. Otherwise
     * the owner is looked up, and the member counts as taken only if that owner is found. An owner
     * id with no matching row lets the member through.
     */
    private void checkOwnerVtp(LogicalTerminationPointDO memberLtp, String objectID)
            throws ServiceException {
        if (StringUtils.isBlank(memberLtp.getOwnerVtp())
                || memberLtp.getOwnerVtp().equals(objectID)) {
            return;
        }
        List<String> fields = Arrays.asList("resId", "logicalType", "name", "ownerVtp");
        List<LogicalTerminationPointDO> ownerVltpList = ltpInvQueryDao
                .queryLTPByIds(Collections.singletonList(memberLtp.getOwnerVtp()),
                        "exclude", fields);

        if (!CollectionUtils.isEmpty(ownerVltpList)) {
            LogicalTerminationPointDO vtp = ownerVltpList.get(0);
            throw new ParamCheckException("ownerVltpList", TP_SPACE + memberLtp.getName() + ":"
                    + memberLtp.getId() + " belongs to VirtualAggTp " + vtp.getName() + ":"
                    + memberLtp.getOwnerVtp());
        }
    }

    /**
     * Fails when the member's logicalType equals the given type exactly; the comparison is
     * case-sensitive.
     */
    private void checkLogicalType(String logicalType, LogicalTerminationPointDO memberLtp)
            throws ServiceException {
        if (logicalType.equals(memberLtp.getLogicalType())) {
            throw new ParamCheckException("LogicalType", TP_SPACE + memberLtp.getName() + ":"
                    + memberLtp.getId() + " is " + logicalType);
        }
    }

    /**
     * Finds the reference member in the loaded list and requires the aggregation TP's meID to
     * equal that member's meID. A missing reference also yields unicbb.tp.notexist.
     */
    private void checkNeId(List<LogicalTerminationPointDO> ltpList, String ltpId,
            LogicalTerminationPointDO ltp) throws ServiceException {

        LogicalTerminationPointDO masterLtp = findLTPByID(ltpList, ltpId);
        if (null == masterLtp) {
            LOGGER.error("check ltp: the ltpList do not contain master ltp {}", ltpId);
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }

        String neid = masterLtp.getMeID();
        if (!ltp.getMeID().equals(neid)) {
            throw new ParamCheckException("meID", "The meID should match the first master port");
        }
    }

    /**
     * Matches ids case-insensitively and returns the first hit, or null when nothing matches.
     */
    private LogicalTerminationPointDO findLTPByID(List<LogicalTerminationPointDO> ltpList, String id) {
        return ltpList.stream().filter(ltp -> id.equalsIgnoreCase(ltp.getId()))
                .findFirst().orElse(null);
    }

    /**
     * 检查虚拟聚合tp新增的成员tp是否在回收站中，修改时主tp不允许变更
     *
     * @param ltp 请求中的tp
     * @param ltpDb 数据库中的tp
     * @param isCreate 是否为创建
     * @throws ServiceException 校验失败
     */
    public void checkTpInRecycleBin(LogicalTerminationPointDO ltp, LogicalTerminationPointDO ltpDb, boolean isCreate) throws ServiceException {
        if (!ltp.isVirtualAggTP()) {
            LOGGER.info("ltp:{} is not VirtualAggTP",ltp.getId());
            return;
        }

        // On create every member is new, so all of them are checked; on update only the difference
        // from the stored members is checked.
        List<String> addLtps = new ArrayList<>(0);
        List<String> deleteLtps = new ArrayList<>(0);

        if (isCreate) {
            addLtps = ltp.parseExtLtps();
        } else {
            List<String> memberLtpReq = ltp.parseExtLtps();
            List<String> memberLtpDB = ltpDb.parseExtLtps();

            // If either side has no members, there is no master to compare and no addition is
            // checked.
            if (CollectionUtils.isEmpty(memberLtpDB) || CollectionUtils.isEmpty(memberLtpReq)) {
                return;
            }

            // The first element is the master TP. For stored [a,b] and requested [c,b] this
            // throws, while [a,c] passes this check.
            if (!memberLtpReq.get(0).equals(memberLtpDB.get(0))) {
                throw new ParamCheckException("memberLtp", "Master TP:" + memberLtpDB.get(0)
                        + " can not be modified to " + memberLtpReq.get(0));
            }

            // addLtps and deleteLtps are passed to ListUtil.compareList together with the stored
            // and requested lists, and only addLtps is checked afterwards.
            ListUtil.compareList(memberLtpDB, memberLtpReq, addLtps, deleteLtps);
        }

        checkDeleteTime(addLtps);
    }

    /**
     * deletetime is read as a number. Null counts as ZERO, any value above zero marks the TP as in
     * the recycle bin, and a non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    private void checkDeleteTime(List<String> addLtps) throws ServiceException {
        List<String> fields = Arrays.asList("resId", "name", "deletetime");
        List<LogicalTerminationPointDO> ltpList = ltpInvQueryDao
                .queryLTPByIds(addLtps, "include", fields);

        for (LogicalTerminationPointDO entity : ltpList) {
            Long deleteTime = ZERO;
            Object dbTime = entity.getDeletetime();
            if (null != dbTime) {
                deleteTime = Long.parseLong(dbTime.toString());
            }

            if (deleteTime > 0) {
                throw new ParamCheckException("TP", TP_SPACE + entity.getName()
                        + ":" + entity.getId() + " is in recycle bin.");
            }
        }
    }
}
