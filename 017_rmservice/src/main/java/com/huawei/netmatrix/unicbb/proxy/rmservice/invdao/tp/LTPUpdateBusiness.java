/*
 * Updates logical termination points (LTPs) through the resource service proxy and keeps their
 * LTP-to-LTP carried-on relations and member ownership in step with each update. A single update
 * by ID first validates the ID. It optionally checks the network element and virtual aggregate
 * port, then loads the stored LTP and rejects a missing record or a changed meID. After the
 * recycle-bin check it hands the item to the batch update, then updates member ownership from the
 * new and old records. Port-role updates read the stored records (recycle bin excluded), change
 * only the role, and write all of them back in one call.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpCarriedOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.LtpInverseCarriredOnLtpRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.BaseMOUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater.LTPRoleTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.TPTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class LTPUpdateBusiness {
    /**
     * 日志打印
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LTPUpdateBusiness.class);

    @Autowired
    private TPRelationObjectQueryDao tpRelationObjectQueryDao;

    @Autowired
    private TPRelationObjectUpdateDao tpRelationObjectUpdateDao;

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxyImpl;

    @Autowired
    private LtpCarriedOnLtpRelationBusiness ltpCarriedOnLtpRelationBusiness;

    @Autowired
    private LtpInverseCarriredOnLtpRelationBusiness ltpInverseCarriredOnLtpRelationBusiness;

    @Autowired
    private LtpInvQueryDao ltpInvQueryDao;

    /**
     * Spring injects a lazy-resolving proxy here, so the real bean is looked up on first use
     * rather than at construction.
     */
    @Lazy
    @Autowired
    private LTPCheckBusiness ltpCheckBusiness;

    /**
     * 批量修改ltp<将虚拟聚合口的attr转换为unicbb端的attr>
     *
     * @param tpsUpdate
     * @throws ServiceException
     */
    public List<Map<String, String>> updateLTPs(List<LogicalTerminationPointDO> tpsUpdate) throws ServiceException {

        // A null or empty list returns an empty list, and neither the proxy update nor the
        // relation updates are called.
        if (CollectionUtils.isNotEmpty(tpsUpdate)) {

            // Virtual aggregate port attributes are translated into FixedNetworkLTPDO form before
            // the proxy update.
            List<FixedNetworkLTPDO> nceLTPList = tpRelationObjectQueryDao.tanslateVirtualAggTPAttr(tpsUpdate);
            List<ResIdPair> rsp = fixedNetworkLTPProxyImpl.getProxyBean().updateResources(nceLTPList);
            // Capacity follows the input size, but the result gets one map, holding only "id", per
            // ResIdPair the proxy returns.
            List<Map<String, String>> resultLst = new ArrayList<>(tpsUpdate.size());
            for (ResIdPair resIDPair : rsp) {
                Map<String, String> result = new HashMap<>();
                result.put("id", resIDPair.getResId());
                resultLst.add(result);
            }

            // Relations are refreshed only after the proxy update returns, so an exception from
            // the update leaves them untouched; both carried-on directions get the same input
            // list.
            ltpCarriedOnLtpRelationBusiness.updateLTPToLTPRelation(tpsUpdate);
            ltpInverseCarriredOnLtpRelationBusiness.updateLTPToLTPRelation(tpsUpdate);

            return resultLst;

        } else {
            LOGGER.info("updateTPs for empty ltp list.");
            return new ArrayList<>(0);
        }
    }

    /**
     * Uses TPTranslater and the proxy's update directly, so no virtual aggregate translation or
     * relation update happens on this path.
     */
    public List<ResIdPair> updateResources(List<LogicalTerminationPointDO> ltps) throws ServiceException {
        return this.fixedNetworkLTPProxyImpl.update(TPTranslater.translateToNceLTP(ltps));
    }


    @SuppressWarnings("unchecked")
    public Object updateLogicalTerminationPoint(String objectId, LogicalTerminationPointDO logicalTPForSave) throws ServiceException {
        // The ID must be non-empty and a UUID before any lookup or check runs.
        ValidateUtil.assertNotEmpty(objectId, "object_id");
        ValidateUtil.checkUuid(objectId); // 业务ID是uuid。
        // The response looks like {"logicalTernminationPoint": {"id": ..., "updateTime": ...}},
        // with the key spelled as the code writes it.
        Map<String, Object> reponseBody = new HashMap<>();
        // isRecover is false, so the network element and virtual aggregate port checks always run
        // on this path.
        LogicalTerminationPointDO logicalTPInfo = updateTPByID(objectId, logicalTPForSave, false);
        Map<String, Object> result = new HashMap<>();
        result.put("id", logicalTPInfo.getId());
        result.put("updateTime", logicalTPInfo.getUpdatetime());
        reponseBody.put("logicalTernminationPoint", result);
        return reponseBody;
    }

    /**
     * 按ID更新终端点，isRecover为true时跳过网元和虚拟聚合口校验
     *
     * @param objectID
     * @param logicalTP
     * @param isRecover
     * @return
     * @throws ServiceException
     */
    @SuppressWarnings("unchecked")
    private LogicalTerminationPointDO updateTPByID(String objectID,
                                                  LogicalTerminationPointDO logicalTP, boolean isRecover) throws ServiceException {
        // The path ID overrides any id in the request body, so the checks, the lookup and the
        // update all use objectID.
        logicalTP.setId(objectID);
        // 物理网元必须存在
        if (!isRecover) {
            ltpCheckBusiness.checkMEExist(logicalTP);
            // 校验虚拟聚合口
            ltpCheckBusiness.checkVirtualAggTp(logicalTP, objectID);
        }
        List<LogicalTerminationPointDO> ltps = tpRelationObjectQueryDao.getLTPByIDs("include", null, Arrays.asList(objectID));

        //获取旧的port、资源不存时抛出异常
        LogicalTerminationPointDO portOld = null;
        if (CollectionUtils.isNotEmpty(ltps)) {
            // Only the first returned record is treated as the old state.
            portOld = ltps.get(0);
        }

        // An empty result and a record without an id are both reported as
        // ResourceNotExistException.
        if (null == portOld || StringUtils.isEmpty(portOld.getId())) {
            LOGGER.error("LogicalTerminationPoint ID {} not exist", objectID);
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }
        // 端口不能变更归属网元
        if (!logicalTP.getMeID().equals(portOld.getMeID())) {
            // A meID differing from the stored one is rejected before any write, so the port
            // cannot move to another network element.
            String errorMsg = "The meID of port is not allowed to change.";
            throw new ParamCheckException("meID", errorMsg);
        }
        // 对于回收站下面的tp进行处理
        this.ltpCheckBusiness.checkTpInRecycleBin(logicalTP, portOld, false);

        //修改ltp数据信息
        updateLTPs(Arrays.asList(logicalTP));
        //修改ltp的归属关系
        tpRelationObjectUpdateDao.updateMemberLtpOwner(logicalTP, portOld);
        // Returns the request object itself, now carrying objectID, not a re-read record; its
        // update time is whatever the earlier steps left on it.
        return logicalTP;
    }

    /**
     * 修改端口ROLE
     *
     * @param port
     * @throws ServiceException
     */
    public void updatePortRole(List<TerminationPointMO> port) throws ServiceException {
        // 批量查询存在的端口
        List<String> reqPortIDs = BaseMOUtil.getModelIDList(port);
        // One proxy bean for FixedNetworkLTPDO serves both the read and the final write.
        RSSProxyBean proxyBean = new RSSProxyBean().resource(FixedNetworkLTPDO.class);
        QueryResponse<FixedNetworkLTPDO> queryRsp = proxyBean.recyclebin("exclude").getResourceByResId(reqPortIDs, new TypeReference<QueryResponse<FixedNetworkLTPDO>>() {
        }, null);
        // Fails when fewer records come back than ports were requested; for example, 3 ports with
        // 2 found throws before anything is written.
        if (CollectionUtils.isEmpty(queryRsp.getObjList()) || queryRsp.getObjList().size() < port.size()) {
            throw new ResourceNotExistException("unicbb.tp.notexist");
        }
        // 更新修改的端口信息
        for (FixedNetworkLTPDO ltpmo : queryRsp.getObjList()) {
            // Requests are matched to stored records by resId, and only the role is changed; every
            // other field is written back as read.
            TerminationPointMO ltp = BaseMOUtil.getModelByID(port, ltpmo.getResId());
            if (ltp != null) {
                ltpmo.setRole((String) new LTPRoleTranslater().translate(ltp.getRoleUser(), new FixedNetworkLTPDO(), ltp));
            } else {
                // An unmatched record is only logged and is still included, unchanged, in the
                // write below.
                LOGGER.warn(" Unkown port id:{}", ltpmo.getResId());
            }
        }
        // All queried records are written in a single batch call.
        proxyBean.updateResources(queryRsp.getObjList());

    }
}
