/*
 * Describes one inter-domain neighbour as a Jackson-bound bean that pairs a local endpoint with a
 * remote one, each given by network, node and LTP IDs, plus resource references to the local NE
 * and port. The field annotations declare the rules: both ref fields match [a-zA-Z0-9_-]{1,36},
 * the endpoint IDs have a maximum length of 128 or 255 and are marked not empty, discoverProtocol
 * lists only TTI, usedStatus runs from 0 to 1, and all are non-nullable and marked for exact-match
 * filtering. The setters and getters only store and return values, so calling a setter directly
 * checks none of these rules.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

/**
 * NCE域间对等体资源
 */
@ResourceType("InterDomainNeighbour")
public class InterDomainNeighbourNceDO extends NceBaseResourceDO {

    /**
     * 本端网元资源Id
     */
    @JsonProperty("refLocalNE")
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName =
            "refLocalNE", nullable = false)
    @SupportFilter(exactQuery = true)
    private String refLocalNE;

    /**
     * 本端端口资源Id
     */
    @JsonProperty("refLocalLTP")
    @StrRule(regex = "[a-zA-Z0-9_-]{1,36}", matches = true, paramName =
            "refLocalLTP", nullable = false)
    @SupportFilter(exactQuery = true)
    private String refLocalLTP;

    /**
     * 本端端点属于的网络id
     */
    @JsonProperty("localNetworkRef")
    @StringDesc(maxLen = 128, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String localNetworkRef;

    /**
     * 本端端点属于的网元id
     */
    @JsonProperty("localNode")
    @StringDesc(maxLen = 255, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String localNode;

    /**
     * 本端端点id
     */
    @JsonProperty("localLTP")
    @StringDesc(maxLen = 255, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String localLTP;

    /**
     * 对端端点属于的网络id
     */
    @JsonProperty("remoteNetworkRef")
    @StringDesc(maxLen = 128, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String remoteNetworkRef;

    /**
     * 对端端点属于的网元id
     */
    @JsonProperty("remoteNode")
    @StringDesc(maxLen = 255, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String remoteNode;

    /**
     * 对端端点id
     */
    @JsonProperty("remoteLTP")
    @StringDesc(maxLen = 255, notEmpty = true)
    @SupportFilter(exactQuery = true)
    private String remoteLTP;

    /**
     * 发现方式
     */
    @JsonProperty("discoverProtocol")
    @StrEnumRule(range = "TTI", paramName = "discoverProtocol", nullable = false)
    @SupportFilter(exactQuery = true)
    private String discoverProtocol;

    /**
     * 使用状态
     */
    @JsonProperty("usedStatus")
    @IntRule(min = 0, max = 1, paramName =
            "usedStatus", nullable = false)
    @SupportFilter(exactQuery = true)
    private Integer usedStatus;

    /**
     * Prints only resId and name from the base class, so two neighbours with different endpoints
     * but the same ID and name print identically.
     */
    @Override
    public String toString() {
        return "InterDomainNeighbourNceDO [resId=" + resId + ", name=" + name + "]";
    }

    /**
     * Accepts any string as given, including null or one longer than 36 characters; the regex on
     * the field is not applied in this method.
     */
    @JsonProperty("refLocalNE")
    public void setRefLocalNE(String refLocalNE) {
        this.refLocalNE = refLocalNE;
    }

    @JsonProperty("refLocalLTP")
    public void setRefLocalLTP(String refLocalLTP) {
        this.refLocalLTP = refLocalLTP;
    }

    @JsonProperty("localNetworkRef")
    public void setLocalNetworkRef(String localNetworkRef) {
        this.localNetworkRef = localNetworkRef;
    }

    @JsonProperty("localNode")
    public void setLocalNode(String localNode) {
        this.localNode = localNode;
    }

    /**
     * Local and remote endpoint fields are set independently, and nothing ensures that the local
     * and remote sides refer to different nodes.
     */
    @JsonProperty("localLTP")
    public void setLocalLTP(String localLTP) {
        this.localLTP = localLTP;
    }

    @JsonProperty("remoteNetworkRef")
    public void setRemoteNetworkRef(String remoteNetworkRef) {
        this.remoteNetworkRef = remoteNetworkRef;
    }

    @JsonProperty("remoteNode")
    public void setRemoteNode(String remoteNode) {
        this.remoteNode = remoteNode;
    }

    @JsonProperty("remoteLTP")
    public void setRemoteLTP(String remoteLTP) {
        this.remoteLTP = remoteLTP;
    }

    /**
     * The only value the field's rule lists is TTI; this setter stores whatever string it
     * receives.
     */
    @JsonProperty("discoverProtocol")
    public void setDiscoverProtocol(String discoverProtocol) {
        this.discoverProtocol = discoverProtocol;
    }

    /**
     * Stores the value as given; this setter does not check it against the declared range of 0 to
     * 1.
     */
    @JsonProperty("usedStatus")
    public void setUsedStatus(Integer usedStatus) {
        this.usedStatus = usedStatus;
    }

    public String getRefLocalNE() {
        return refLocalNE;
    }

    public String getRefLocalLTP() {
        return refLocalLTP;
    }

    public String getLocalNetworkRef() {
        return localNetworkRef;
    }

    public String getLocalNode() {
        return localNode;
    }

    public String getLocalLTP() {
        return localLTP;
    }

    public String getRemoteNetworkRef() {
        return remoteNetworkRef;
    }

    public String getRemoteNode() {
        return remoteNode;
    }

    public String getRemoteLTP() {
        return remoteLTP;
    }

    public String getDiscoverProtocol() {
        return discoverProtocol;
    }

    /**
     * Returns a boxed Integer, which is null if the value was never set, so unboxing it to int
     * would throw.
     */
    public Integer getUsedStatus() {
        return usedStatus;
    }
}
