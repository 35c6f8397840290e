/*
 * Turns one field value into a list of protection units. RelationTranslater first turns the value
 * into stored relations, then each relation is copied into a new MEProtectUnitDO. When that step
 * yields null, no list is built.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.metranslater;

import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectUnitDO;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.common.RelationTranslater;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored VPNGatewayPsnHasNEs relations of a protection group (the nceRelation join) to its member
 * units: group = relation source, NE = relation target, protect role = the relation's "role".
 */
public class MEProtectUnitTranslater implements IModelFiledTranslate {
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        // Every element is cast to QueryRelationResponse below, so RelationTranslater must return
        // only such objects. Any other element type fails with ClassCastException.
        List<?> relations = (List<?>) new RelationTranslater().translate(srcFieldValue, srcObjectValue, snkObject);
        if (relations == null) {
            return null;
        }
        // The output has exactly one unit per relation, in the same order, so the size is known in
        // advance.
        List<MEProtectUnitDO> units = new ArrayList<>(relations.size());
        for (Object object : relations) {
            QueryRelationResponse relation = (QueryRelationResponse) object;
            MEProtectUnitDO unit = new MEProtectUnitDO();
            unit.setGroupID(relation.getSourceInstanceId());
            unit.setMeID(relation.getTargetInstanceId());
            // Reads only the "role" key of the relation's attribute map. The map must be non-null,
            // and the value must be a String or absent; an absent value leaves protectRole null.
            unit.setProtectRole((String) relation.getAttr().get("role"));
            units.add(unit);
        }
        return units;
    }
}
