/*
 * Shared base for the ME query businesses. It holds the resource and relation class names used in
 * relationship queries. It translates between the NCE model MENceDO and ManagedElementDO or
 * NetworkElementMO through ModelTranslater. It also provides helpers that collect resource IDs and
 * build target-ID filters, used by subclasses such as MEQueryRelationBusiness.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.NetworkElementMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.MENceDO;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class MESuperBusiness {

    protected static final String RES_NE = "FixedNetworkElement";

    protected static final String RES_SITE = "GeographicSite";

    protected static final String RES_AREA = "AccessArea";

    protected static final String RES_NCD = "NetworkControllDomain";
    protected static final String RES_FD = "ForwardingDomain";

    protected static final String RES_POP = "InternetPointOfPresence";

    protected static final String REL_SITE_NE = "GeographicSiteHoldsNEs";

    protected static final String REL_AREA_NE = "AccessAreaHoldsNEs";

    protected static final String REL_POP_NE = "InternetPoPHoldsNEs";

    protected static final String REL_NCD_NE = "NCDHasNEs";
    protected static final String REL_FD_NE = "FDHasNEs";

    protected static final int SIZE_40 = 40;

    /**
     * A null or empty input gives a new empty list without calling the translator; the unchecked
     * cast relies on translate producing ManagedElementDO elements.
     */
    public List<ManagedElementDO> translateToSuperModel(List<MENceDO> nceModels) throws ServiceException {
        if (CollectionUtils.isEmpty(nceModels)) {
            return new ArrayList<>();
        }

        return (List<ManagedElementDO>) CastUtil
            .castModel(new ModelTranslater().translate(MENceDO.class, ManagedElementDO.class, nceModels));
    }

    public List<NetworkElementMO> translateToMo(List<MENceDO> nceModels) throws ServiceException {
        if (CollectionUtils.isEmpty(nceModels)) {
            return new ArrayList<>();
        }

        return (List<NetworkElementMO>) CastUtil
            .castModel(new ModelTranslater().translate(MENceDO.class, NetworkElementMO.class, nceModels));
    }

    protected MENceDO translateToNCEModel(ManagedElementDO superModel) throws ServiceException {
        return (MENceDO) CastUtil
            .castModel(new ModelTranslater().translate(ManagedElementDO.class, MENceDO.class, superModel));
    }

    /**
     * Only the first controller ID is used, parsed as a long, so a non-numeric value makes
     * Long.parseLong throw NumberFormatException.
     */
    protected void initCtrlID(ManagedElementDO superModel, MENceDO nceModel) {
        if (!CollectionUtils.isEmpty(superModel.getControllerID())) {
            nceModel.setOwnerId(Long.parseLong(superModel.getControllerID().get(0)));
        }
    }

    /**
     * Keeps the order and duplicates of the records; a null or empty input gives an empty list.
     */
    protected List<String> filterResIDs(List<ManagedElementDO> dbRecords) {
        List<String> idList = new ArrayList<>();
        if (CollectionUtils.isEmpty(dbRecords)) {
            return idList;
        }
        for (ManagedElementDO me : dbRecords) {
            idList.add(me.getId());
        }
        return idList;
    }

    /**
     * Unlike filterResIDs, this drops duplicates and empty IDs through a HashSet, so the returned
     * order does not follow the input.
     */
    protected <T extends NceBaseResourceDO> List<String> getNCEModelIDList(List<T> resources) {
        if (CollectionUtils.isEmpty(resources)) {
            return new ArrayList<>();
        }
        Set<String> ids = filterIds(resources);
        return new ArrayList<>(ids);
    }

    private <T extends NceBaseResourceDO> Set<String> filterIds(List<T> resources) {
        Set<String> ids = new HashSet<>();
        for (T res : resources) {
            if (StringUtils.isNotEmpty(res.getResId())) {
                ids.add(res.getResId());
            }
        }
        return ids;
    }

    /**
     * Matches relation records whose target_Instance_Id is IN the given IDs; queryRelations calls
     * it once per batch.
     */
    protected Filter buildFilter(List<String> subMEIDs) {
        Filter resFilter = new Filter();
        PropertyFilterCondition<List<String>> property = new PropertyFilterCondition<>("target_Instance_Id", subMEIDs);
        property.setOperator(Constants.Operator.IN.toString());
        resFilter.addSimple(property);
        return resFilter;
    }

    /**
     * 将空白的neRole、roles置为null
     */
    public void processNeRole(List<ManagedElementDO> meList) throws ServiceException {
        // meList must not be null; blank here means null, empty or whitespace only, per
        // StringUtils.isBlank.
        for (ManagedElementDO me : meList) {
            if (StringUtils.isBlank(me.getNeRole())) {
                me.setNeRole(null);
            }
            if (StringUtils.isBlank(me.getRoles())) {
                me.setRoles(null);
            }
        }
    }
}
