package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

/**
 * These are literal type names, and changing a value changes the text wherever the constant is
 * used. Spelling and casing do not follow the constant names. VPNGATEWAYPSN is "VPNGatewayPSN",
 * but VPNGATEWAYPSN_HAS_NES is "VPNGatewayPsnHasNEs". FD_HAS_NES is "FDHasNEs", but NE_HAS_LTPS is
 * "NeHasLtps". FRAME ("Frame") and FIXED_NETWORK_FRAME ("FixedNetworkFrame") are distinct values
 * despite sharing the comment "Frame". LTP_CARRIED_ON_LTP and LTP_INVERSE_CARRIED_ON_LTPS likewise
 * share a comment but hold different values.
 */
public interface RSSObjectTypeConstant {
    /**
     * FD
     */
    String FORWARDING_DOMAIN = "ForwardingDomain";

    /**
     * NE
     */
    String FIXED_NETWORK_ELEMENT = "FixedNetworkElement";

    /**
     * Link
     */
    String FIXED_NETWORK_LINK = "FixedNetworkLink";

    /**
     * LTP
     */
    String FIXED_NETWORK_LTP = "FixedNetworkLTP";

    /**
     * NCD
     */
    String NETWORK_CONTROL_DOMAIN = "NetworkControllDomain";

    /**
     * IGPLink
     */
    String IGP_LINK = "IGPLink";

    /**
     * VPN GATEWAY PSN
     */
    String VPNGATEWAYPSN = "VPNGatewayPSN";

    /**
     * TE Link
     */
    String TE_LINK = "TELink";

    /**
     * IETF Network
     */
    String IETF_NETWORK = "IETFNetwork";

    /**
     * VE Group
     */
    String VE_GROUP = "VEGroup";

    /**
     * Subnet
     */
    String SUBNET = "Subnet";

    /**
     * Frame
     */
    String FRAME = "Frame";

    /**
     * Frame
     */
    String FIXED_NETWORK_FRAME = "FixedNetworkFrame";

    /**
     * Card
     */
    String FIXED_NETWORK_CARD = "FixedNetworkCard";

    /**
     * 网络切片
     */
    String NETWORK_SLICE = "NetworkSlice";

    /**
     * 跨域邻居
     */
    String INTER_DOMAIN_NEIGHBOUR = "InterDomainNeighbour";

    /**
     * IP Fabric
     */
    String IP_FABRIC = "IPFabric";

    /**
     * 网络数据平面
     */
    String NETWORK_DATA_PLANE = "NetworkDataPlane";

    /**
     * ONU
     */
    String ONU = "ONU";

    /**
     * NCDAssociatesFD 域包含域
     */
    String NCD_ASSOCIATES_FD = "NCDAssociatesFD";

    /**
     * FDHasNes 域包含网元
     */
    String FD_HAS_NES = "FDHasNEs";

    /**
     * NCDHasNEs 网络控制域包含网元
     */
    String NCD_HAS_NES = "NCDHasNEs";

    /**
     * NEHasLtps 网元包含端口
     */
    String NE_HAS_LTPS = "NeHasLtps";

    /**
     * LtpCarriedOnLtp 端口承载在端口上
     */
    String LTP_CARRIED_ON_LTP = "LtpCarriedOnLtp";

    /**
     * LtpInverseCarriedOnLtps 端口承载在端口上
     */
    String LTP_INVERSE_CARRIED_ON_LTPS = "LtpInverseCarriedOnLtps";

    /**
     * LinkPort 链路包含端口
     */
    String LINK_PORT = "LinkPort";

    /**
     * VPNGatewayPsnHasNes VPN 网关/PSN包含网元
     */
    String VPNGATEWAYPSN_HAS_NES = "VPNGatewayPsnHasNEs";

    /**
     * IETFNetworkHasNEs IETF网络包含网元
     */
    String IETFNETWORK_HAS_NES = "IETFNetworkHasNEs";

    /**
     * IETFNetworkHasLtps IETF网络包含端口
     */
    String IETFNETWORK_HAS_LTPS = "IETFNetworkHasLtps";

    /**
     * IETFNetworkHasLinks IETF的拓扑包含拓扑链路
     */
    String IETFNETWORK_HAS_LINKS = "IETFNetworkHasLinks";

    /**
     * SubnetLocatedInSubnet 子网位于子网
     */
    String SUBNET_LOCATED_IN_SUBNET = "SubnetLocatedInSubnet";

    /**
     * SubnetLocatedInNE 子网位于网元
     */
    String SUBNET_LOCATED_IN_NE = "SubnetLocatedInNe";

    /**
     * NELocatedInSubnet 网元位于子网
     */
    String NE_LOCATED_IN_SUBNET = "NeLocatedInSubnet";

    /**
     * IPFabricHasNEsExceptBorders ipfabric包含的非border node的网元
     */
    String IP_FABRIC_HAS_NES_EXCEPT_BORDERS = "IPFabricHasNEsExceptBorders";

    /**
     * IPFabricHasBorders ipfabric包含的border node的网元
     */
    String IP_FABRIC_HAS_BORDERS = "IPFabricHasBorders";
}
