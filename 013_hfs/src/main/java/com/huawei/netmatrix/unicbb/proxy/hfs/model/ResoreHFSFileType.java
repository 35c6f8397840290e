/*
 * Lists the HFS file model types, each carrying the text returned through the CommonName
 * interface. Some constants keep their own spelling as the name, while others map to mixed-case
 * text, such as VPNDEISGN to "VPNDesign". A case-insensitive match like HFSReader's still treats
 * these as distinct.
 */
package com.huawei.netmatrix.unicbb.proxy.hfs.model;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

public enum ResoreHFSFileType implements CommonName {

    L2VPN("L2VPN"),
    L3VPN("L3VPN"),
    L3SM("L3SM"),
    SEGMENTVPN("SEGMENTVPN"),

    STATICL3VPNBASE("STATICL3VPNBASE"),
    STATICL3VPNTP("STATICL3VPNTP"),
    STATICL3VPNVPNNODE("STATICL3VPNVPNNODE"),
    STATICL3VPNROUTE("STATICL3VPNROUTE"),
    VPNDEISGN("VPNDesign"),
    L3SMVPNBASE("L3smVpnBase"),
    L3SMVPNNODE("L3smVpnNode"),
    L3SMVPNTP("L3smVpnTp"),
    L3SMVPNROUTE("L3smVpnRoute"),

    CROSSLINK("CROSSLINK"),
    CLIENTDSR("ClientDSR"),
    ODUO("ODUO"),
    ODU1("ODU1"),
    ODU2("ODU2"),
    ODU2E("ODU2e"),
    ODU3("ODU3"),
    ODU4("ODU4"),
    ODUFLEX("ODUFlex"),

    SEGMENTVPNBASE("SegmentVpnBase"),
    SEGMENTVPNNODE("SegmentVpnNode"),
    SEGMENTVPNTP("SegmentVpnTp"),
    SEGMENTVPNROUTE("SegmentVpnRoute"),
    ATOMSEGMENT("AtomSegment"),
    SEGMENTVPNBASEV2("SegmentVpnBaseV2"),
    SEGMENTVPNTPV2("SegmentVpnTpV2"),
    SEGMENTVPNNODEV2("SegmentVpnNodeV2"),
    /**
     * "Error" is the same model name HFSWriter assigns to files whose names contain "Error".
     */
    ERROR("Error");

    /**
     * Set once per constant and returned unchanged by getCommonName.
     */
    private final String commonName;

    ResoreHFSFileType(String commonName) {
        this.commonName = commonName;
    }

    @Override
    public String getCommonName() {
        return commonName;
    }

}
