/*
 * Carries the attributes of a network resource, tagged IETFNetwork, as plain fields behind
 * accessors. Three of them are exchanged in JSON under TE-prefixed dotted keys.
 */
package com.huawei.netmatrix.unicbb.model.resource.nce;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.model.resource.nce.base.NceBaseResourceDO;

@ResourceType("IETFNetwork")
public class IETFNetworkDO extends NceBaseResourceDO {

    private String networkId;

    private String networkType;

    /**
     * Only the field carries JsonProperty, not its accessors. Jackson still applies TE.clientId to
     * the whole property, so JSON uses the dotted key for both reading and writing.
     */
    @JsonProperty("TE.clientId")
    private String clientId;

    /**
     * Uses the same dotted naming as clientId, with no alias, so input must use exactly
     * TE.providerId; topologyId below follows the same rule.
     */
    @JsonProperty("TE.providerId")
    private String providerId;

    @JsonProperty("TE.topologyId")
    private String topologyId;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getTopologyId() {
        return topologyId;
    }

    public void setTopologyId(String topologyId) {
        this.topologyId = topologyId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
