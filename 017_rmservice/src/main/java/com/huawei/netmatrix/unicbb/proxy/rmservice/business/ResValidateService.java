/*
 * Checks that caller-supplied resource IDs point at existing managed elements, NCDs, controllers
 * and LTPs, and that a group of managed elements shares one owning controller. Each public check
 * returns nothing when the input passes and throws ResourceNotExistException or BadParamException
 * at the first failure. MEs, NCDs and LTPs are looked up in bulk through their query beans, asking
 * only for resId (plus ownerId for the owner check); controllers are read one at a time through
 * ControllerDao. The isCreate flag chooses the "exclude" or "include" value passed to the queries,
 * and isCheckNeed decides whether an empty ID list is itself an error.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMOIes;
import com.huawei.netmatrix.unicbb.model.resource.nce.FixedNetworkLTPDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.NCDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.FixedNetworkLTPProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.ncd.NCDProxyImpl;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNameConst;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.ResourceNotExistException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.Relation;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ResValidateService {

    /**
     * Message keys resolved through ResourceUtil for the current SysEnvironment locale, so the
     * BadParamException text is localized.
     */
    private static final String MENOTREATEDCONTROLLER = "baseresservice_not_related_controller";

    private static final String CONTROLLERNOTSAME = "baseresservice_controller_not_same";

    private static final Logger LOGGER = LoggerFactory.getLogger(ResValidateService.class);

    @Autowired
    private ControllerDao controllerDao;

    @Autowired
    private MEQueryBusiness meQueryBusiness;

    @Autowired
    private NCDProxyImpl ncdProxy;

    @Autowired
    private FixedNetworkLTPProxyImpl fixedNetworkLTPProxy;

    /**
     * Returns the requested LTP IDs that have no matching resId among the query results, in
     * request order, so the error lists only the missing ones; e.g. ltpLst [a,b,c] with results
     * for a and c gives [b].
     */
    private static List<String> findNotContainIds(List<String> ltpLst, List<FixedNetworkLTPDO> moList) {
        List<String> containLtpIdsList = moList.stream().map(NceBaseResourceDO::getResId).collect(Collectors.toList());
        return ltpLst.stream().filter(ltp -> !containLtpIdsList.contains(ltp)).collect(Collectors.toList());
    }

    /**
     * An empty or null list passes silently unless isCheckNeed is set, in which case it fails with
     * an empty resource name.
     */
    public void checkMEExist(List<String> ids, boolean isCheckNeed, boolean isCreate) throws ServiceException {
        if (CollectionUtils.isEmpty(ids)) {
            if (isCheckNeed) {
                LOGGER.error("check Me: Me is not exist");
                throw new ResourceNotExistException(ResourceNameConst.NE, "");
            }
            return;
        }
        // Creation queries with "exclude", every other caller with "include"; the same choice is
        // repeated in checkNCDExist and checkLtpExists.
        String recyleFlg = isCreate ? "exclude" : "include";
        List<MENceDO> moList = meQueryBusiness.queryNEByIDs(ids, Arrays.asList("resId"), recyleFlg);

        // Passing needs one returned ME per requested ID; e.g. three IDs with only two found fails
        // and reports all three IDs, not just the missing one.
        if (CollectionUtils.isEmpty(moList) || (ids.size() != moList.size())) {
            LOGGER.error("check ME: the Me is not exist, ids: {} ", ids);
            throw new ResourceNotExistException(ResourceNameConst.NE, JsonUtil.toJson(ids));
        }
    }

    /**
     * Unlike checkMEExist, no counts are compared: this fails only when the query returns no NCD
     * at all, and an empty list always passes.
     */
    public void checkNCDExist(List<String> ids, boolean isCreate) throws ServiceException {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        String recyleFlg = isCreate ? "exclude" : "include";
        List<NCDNceDO> ncdList = ncdProxy.queryNcdById(ids, recyleFlg, Arrays.asList("resId"));

        if (CollectionUtils.isEmpty(ncdList)) {
            LOGGER.error("check NCD: the ncd is not exist: ids: {}", ids);
            throw new ResourceNotExistException(ResourceNameConst.NCD, JsonUtil.toJson(ids));
        }
    }

    /**
     * Each ID costs one DAO call, and the loop stops at the first failing ID, which is the one
     * named in the exception.
     */
    public void checkControllerExist(List<String> ids, boolean isCheckNeed) throws ServiceException {
        if (CollectionUtils.isEmpty(ids)) {
            if (isCheckNeed) {
                LOGGER.error("check Controller: the controller is not exist, id: {}", ids);
                throw new ResourceNotExistException(ResourceNameConst.CONTROLLER, "");
            }
            return;
        }

        for (String id : ids) {
            ControllerMOIes controller = controllerDao.getController(id);

            if (controller == null) {
                throw new ResourceNotExistException(ResourceNameConst.CONTROLLER, id);
            }

            // A controller record with an empty system ID is reported exactly like a missing
            // controller.
            if (StringUtils.isEmpty(controller.getSystemId())) {
                throw new ResourceNotExistException(ResourceNameConst.CONTROLLER, id);
            }
        }
    }

    /**
     * Runs the plain existence check first, then requires every ID to be among the MEs owned by
     * crtlId; null or empty ids pass unless checkMEExist rejects them.
     */
    public void checkMEExistByCtrl(List<String> ids, String crtlId, boolean isCheckNeed, boolean isCreate)
            throws ServiceException {
        this.checkMEExist(ids, isCheckNeed, isCreate);

        // Works on a copy because removeAll below mutates the list, and the caller's list must
        // stay intact.
        List<String> meIds = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        if (!CollectionUtils.isEmpty(meIds)) {
            Set<String> meIDSet = this.getMEIDListByCtrl(crtlId);
            if (CollectionUtils.isEmpty(meIDSet)) {
                String errorMsg = "ForwardingDomain Controller:" + crtlId
                        + " does not contain any managedElements.";
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }

            // After removal only IDs not owned by the controller remain; e.g. ids [a,b] against
            // owned {a,c} leaves [b] and fails.
            meIds.removeAll(meIDSet);
            if (!CollectionUtils.isEmpty(meIds)) {
                String errorMsg = "ForwardingDomain some managedElements does not belong to the controller.";
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
    }

    /**
     * Collects the resIds of the MEs whose owner is controllerId, always querying with "exclude".
     */
    private Set<String> getMEIDListByCtrl(String controllerId) throws ServiceException {
        List<MENceDO> meNceDOS = meQueryBusiness.queryByOwner(controllerId, Collections.singletonList("resId"),
            "exclude");
        return meNceDOS.stream().map(NceBaseResourceDO::getResId).collect(Collectors.toSet());
    }

    /**
     * Fails when any ME lacks an owner relation or when the owners differ; an empty or null list
     * passes.
     */
    public void checkUnitsMECtrlIDAreTheSame(List<String> ids) throws ServiceException {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        List<Relation> relationList = this.getMEControllerRelation(ids);

        ResourceUtil.getMessage(MENOTREATEDCONTROLLER, SysEnvironment.getLocale());
        // A size mismatch means some IDs matched no ME, which is reported with the same
        // not-related message as a missing owner.
        if (ids.size() != relationList.size()) {
            String errorMsg = ResourceUtil.getMessage(MENOTREATEDCONTROLLER, SysEnvironment.getLocale());
            LOGGER.error(errorMsg);
            throw new BadParamException(errorMsg);
        }
        // get(0) is reached only when ids is non-empty and the sizes match, so the list has at
        // least one entry.
        String firstControllerID = relationList.get(0).getDstId();
        if (StringUtils.isEmpty(firstControllerID)) {
            String errorMsg = ResourceUtil.getMessage(MENOTREATEDCONTROLLER, SysEnvironment.getLocale());
            LOGGER.error(errorMsg);
            throw new BadParamException(errorMsg);
        }
        // Every owner is compared with the first one; e.g. MEs owned by c1, c1, c2 fail on the
        // third. A null owner after a valid first one also fails here.
        for (Relation relation : relationList) {
            if (!firstControllerID.equals(relation.getDstId())) {
                String errorMsg = ResourceUtil.getMessage(CONTROLLERNOTSAME, SysEnvironment.getLocale());
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
    }

    /**
     * An empty or null list passes without a query.
     */
    public void checkLtpExists(List<String> ltpLst, boolean isCreate) throws ServiceException {
        if (CollectionUtils.isEmpty(ltpLst)) {
            return;
        }
        if (!CollectionUtils.isEmpty(ltpLst)) {
            String recyleFlg = isCreate ? "exclude" : "include";
            List<FixedNetworkLTPDO> moList = fixedNetworkLTPProxy.queryLTPByIds(ltpLst, recyleFlg,
                    Arrays.asList("resId"));

            // Only fewer results than requested IDs counts as missing; the IDs are then diffed to
            // name exactly which are absent.
            if (ltpLst.size() > moList.size()) {
                List<String> notContrainIds = findNotContainIds(ltpLst, moList);
                LOGGER.error("check ltp: the ltps do not exist , ids: {} ", JsonUtil.toJson(notContrainIds));
                throw new ResourceNotExistException(ResourceNameConst.LTP, JsonUtil.toJson(notContrainIds));
            }
        }
    }

    /**
     * Builds one Relation per returned ME, from its resId to its owner ID, always querying with
     * "exclude".
     */
    private List<Relation> getMEControllerRelation(List<String> ids) throws ServiceException {
        List<MENceDO> meNceDOS = meQueryBusiness.queryNEByIDs(ids,
                Arrays.asList("resId", "ownerId"), "exclude");
        List<Relation> relationList = new ArrayList<>();
        meNceDOS.stream().forEach(meNceDO -> {
            Relation relation = new Relation();
            relation.setSrcId(meNceDO.getResId());
            // Objects.toString with a null default keeps a missing owner as null instead of the
            // text "null", so the empty check in the caller catches it.
            relation.setDstId(Objects.toString(meNceDO.getOwnerId(), null));
            relationList.add(relation);
        });
        return relationList;
    }

}
