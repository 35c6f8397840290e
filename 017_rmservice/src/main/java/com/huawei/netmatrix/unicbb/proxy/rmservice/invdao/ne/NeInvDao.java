/*
 * Writes network-element models to the resource service and reports their communication state to
 * the state service. Adds translate each model to the managed-element form, save them in one
 * batch, copy the new ids back onto the caller's objects and then send one state per element. A
 * single update merges its JSON body against the stored record, recycle-bin entries included,
 * before notifying state. Single deletes go directly through the delete business, while list
 * deletes go to the recycle bin in parallel tasks.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEAddBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEDeleteBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.manageelement.SuperMEUpdateBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.BaseMOUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater.NeRoleTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RequestUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.InvDaoUtil;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.ResultRsp;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateNotifyer;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class NeInvDao {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeInvDao.class);

    @Autowired
    private SuperMEUpdateBusiness superMEUpdateBusiness;

    @Autowired
    private SuperMEDeleteBusiness superMEDeleteBusiness;

    @Autowired
    private SuperMEQueryBusiness superMEQueryBusiness;

    /**
     * Performs the batch add used by addMO and, through it, by the list form of updateMO.
     */
    @Autowired
    private SuperMEAddBusiness spuerAddBusiness;

    /**
     * Reads the stored records for all requested ids, excluding the recycle bin, and rewrites only
     * their neRole from each model's user-facing role. If nothing is found, or fewer records come
     * back than models were given, it throws before any write. For example, 3 models with 2 found
     * records throws, and none of the three is updated.
     */
    public void updateNeRole(List<NetworkElementMO> managedElements) throws ServiceException {
        List<String> reqMEIDs = BaseMOUtil.getModelIDList(managedElements);
        RSSProxyBean proxyBean = new RSSProxyBean().resource(MENceDO.class);
        QueryResponse<MENceDO> queryRsp = proxyBean.recyclebin("exclude")
            .getResourceByResId(reqMEIDs, new TypeReference<QueryResponse<MENceDO>>() {}, null);
        if (CollectionUtils.isEmpty(queryRsp.getObjList())
            || (queryRsp.getObjList().size() < managedElements.size())) {
            throw new ResourceNotExistException("unicbb.ne.notexist");
        }
        for (MENceDO nemo : queryRsp.getObjList()) {
            // Matches each returned record to its input model by resId; the translator is given an
            // empty ManagedElementDO and no extra context.
            NetworkElementMO ne = BaseMOUtil.getModelByID(managedElements, nemo.getResId());
            nemo.setNeRole((String) new NeRoleTranslater().translate(ne.getNeRoleUser(), new ManagedElementDO(), null));
        }
        // All changed records are written in one call.
        proxyBean.updateResources(queryRsp.getObjList());
    }

    /**
     * add one or multilple network element mo batch.
     *
     * @param curMOList ne list will be add
     *
     *
     * @throws ServiceException exception of service.
     */
    public void addMO(List<NetworkElementMO> curMOList) throws ServiceException {
        if (CollectionUtils.isEmpty(curMOList)) {
            LOGGER.warn("NeInvDao::addMO curMOList is empty!");
            return;
        }
        List<ManagedElementDO> superModels = translateToSuperModel(curMOList);
        // The ids are read back from superModels after the batch add, pairing models by position,
        // so superModels[i] must correspond to curMOList[i].
        List<Object> result = spuerAddBusiness.batchAddME(superModels);
        for (int i = 0; i < curMOList.size(); i++) {
            curMOList.get(i).setUuid(superModels.get(i).getId());
        }
        this.updateNEStates(curMOList);
        // Logs -1 when the add returns null instead of a list.
        LOGGER.info("NeInvDao::addMO size:{}", Optional.ofNullable(result).map(List::size).orElse(-1));
    }

    /**
     * update one network element mo.
     *
     * @param curNeMO the ne mo info will update.
     *
     *
     * @throws ServiceException exception of service.
     */
    public <T extends NetworkElementMO> void updateMO(T curNeMO) throws ServiceException {
        // An empty uuid stops here with a warning: no write and no state notice.
        if (StringUtils.isEmpty(curNeMO.getUuid())) {
            LOGGER.warn("NeInvDao::updateMO faild, curNeMO uuid is null or empty!!");
            return;
        }
        // The id is kept aside and the uuid is cleared before building the JSON body, then passed
        // to updateMe on its own; the uuid is set back for the state notice.
        StringBuilder curID = new StringBuilder(curNeMO.getUuid());
        curNeMO.setUuid(null);
        this.updateMe(curID.toString(), curNeMO.toJsonBody());
        curNeMO.setUuid(curID.toString());
        this.updateNEStates(Collections.singletonList(curNeMO));
    }

    /**
     * update one or multilple network element mo list.
     *
     * @param neList the netwok element mo info will be update.
     *
     *
     * @throws ServiceException exception of service.
     */
    public void updateMO(List<NetworkElementMO> neList) throws ServiceException {
        // Goes through the add path, so a list update translates, batch-adds, overwrites each uuid
        // with the returned id and sends states.
        this.addMO(neList);
    }

    /**
     * delete one ne one time.
     *
     * @param uuid ne mo id
     *
     *
     * @throws ServiceException exception of service.
     */
    public void deleteMO(String uuid) throws ServiceException {
        if (StringUtils.isEmpty(uuid)) {
            LOGGER.warn("NeInvDao::deleteMO faild, uuid is null or empty!!");
            return;
        }
        // Deletes the record directly by id, unlike the list form, which sends records to the
        // recycle bin.
        this.superMEDeleteBusiness.deleteDirectById(uuid);
    }

    /**
     * delete one or multilple network element mo by network element mo uuid list.
     *
     * @param uuids the network element mo uuids will deleted.
     *
     *
     * @throws ServiceException exception of service.
     */
    public void deleteMO(List<String> uuids) throws ServiceException {
        if (CollectionUtils.isEmpty(uuids)) {
            LOGGER.warn("NeInvDao::deleteMO faild, uuids is null or empty!!");
            return;
        }

        ParallelTaskExecutor executor =
            (ParallelTaskExecutor) CastUtil.castModel(SpringContextHelper.getBean(ParallelTaskExecutor.class));
        // The executor receives the whole id list and the value 40. Each child task joins its
        // sublist with commas, so [a, b, c] becomes "a,b,c", and sends that to the recycle bin in
        // one request. The child returns null because it has no result to collect.
        executor.doUpdateParallel(40, uuids, new ParallelTaskIF<String>() {
            private static final long serialVersionUID = -4956920174743305913L;

            @Override
            public List<String> doChildTask(Object[] params, List<?> subList) throws ServiceException {
                LOGGER.info("NeInvDao::deleteMO::doChildTask");
                StringBuilder uuidQueryString = new StringBuilder();
                for (int j = 0; j < subList.size(); j++) {
                    uuidQueryString.append(subList.get(j));
                    if (j != (subList.size() - 1)) {
                        uuidQueryString.append(',');
                    }
                }
                LOGGER.info("NeInvDao::deleteMO::doChildTask uuidQueryString = {}", uuidQueryString);
                NeInvDao.this.superMEDeleteBusiness.deleteToRecycleBin(uuidQueryString.toString());
                return null;
            }

            @Override
            public String getChildTaskFailedInfo() {
                return "NeInvDao::deleteMO";
            }
        }, null);
    }

    /**
     * Parses the "managedElement" object from the JSON body into the request model and sets its id
     * to the given uuid. It then loads the stored record with "recyelebin" set to "include",
     * throwing ResourceNotExistException when none exists, and hands both to updateMEs with the
     * stored record, keyed by id, as the baseline. The update result is returned under
     * "managedElement"; updateMO does not use it.
     */
    private Map<String, Object> updateMe(String uuid, String bodyStr) throws ServiceException {
        ManagedElementDO reqData =
            InvDaoUtil.getDataModelFromReqStr(bodyStr, "managedElement", ManagedElementDO.class);
        reqData.setId(uuid);
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("recyelebin", "include");
        List<ManagedElementDO> dbRecords =
            this.superMEQueryBusiness.queryMEBaseByIDs(Arrays.asList(uuid), queryParams);
        if (CollectionUtils.isEmpty(dbRecords)) {
            throw new ResourceNotExistException(ResourceNameConst.NE, uuid);
        }
        Map<String, ManagedElementDO> nesDb =
            RequestUtil.getInstance().getIdAndResMapping(dbRecords, null);
        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("managedElement",
            this.superMEUpdateBusiness.updateMEs(Arrays.asList(reqData), nesDb));
        return responseBody;
    }

    /**
     * Sends one "FixedNetworkElement.commuState" entry per model, carrying its operState and the
     * current time, in a single request. A result other than "success" is logged with the whole
     * response and is not thrown.
     */
    private <T extends NetworkElementMO> void updateNEStates(List<T> moList) throws ServiceException {
        List<OneObjectState> states = new LinkedList<>();
        for (NetworkElementMO mo : moList) {
            states.add(new OneObjectState(mo.getUuid(), "FixedNetworkElement.commuState", mo.getOperState(),
                System.currentTimeMillis()));
        }
        MultiObjectState multiObjectState = new MultiObjectState();
        multiObjectState.setObjectStates(states);
        ResultRsp rsp = StateNotifyer.updateStates(multiObjectState);
        if (!"success".equals(rsp.getResult())) {
            LOGGER.error("updateNEStates failed, reason:{}", JsonUtil.toJson(rsp));
        }
    }

    /**
     * Null or empty input returns a new empty ArrayList. Otherwise the model translator converts
     * each NetworkElementMO to a ManagedElementDO, and the result is cast to the list type.
     */
    public List<ManagedElementDO> translateToSuperModel(List<NetworkElementMO> models) throws ServiceException {
        if (CollectionUtils.isEmpty(models)) {
            return new ArrayList<>();
        }
        return (List<ManagedElementDO>) CastUtil.castModel(new ModelTranslater().translate(NetworkElementMO.class,
            ManagedElementDO.class, models));
    }

}
