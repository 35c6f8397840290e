/*
 * Carries one IPFabric topology record as a Jackson-bound bean on top of the shared NCE base
 * resource. Every member and reference list, such as the NE roles, link native IDs, uplink port
 * native IDs and border resources, is kept as a single String, so splitting or parsing it is left
 * to callers. Each field and its setter carry an explicit JSON key equal to the field name, and
 * the getters and setters only copy values, with no validation and no defaults.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

/**
 * IPFabric NCE资源DO
 */
@ResourceType("IPFabric")
public class IPFabricDO extends NceBaseResourceDO {
    /**
     * 拓扑类型
     */
    @JsonProperty("topoType")
    private String topoType;

    /**
     * 拓扑分层中所处的层次
     */
    @JsonProperty("level")
    private String level;

    /**
     * IPFabric包含的网元角色列表
     */
    @JsonProperty("neRoleList")
    private String neRoleList;

    /**
     * IPFabric包含的链路的nativeId列表
     */
    @JsonProperty("refLinkNativeIdList")
    private String refLinkNativeIdList;

    /**
     * IPFabric包含的上联链路对应端口的nativeId列表
     */
    @JsonProperty("refUpLinkPortNativeIdList")
    private String refUpLinkPortNativeIdList;

    /**
     * 域号
     */
    @JsonProperty("asNumber")
    private String asNumber;

    /**
     * IPFabric包含的边界资源列表
     */
    @JsonProperty("refBorderList")
    private String refBorderList;

    /**
     * IPFabric包含的网元资源列表
     */
    @JsonProperty("refNeList")
    private String refNeList;

    /**
     * IPFabric包含的链路资源列表
     */
    @JsonProperty("refLinkList")
    private String refLinkList;

    public String getTopoType() {
        return topoType;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the role list exactly as received, or null if the key was absent; it is not split
     * into individual roles.
     */
    public String getNeRoleList() {
        return neRoleList;
    }

    public String getRefLinkNativeIdList() {
        return refLinkNativeIdList;
    }

    public String getRefUpLinkPortNativeIdList() {
        return refUpLinkPortNativeIdList;
    }

    /**
     * The AS number is a String, so numeric comparison or a range check needs a conversion by the
     * caller.
     */
    public String getAsNumber() {
        return asNumber;
    }

    public String getRefBorderList() {
        return refBorderList;
    }

    public String getRefNeList() {
        return refNeList;
    }

    public String getRefLinkList() {
        return refLinkList;
    }

    /**
     * The explicit name equals the Java property name, so the annotation fixes the key without
     * renaming it.
     */
    @JsonProperty("topoType")
    public void setTopoType(String topoType) {
        this.topoType = topoType;
    }

    @JsonProperty("level")
    public void setLevel(String level) {
        this.level = level;
    }

    @JsonProperty("neRoleList")
    public void setNeRoleList(String neRoleList) {
        this.neRoleList = neRoleList;
    }

    /**
     * Native-ID lists and resource-reference lists are separate fields; setting one never updates
     * the other.
     */
    @JsonProperty("refLinkNativeIdList")
    public void setRefLinkNativeIdList(String refLinkNativeIdList) {
        this.refLinkNativeIdList = refLinkNativeIdList;
    }

    @JsonProperty("refUpLinkPortNativeIdList")
    public void setRefUpLinkPortNativeIdList(String refUpLinkPortNativeIdList) {
        this.refUpLinkPortNativeIdList = refUpLinkPortNativeIdList;
    }

    @JsonProperty("asNumber")
    public void setAsNumber(String asNumber) {
        this.asNumber = asNumber;
    }

    @JsonProperty("refBorderList")
    public void setRefBorderList(String refBorderList) {
        this.refBorderList = refBorderList;
    }

    @JsonProperty("refNeList")
    public void setRefNeList(String refNeList) {
        this.refNeList = refNeList;
    }

    @JsonProperty("refLinkList")
    public void setRefLinkList(String refLinkList) {
        this.refLinkList = refLinkList;
    }
}
