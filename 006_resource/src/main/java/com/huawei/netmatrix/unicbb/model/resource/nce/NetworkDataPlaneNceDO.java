/*
 * Describes a resource tagged "NetworkDataPlane" as a plain mutable bean. Each of its seven String
 * fields has a getter and a setter that pass the reference in and out with no checks, conversion
 * or defaults, so every field is null until set. Inherited fields come from NceBaseResourceDO, not
 * from the SupportRecycleBinResourceDO base that several neighbouring classes extend.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("NetworkDataPlane")
public class NetworkDataPlaneNceDO extends NceBaseResourceDO {

    /**
     * Every field is a String, including the type and status values, so nothing here limits them
     * to a fixed set; whatever text a caller sets is what the getter returns.
     */
    private String planeType;

    private String adminStatus;

    private String refFD;

    /**
     * The id and the name of the related plane are stored independently; setting one neither
     * updates nor checks the other.
     */
    private String dcNetworkDataPlaneId;

    private String deviceNetworkPlaneId;

    private String dcNetworkDataPlaneName;

    private String industryLabel;

    public String getPlaneType() {
        return planeType;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public String getRefFD() {
        return refFD;
    }

    public String getDcNetworkDataPlaneId() {
        return dcNetworkDataPlaneId;
    }

    public String getDeviceNetworkPlaneId() {
        return deviceNetworkPlaneId;
    }

    public String getDcNetworkDataPlaneName() {
        return dcNetworkDataPlaneName;
    }

    public String getIndustryLabel() {
        return industryLabel;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    public void setRefFD(String refFD) {
        this.refFD = refFD;
    }

    public void setDcNetworkDataPlaneId(String dcNetworkDataPlaneId) {
        this.dcNetworkDataPlaneId = dcNetworkDataPlaneId;
    }

    public void setDeviceNetworkPlaneId(String deviceNetworkPlaneId) {
        this.deviceNetworkPlaneId = deviceNetworkPlaneId;
    }

    public void setDcNetworkDataPlaneName(String dcNetworkDataPlaneName) {
        this.dcNetworkDataPlaneName = dcNetworkDataPlaneName;
    }

    public void setIndustryLabel(String industryLabel) {
        this.industryLabel = industryLabel;
    }

}
