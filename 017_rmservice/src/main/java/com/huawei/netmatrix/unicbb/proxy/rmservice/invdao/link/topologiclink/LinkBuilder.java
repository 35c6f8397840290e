/*
 * Helps the link business classes pick out manual links and build the LinkPort relations from a
 * link to its A and Z endpoints. For a new link, it makes one relation for each non-blank end,
 * with the role set in the relation attributes. For an existing link, it compares each stored
 * relation with the requested ends and gathers relations to create and relation ids to delete. The
 * caller owns the result lists and maps, and they are filled in place.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.topologiclink;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.RelationCreateParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
class LinkBuilder {

    protected final static String REL_LINK_PORT = "LinkPort";

    private static final Logger LOGGER = LoggerFactory.getLogger(LinkBuilder.class);

    // 筛选手工链路（owner为空）
    protected void buildManualLink(List<TopologicalLinkDO> srcLinks, List<TopologicalLinkDO> manualLinkList,
        Map<String, TopologicalLinkDO> manualLinkMap) throws ServiceException {
        LOGGER.info("enter buildManualLink");
        if (CollectionUtils.isEmpty(srcLinks)) {
            return;
        }
        // A link counts as manual when its owner is null, empty or whitespace. Each output that is
        // non-null is filled; in the map, a later link with the same id replaces an earlier one.
        for (TopologicalLinkDO link : srcLinks) {
            if (!StringUtils.isNotBlank(link.getOwner())) {
                if (null != manualLinkList) {
                    manualLinkList.add(link);
                }
                if (null != manualLinkMap) {
                    manualLinkMap.put(link.getId(), link);
                }
            }
        }
    }

    // 构建关系
    public List<ObjectRelationParam> buildRelationForAdd(TopologicalLinkDO link) {
        LOGGER.info("enter buildRelationForAdd");
        List<ObjectRelationParam> relations = new ArrayList<>();
        String aEnd = link.getaEnd();
        // Blank ends are skipped, so a link may get zero, one or two relations.
        if (StringUtils.isNotBlank(aEnd)) {
            addRelation(relations, LinkSuperBusiness.RelLinkPortAttrRole.A, aEnd);
        }
        String zEnd = link.getzEnd();
        if (StringUtils.isNotBlank(zEnd)) {
            addRelation(relations, LinkSuperBusiness.RelLinkPortAttrRole.Z, zEnd);
        }
        return relations;
    }

    public void buildRelationForUpdate(List<TopologicalLinkDO> links, Map<String, TopologicalLinkDO> linksDB,
        List<RelationCreateParam> relationsAdd, List<String> relationsDel) {
        LOGGER.info("enter buildRelationForUpdate");
        // 构建出需要新增的关系和需要删除的关系
        for (TopologicalLinkDO linkRequest : links) {
            String linkId = linkRequest.getId();
            TopologicalLinkDO linkDB = linksDB.get(linkId);
            // Only relations whose source is this link are compared. Request links with no stored
            // record or no relations are logged and skipped.
            if (null != linkDB && null != linkDB.getSuperRelation()) {
                for (QueryRelationResponse dbRelation : linkDB.getSuperRelation()) {
                    if (!linkId.equals(dbRelation.getSourceInstanceId())) {
                        LOGGER.error("link uuid does not match, link id {}, db relation source id {}", linkId,
                            dbRelation.getSourceInstanceId());
                        continue;
                    }
                    String targetInstanceId = dbRelation.getTargetInstanceId();
                    String relationId = dbRelation.getRelationId();
                    String role = (String) dbRelation.getAttr().get("role");
                    if (LinkSuperBusiness.RelLinkPortAttrRole.A.toString().equals(role)) {
                        String aEnd = linkRequest.getaEnd();
                        // If the stored A target differs from the requested aEnd, a new A relation
                        // is queued and the old relation id is marked for deletion. For example,
                        // stored target "p1" and requested "p2" give an add of (linkId, "p2", A)
                        // and a delete of the old id. The request's aEnd must not be null here,
                        // and an end with no stored relation for its role is never added.
                        if (!aEnd.equals(targetInstanceId)) {
                            addRelation(relationsAdd, LinkSuperBusiness.RelLinkPortAttrRole.A, linkId, aEnd);
                            relationsDel.add(relationId);
                        }
                    } else if (LinkSuperBusiness.RelLinkPortAttrRole.Z.toString().equals(role)) {
                        String zEnd = linkRequest.getzEnd();
                        if (!zEnd.equals(targetInstanceId)) {
                            addRelation(relationsAdd, LinkSuperBusiness.RelLinkPortAttrRole.Z, linkId, zEnd);
                            relationsDel.add(relationId);
                        }
                    } else {
                        LOGGER.error("link role does not match, link id {}, role {}", linkId, role);
                    }
                }
            } else {
                LOGGER.error("Link id {} not in linksDB.", linkId);
            }
        }
    }

    // 这方法处理 Relation
    private void addRelation(List<ObjectRelationParam> realtions, LinkSuperBusiness.RelLinkPortAttrRole type,
        String id) {
        LOGGER.info("enter addRelation");
        Map<String, Object> attr = new HashMap<>();
        attr.put("role", type.toString());
        // The source id is null here, unlike the update variant, which passes the link id. The
        // link does not exist yet when this relation is built for creation.
        ObjectRelationParam objectRelation = new ObjectRelationParam(null, id, REL_LINK_PORT);
        objectRelation.setAttr(attr);
        realtions.add(objectRelation);
    }

    // 这方法处理 RelationCreateParam
    private void addRelation(List<RelationCreateParam> realtions, LinkSuperBusiness.RelLinkPortAttrRole type,
        String linkId, String id) {
        LOGGER.info("enter addRelation");
        Map<String, Object> attr = new HashMap<>();
        attr.put("role", type.toString());
        RelationCreateParam objectRelation = new RelationCreateParam(linkId, id, REL_LINK_PORT);
        objectRelation.setAttr(attr);
        realtions.add(objectRelation);
    }
}
