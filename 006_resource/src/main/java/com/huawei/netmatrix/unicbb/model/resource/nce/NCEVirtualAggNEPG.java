/*
 * Holds the attributes of a resource tagged "VirtualAggNEPG" as a mutable bean; its getters and
 * setters read and write three String fields directly, with no checks. Inherited fields come from
 * SupportRecycleBinResourceDO.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.SupportRecycleBinResourceDO;

@ResourceType("VirtualAggNEPG")
public class NCEVirtualAggNEPG extends SupportRecycleBinResourceDO {
    /**
     * Starts as "Active", so a new instance reports that value until setAggType is called; passing
     * null to the setter replaces it with null.
     */
    private String aggType = "Active";
    /**
     * The whole list is held as one String; this class neither splits nor checks it.
     */
    private String refMasterNEList;
    private String roleLabel;

    public String getAggType() {
        return this.aggType;
    }

    public String getRefMasterNEList() {
        return this.refMasterNEList;
    }

    public String getRoleLabel() {
        return this.roleLabel;
    }

    public void setAggType(String aggType) {
        this.aggType = aggType;
    }

    public void setRefMasterNEList(String refMasterNEList) {
        this.refMasterNEList = refMasterNEList;
    }

    public void setRoleLabel(String roleLabel) {
        this.roleLabel = roleLabel;
    }
}
