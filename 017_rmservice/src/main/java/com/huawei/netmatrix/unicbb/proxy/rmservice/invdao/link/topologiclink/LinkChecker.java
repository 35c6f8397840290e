/*
 * Validates topological links before they are written. checkIdExsist walks each link, asserts its
 * four end fields are set, and rejects a link whose two ends are the same port on the same
 * element. It then loads both end ports through ltpInvQueryDao and runs three rule checks on them:
 * I-NNI role pairing, LAG pairing for fiberLink, and forbidden port types for crosslayerLink. A
 * blank logical type is set to "IP Link" only after those checks, so a blank link skips the
 * fiberLink and crosslayerLink rules. Any failure is reported by throwing an exception that
 * carries a message key.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 校验 link 对象
 */
@Component
class LinkChecker {
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkChecker.class);

    /**
     * Role value treated as I-NNI. It is compared with Integer.equals, so a null role never counts
     * as I-NNI.
     */
    private static final Integer I_NNI_ENUM = 1;

    /**
     * Number of ends of a link. It also sets the list capacity and the minimum number of ports the
     * query must return.
     */
    private static final Integer PORT_SIZE = 2;

    /**
     * Logical port types rejected at either end of a crosslayerLink. List.contains matches them by
     * exact, case-sensitive string equality.
     */
    private static List<String> crosslayerLinkInvalidPortTypeList =
            Arrays.asList("Loopback", "VLANIF", "Eth-TRUNK", "MC-LAG", "LAG", "VirtualAggTp");

    /**
     * Port types counted as LAG. Any two of them may be linked, so LAG to MC-LAG passes.
     */
    private static List<String> lagPortTypeList = Arrays.asList("MC-LAG", "LAG");

    @Autowired
    protected LtpInvQueryDao ltpInvQueryDao;

    /**
     * Validates links in list order and stops at the first failing link with an exception. Links
     * checked earlier may already have had their logical type filled in by then. isUpdate picks
     * the filter value passed to the port query. A null or empty list returns at once.
     */
    protected void checkIdExsist(List<TopologicalLinkDO> links, boolean isUpdate) throws ServiceException {
        LOGGER.info("enter checkIdExsist");
        if (CollectionUtils.isEmpty(links)) {
            return;
        }
        for (TopologicalLinkDO topologicalLink : links) {
            String aLtp = topologicalLink.getaEnd();
            String zLtp = topologicalLink.getzEnd();
            String aME = topologicalLink.getaEndME();
            String zME = topologicalLink.getzEndME();
            // 判断属性是否为空
            ValidateUtil.assertNotNull(aLtp, "aLtp");
            ValidateUtil.assertNotNull(zLtp, "zLtp");
            ValidateUtil.assertNotNull(aME, "aME");
            ValidateUtil.assertNotNull(zME, "zME");
            // 判断是否起始ltp 端口相同
            checkIfRight(topologicalLink);
            // 检查ltp 端口是否存在
            checkLtp(topologicalLink, isUpdate);
            // logicalType为空时设置为IP Link
            setLinkTypeForIpranApi(topologicalLink);
        }
    }

    private void checkIfRight(TopologicalLinkDO link) throws ServiceException {
        // 起始终止设备ID 、端口ID 不能相同
        if (link.getaEndME().equals(link.getzEndME()) && link.getaEnd().equals(link.getzEnd())) {
            LOGGER.error("Link src port and dest port are the same.");
            throw new DefaultBusinessBaseException("brs.link.port.same");
        }

    }

    private void checkLtp(TopologicalLinkDO topologicalLink, boolean isUpdate) throws ServiceException {
        LOGGER.info("enter checkLtp");
        //根据ID批量查提交过来的两个Ltp资源
        List<String> ports = new ArrayList<>(PORT_SIZE);
        ports.add(topologicalLink.getaEnd());
        ports.add(topologicalLink.getzEnd());
        List<LogicalTerminationPointDO> ltpMOs;
        // The filter value is "exclude" on create and "include" on update. It goes to
        // queryLTPByIds as the second argument.
        String clude = "exclude";
        if (isUpdate) {
            clude = "include";
        }
        //查询两端Ltp资源
        ltpMOs = ltpInvQueryDao.queryLTPByIds(ports, clude, Arrays.asList("id,meID,role,roleUser,logicalType"));
        //数据库查不到两个，异常
        if (ltpMOs.size() < PORT_SIZE) {
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }

        LogicalTerminationPointDO aLtpMO = null;
        LogicalTerminationPointDO zLtpMO = null;
        //检查设备Id与端口Id是否匹配
        for (LogicalTerminationPointDO ltpMO : ltpMOs) {
            // Each returned record whose id equals an end's port must belong to that end's
            // element. Otherwise ne.notexist is thrown.
            if (topologicalLink.getaEnd().equals(ltpMO.getId()) && !topologicalLink.getaEndME().equals(ltpMO.getMeID())) {
                throw new ResourceNotExistException("unicbb.ne.notexist");
            }
            if (topologicalLink.getzEnd().equals(ltpMO.getId()) && !topologicalLink.getzEndME().equals(ltpMO.getMeID())) {
                throw new ResourceNotExistException("unicbb.ne.notexist");
            }

            // Every record whose id is not aEnd becomes zLtpMO, so if several such records come
            // back, the last one is kept.
            if (topologicalLink.getaEnd().equals(ltpMO.getId())) {
                aLtpMO = ltpMO;
            } else {
                zLtpMO = ltpMO;
            }
        }

        // 检查Link起始终止端口是否同为I-NNI
        checkLinkPortRole(aLtpMO, zLtpMO);
        // 检查LAG端口只能与LAG端口连接
        checkLinkPortLogicType(aLtpMO, zLtpMO, topologicalLink.getLogicalType());
        //跨层link，对起始和终止端口类型有要求
        checkCrosslayerLinkPortLogicType(aLtpMO, zLtpMO, topologicalLink.getLogicalType());
    }

    /******************************** BSP业务模型之三层域:跨层链路 *****************************************
     起始结束端口类型要求如下
     1. 不能是逻辑端口
     1) 起始或者结束端口是Loopback
     2) 起始或者结束端口是VLANIF、Eth-TRUNK、MC-LAG、LAG、VirtualAggTp
     *****************************************************************************************************/
    void checkCrosslayerLinkPortLogicType(LogicalTerminationPointDO aLtpMO,
                                          LogicalTerminationPointDO zLtpMO,
                                          String linkLogicalType)
            throws DefaultBusinessBaseException {
        LOGGER.info("enter checkCrosslayerLinkPortLogicType");
        // 不是跨层链路,直接返回
        if (!"crosslayerLink".equals(linkLogicalType)) {
            return;
        }
        if (null == aLtpMO || null == zLtpMO) {
            return;
        }
        // The A end is tested first. When both ends are invalid, only the source-port error is
        // thrown.
        if (isCrosslayerLinkInvalidPortType(aLtpMO)) {
            LOGGER.error("Source Port logical type {} is invalid in cross link.", aLtpMO.getLogicalType());
            throw new DefaultBusinessBaseException("brs.crossLayerLink.sourceportLogicalType.error");
        } else if (isCrosslayerLinkInvalidPortType(zLtpMO)) {
            LOGGER.error("Sink Port logical type {} is invalid in cross link.", zLtpMO.getLogicalType());
            throw new DefaultBusinessBaseException("brs.crossLayerLink.sinkportLogicalType.error");
        }
    }

    /******************************** BSP业务模型之物理链路brs_link *****************************************
     起始结束端口类型要求如下
     1. LAG 、MC-LAG只能和LAG、MC-LAG连线
     *****************************************************************************************************/
    void checkLinkPortLogicType(LogicalTerminationPointDO aLtpMO,
                                 LogicalTerminationPointDO zLtpMO,
                                  String linkLogicalType) throws DefaultBusinessBaseException {
        LOGGER.info("enter checkLinkPortLogicType");
        // 只对物理链路进行检查,不是物理连接，直接返回
        if (!"fiberLink".equals(linkLogicalType)) {
            return;
        }
        if (null == aLtpMO || null == zLtpMO) {
            return;
        }
        // An exclusive-or on LAG membership. Both LAG or both non-LAG passes. A LAG port paired
        // with a port of any other type, including a null type, fails.
        if ((isLAGPort(aLtpMO) && !isLAGPort(zLtpMO)) ||
            (!isLAGPort(aLtpMO) &&  isLAGPort(zLtpMO) )) {
            LOGGER.error("Port Logical Type not match, LAG or MC-LAG port only be connected to LAG or MC-LAG port.");
            throw new DefaultBusinessBaseException("brs.fiberLink.portLogicalType.mismatch");
        }
    }

    void checkLinkPortRole(LogicalTerminationPointDO aLtpMO,
                            LogicalTerminationPointDO zLtpMO) throws DefaultBusinessBaseException {
        LOGGER.info("enter checkLinkPortRole");
        if (null == aLtpMO || null == zLtpMO) {
            return;
        }
        //连接的起始端口和终止端口，必须都是I-NNI或都不是I-NNI
        Integer aLtpRole = aLtpMO.getRole();
        Integer aLtpRoleUser = aLtpMO.getRoleUserType();
        Integer zLtpRole = zLtpMO.getRole();
        Integer zLtpRoleUser = zLtpMO.getRoleUserType();

        // roleUserType overrides role when it is set. For example, role 1 with roleUserType 2
        // gives 2, which is not I-NNI.
        Integer aLtpRoleType = (aLtpRoleUser != null) ? aLtpRoleUser : aLtpRole;
        Integer zLtpRoleType = (zLtpRoleUser != null) ? zLtpRoleUser : zLtpRole;

        // Fails when exactly one end is I-NNI. For example, A=1 and Z=null throws, while both
        // null, or both 1, passes.
        if ((I_NNI_ENUM.equals(aLtpRoleType) && !I_NNI_ENUM.equals(zLtpRoleType)) ||
                (I_NNI_ENUM.equals(zLtpRoleType) && !I_NNI_ENUM.equals(aLtpRoleType))) {
            LOGGER.error("Port Role Type not match, I-NNI port only be connected to I-NNI port.");
            throw new DefaultBusinessBaseException("brs.link.portrole.notmatch");
        }
    }

    private void setLinkTypeForIpranApi(TopologicalLinkDO topologicalLink) {
        LOGGER.info("enter setLinkTypeForIpranApi");
        // Blank covers null, empty and whitespace-only types. This mutates the caller's link
        // object.
        if (StringUtils.isBlank(topologicalLink.getLogicalType())) {
            topologicalLink.setLogicalType("IP Link");
        }
    }

    private boolean isLAGPort(LogicalTerminationPointDO portMO) {
        // A null logical type is not in the list, so it returns false.
        String portLogicalType = portMO.getLogicalType();
        return lagPortTypeList.contains(portLogicalType);
    }

    private boolean isCrosslayerLinkInvalidPortType(LogicalTerminationPointDO portMO) {
        String portLogicalType = portMO.getLogicalType();
        return crosslayerLinkInvalidPortTypeList.contains(portLogicalType);
    }
}
