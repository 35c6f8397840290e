package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.ForwardingDomainMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.SuperModelManager;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Compute the attributes of the FDDO model
 *
 */
public final class FdDOModelUtil {
    private FdDOModelUtil() {
    }

    private static final String MANAGEMENT_ELEMENT_I_DS = "managementElementIDs";

    /**
     * Get the NCE field name between all the fields
     *
     * @param fields fields name
     * @return NCE field name between all the fields
     */
    public static List<String> getNceFields(List<String> fields) {
        NceModelManger nceModelManger =
                new NceModelManger(FDNceDO.class);
        // A null or empty field list means every JSON property field of the NCE model is returned.
        if (CollectionUtils.isEmpty(fields)) {
            return nceModelManger.getNceModelJsonPropertiesField();
        }
        // Requested names are first translated from ForwardingDomainMO names to FDNceDO names,
        // then used for the JSON property lookup.
        List<String> filedsNames =
                new ModelTranslater().translateToNceField(
                        ForwardingDomainMO.class, FDNceDO.class, fields);
        return nceModelManger.getNceModelJsonPropertiesField(filedsNames);
    }

    /**
     * Get all SUPER model field
     *
     * @return SUPER model field
     */
    public static List<String> getAllSuperFields() {
        return new SuperModelManager(ForwardingDomainDO.class)
                .getAllSuperModelFieldNames();
    }

    /**
     * Get all SUPER model field, do not include managemetElementIds
     *
     * @return SUPER model field
     */
    public static List<String> getSuperAllFieldsWithoutNe() {
        // The removal below only touches this new list, whatever list the manager returned.
        List<String> fields = new ArrayList<>();
        fields.addAll(getAllSuperFields());
        // remove(Object) drops only the first occurrence. If the field is absent, the list is
        // returned unchanged.
        fields.remove(MANAGEMENT_ELEMENT_I_DS);
        return fields;
    }

    /**
     * Get all NCE model field, do not include managemetElementIds
     *
     * @return NCE model field
     */
    public static List<String> getNceAllFieldsWithoutNe() {
        // A null argument makes getNceFields return all NCE fields before the NE ids field is
        // removed.
        List<String> fields = new ArrayList<>();
        fields.addAll(getNceFields(null));
        fields.remove(MANAGEMENT_ELEMENT_I_DS);
        return fields;
    }

    /**
     * Whether to query the NE ids
     *
     * @param fieldList field list
     * @return boolean
     */
    public static boolean isNeedQueryNeId(List<String> fieldList) {
        // A null or empty list means all fields are wanted, so NE ids must be queried too.
        return org.apache.commons.collections4.CollectionUtils.isEmpty(fieldList) ||
                fieldList.contains(MANAGEMENT_ELEMENT_I_DS);
    }
}
