/*
 * Logical port entity whose extAttr string stores an LtpExtendAttribute as JSON, listing the
 * master and slave members of an aggregate port. buidExtAttr and parseExtLtps both go through
 * readExtAttr, which turns an empty extAttr into an empty attribute object, so neither needs
 * extAttr set first. buidExtAttr reads, appends and writes the JSON back on each call, while
 * parseExtLtps only reads. The type checks compare logicalType without regard to case. merge fills
 * unset fields of this object from an older one through RootEntity.
 */
package com.huawei.netmatrix.unicbb.model.resource.ncesuper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.model.resource.LtpExtendAttribute;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.base.RootEntity;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * 逻辑端口；extAttr为LtpExtendAttribute的JSON文本，记录聚合口的主备成员
 */
@Getter
@Setter
public class LogicalTerminationPointDO extends RootEntity {
    /**
     * Compared with equalsIgnoreCase, so lag or Lag also count as LAG.
     */
    private static final String LAG_TP = "LAG";

    private static final String MC_LAG_TP = "MC-LAG";

    private static final String VIRTUAL_AGG_TP = "VirtualAggTP";

    @SupportFilter
    private String name;

    @SupportFilter(exactQuery = true)
    private String adminState;

    @SupportFilter(exactQuery = true)
    private String operState;

    private String direction;

    @SupportFilter(exactQuery = true)
    private String layerRate;

    @SupportFilter(exactQuery = true)
    private String logicalType;

    @SupportFilter
    private String ipAddress;

    private String ipMask;

    private String ipv6Address;

    /**
     * A primitive int boxes to a non-null 0 on merge, so this object's value always wins, even
     * when it was never set.
     */
    private int ipv6PrefixLength;

    @SupportFilter
    private String macAddress;

    private String phyBW;

    private String source;

    @SupportFilter(exactQuery = true)
    private String meID;

    @SupportFilter(exactQuery = true)
    private String owner;

    private String ownerVtp;

    private String parentLtpID;

    private String refParentLTP;

    private String refTrunkLTP;

    private String frameId;

    private String slotId;

    private String portId;

    private String nativeID2;

    private String memberRole;

    private String signalTypeCapability;

    private String usageState;

    @SupportFilter(exactQuery = true)
    private Integer role;

    private Integer roleUserType;

    private List<String> logicalTerminationPointID;

    private String extAttr;

    /**
     * JsonIgnore keeps these derived flags out of serialized JSON.
     */
    @JsonIgnore
    public boolean isLagTP() {
        return LAG_TP.equalsIgnoreCase(logicalType);
    }

    @JsonIgnore
    public boolean isMCLagTP() {
        return MC_LAG_TP.equalsIgnoreCase(logicalType);
    }

    @JsonIgnore
    public boolean isVirtualAggTP() {
        return VIRTUAL_AGG_TP.equalsIgnoreCase(logicalType);
    }

    /**
     * 把主用或备用成员端口记入extAttr
     *
     * @param isMaster 是否主用
     * @param tpId     成员端口ID
     */
    public void buidExtAttr(boolean isMaster, String tpId) {
        LtpExtendAttribute attr = readExtAttr();
        // Picks the master or slave list by isMaster; a tpId already in the list is not added
        // again, so repeating a call adds no duplicate.
        List<String> ltps = isMaster ? attr.parseMasterLtps() : attr.parseSlaveLtps();
        if (!ltps.contains(tpId)) {
            ltps.add(tpId);
        }
        if (isMaster) {
            attr.setMasterObjectList(ltps);
        } else {
            attr.setSlaveIbjectList(ltps);
        }
        // The whole attribute is serialized again, so buidExtAttr(true, "a") followed by
        // buidExtAttr(false, "b") leaves both lists in extAttr.
        extAttr = JsonUtil.toJson(attr);
    }

    /**
     * 解析extAttr中的全部成员端口，主用在前
     *
     * @return 成员端口ID列表，无extAttr时为空列表
     */
    public List<String> parseExtLtps() {
        LtpExtendAttribute attr = readExtAttr();
        List<String> ltps = attr.parseMasterLtps();
        // Masters come first, then slaves, and nothing is deduplicated across them: a port in both
        // lists appears twice.
        ltps.addAll(attr.parseSlaveLtps());
        return ltps;
    }

    private LtpExtendAttribute readExtAttr() {
        // Both null and the empty string count as empty here.
        return StringUtils.isEmpty(extAttr) ? new LtpExtendAttribute()
                : JsonUtil.fromJson(extAttr, LtpExtendAttribute.class);
    }

    @Override
    public void merge(Object object) {
        // An old object that is not a LogicalTerminationPointDO is skipped by mergeDeclaredFields,
        // leaving this one unchanged.
        mergeDeclaredFields(object, LogicalTerminationPointDO.class);
    }
}
