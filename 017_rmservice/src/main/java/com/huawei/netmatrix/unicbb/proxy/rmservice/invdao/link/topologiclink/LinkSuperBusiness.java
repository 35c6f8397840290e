/*
 * Base for link business classes. It holds the link checker, NE query and link builder beans and
 * exposes thin protected wrappers, each of which hands its call straight to one of those beans. It
 * also converts between the NCE link model and the super link model through ModelTranslater.
 * Translation in either direction creates a new ModelTranslater for each call, so the helpers keep
 * no state between calls.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.MEQueryBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class LinkSuperBusiness {
    /**
     * Name of the relationship between a link and its ports; LinkGetBusiness walks it inbound,
     * from LTPs to the links that end on them.
     */
    protected static final String REL_LINK_PORT = "LinkPort";

    @Autowired
    protected LinkChecker linkChecker;

    @Autowired
    protected MEQueryBusiness neGetBusiness;

    @Autowired
    protected LinkBuilder linkBuilder;

    /**
     * Two end roles, A and Z, matching the A-end and Z-end naming used for link endpoints.
     */
    public enum RelLinkPortAttrRole {
        A,
        Z;
    }

    /**
     * The raw cast returns the translator's output list as a list of LinkNceDO without checking
     * element types.
     */
    protected List<LinkNceDO> translateToNCEModel(List<TopologicalLinkDO> superModels) throws ServiceException {
        return (List) new ModelTranslater().translate(TopologicalLinkDO.class, LinkNceDO.class, superModels);
    }

    /**
     * Wraps the single link in a one-element list and returns the first translated element, so it
     * relies on the list translation giving one output per input.
     */
    protected LinkNceDO translateToNCEModel(TopologicalLinkDO superModel) throws ServiceException {
        return translateToNCEModel(Arrays.asList(superModel)).get(0);
    }

    /**
     * The translated list goes through CastUtil.castModel before the raw cast to the super-model
     * list type.
     */
    protected List<TopologicalLinkDO> translateToSuperModel(List<LinkNceDO> nceModels) throws ServiceException {
        return (List) CastUtil
            .castModel(new ModelTranslater().translate(LinkNceDO.class, TopologicalLinkDO.class, nceModels));
    }

    protected List<ObjectRelationParam> buildRelationForAdd(TopologicalLinkDO link) {
        return linkBuilder.buildRelationForAdd(link);
    }

    protected void buildRelationForUpdate(List<TopologicalLinkDO> links, Map<String, TopologicalLinkDO> linksDB,
            List<RelationCreateParam> relationsAdd, List<String> relationsDel) {
        linkBuilder.buildRelationForUpdate(links, linksDB, relationsAdd, relationsDel);
    }

    protected void buildManualLink(List<TopologicalLinkDO> srcLinks, List<TopologicalLinkDO> manualLinkList,
            Map<String, TopologicalLinkDO> manualLinkMap) throws ServiceException {
        linkBuilder.buildManualLink(srcLinks, manualLinkList, manualLinkMap);
    }

    protected void checkIdExsist(List<TopologicalLinkDO> links, boolean isUpdate) throws ServiceException {
        linkChecker.checkIdExsist(links, isUpdate);
    }

    protected void checkLinkPortLogicType(LogicalTerminationPointDO aLtpMO, LogicalTerminationPointDO zLtpMO,
            String linkLogicalType) throws ServiceException {
        linkChecker.checkLinkPortLogicType(aLtpMO, zLtpMO, linkLogicalType);
    }

    protected void checkLinkPortRole(LogicalTerminationPointDO aLtpMO, LogicalTerminationPointDO zLtpMO)
            throws ServiceException {
        linkChecker.checkLinkPortRole(aLtpMO, zLtpMO);
    }

    protected void checkCrosslayerLinkPortLogicType(LogicalTerminationPointDO aLtpMO,
            LogicalTerminationPointDO zLtpMO, String linkLogicalType) throws ServiceException {
        linkChecker.checkCrosslayerLinkPortLogicType(aLtpMO, zLtpMO, linkLogicalType);
    }
}
