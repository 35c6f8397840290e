package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * resource type const
 *
 */
public interface ResourceTypeConst {

    /**
     * NetworkControllDomain
     */
    String NETWORK_CONTROLL_DOMAIN = "NetworkControllDomain";

    /**
     * ManagementSystem
     */
    String MANAGEMENT_SYSTEM = "ManagementSystem";

    /**
     * FD
     */
    String FD = "ForwardingDomain";

    /**
     * FixedNetworkElement NE
     */
    String NE = "FixedNetworkElement";
    /**
     * FixedNetworkLTP
     */
    String FIXED_NETWORK_LTP = "FixedNetworkLTP";
    /**
     * LTP
     */
    String LTP = "LTP";
    /**
     * FixedNetworkLink
     */
    String FIXED_NETWORK_LINK = "FixedNetworkLink";
    /**
     * Site
     */
    String SITE = "GeographicSite";
    /**
     * Pop
     */
    String POP = "InternetPointOfPresence";
    /**
     * Area
     */
    String AREA = "AccessArea";
    /**
     * MEPROTECTGROUP
     */
    String MEPROTECTGROUP = "ProtectionGroup";
    /**
     * IGP
     */
    String IGPLINK = "IGPLink";
    /**
     * TELink
     */
    String TELINK = "TELink";
    /**
     * Ne
     */
    String FIXED_NETWORK_ELEMENT = "FixedNetworkElement";
    /**
     * Frame
     */
    String FIXED_NETWORK_FRAME = "FixedNetworkFrame";
    /**
     * Card
     */
    String FIXED_NETWORK_CARD = "FixedNetworkCard";
    /**
     * Interdomain Nei
     */
    String INTER_DOMAIN_NEIGHBOUR = "InterDomainNeighbour";
}
