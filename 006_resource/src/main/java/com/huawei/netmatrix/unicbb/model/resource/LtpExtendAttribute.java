/*
 * Holds a protection type and the master and slave port lists of a termination point, with both
 * lists stored as comma-separated strings. The list setters join a List into that string, and the
 * parse methods split it back into a list. The nativeName and protectDetailType fields carry
 * validation annotations that give a regex and length range, and an allowed-value set that is not
 * nullable.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 扩展属性映射
 */
public class LtpExtendAttribute {

    /**
     * 物理接口名称
     */
    @StrRule(regex = "^[^\\*\\\"\\?<>\\:\\|\\\\]*$", range = "0-200", paramName = "nativeName")
    private String nativeName;

    /**
     * 保护类型
     */
    @StrEnumRule(range = "VRRP,IP FRR,E-TRUNK", nullable = false, paramName = "protectDetailType")
    private String protectDetailType;

    /**
     * 保护主端口列表
     */
    private String masterObjects;

    /**
     * 保护备端口列表
     */
    private String slaveObjects;

    /**
     * <解析ltpMO获取ltpNative（主端口>
     */
    public List<String> parseMasterLtps() {
        // Starts with a fresh list, so callers always get a list they can change and never null,
        // even when masterObjects is null or empty.
        List<String> ltps = new ArrayList<>(0);
        if (StringUtils.isEmpty(this.masterObjects)) {
            return ltps;
        }
        // Copies what parseLtp returns into the list created above rather than returning it
        // directly.
        ltps.addAll(parseLtp(this.masterObjects));
        return ltps;
    }

    /**
     * <解析ltpMO获取ltpNative（备端口>
     */
    public List<String> parseSlaveLtps() {
        // Mirrors parseMasterLtps, but reads slaveObjects.
        List<String> ltps = new ArrayList<>(0);
        if (StringUtils.isEmpty(this.slaveObjects)) {
            return ltps;
        }
        ltps.addAll(parseLtp(this.slaveObjects));
        return ltps;
    }

    private List<String> parseLtp(String ltpStr) {
        List<String> ltps = new ArrayList<>();
        if (StringUtils.isEmpty(ltpStr)) {
            return ltps;
        }
        // Splits on commas with no trimming, so " a" keeps its space. For "a,,b," split yields [a,
        // "", b] because trailing empties are dropped, and the check below removes the inner
        // empty, leaving [a, b].
        String[] ltpArr = ltpStr.split(",");
        for (String ltp : ltpArr) {
            if (!StringUtils.isEmpty(ltp)) {
                ltps.add(ltp);
            }
        }

        return ltps;
    }

    /**
     * <拼接master组成逗号分隔的字符串形式>
     */
    public void setMasterObjectList(List<String> masterIds) {
        // The parse methods split on commas, so the joined string must be comma-separated for
        // parseMasterLtps to return the same ids.
        setMasterObjects(ListUtil.listToString(masterIds));
    }

    /**
     * <拼接slave组成逗号分隔的字符串形式>
     */
    public void setSlaveIbjectList(List<String> masterIds) {
        // Stores into slaveObjects even though the parameter is named masterIds.
        setSlaveObjects(ListUtil.listToString(masterIds));
    }

    /**
     * <获取nativeName>
     * 
     * @return 返回 nativeName
     */
    public String getNativeName() {
        return nativeName;
    }

    /**
     * <获取protectDetailType>
     * 
     * @return 返回 protectDetailType
     */
    public String getProtectDetailType() {
        return protectDetailType;
    }

    /**
     * <获取masterObjects>
     * 
     * @return 返回 masterObjects
     */
    public String getMasterObjects() {
        return masterObjects;
    }

    /**
     * <获取slaveObjects>
     * 
     * @return 返回 slaveObjects
     */
    public String getSlaveObjects() {
        return slaveObjects;
    }

    /**
     * <设置nativeName>
     * 
     * @param nativeName
     *            要设置的nativeName
     */
    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    /**
     * <设置protectDetailType>
     * 
     * @param protectDetailType
     *            要设置的protectDetailType
     */
    public void setProtectDetailType(String protectDetailType) {
        this.protectDetailType = protectDetailType;
    }

    /**
     * <设置masterObjects>
     * 
     * @param masterObjects
     *            要设置的masterObjects
     */
    public void setMasterObjects(String masterObjects) {
        this.masterObjects = masterObjects;
    }

    /**
     * <设置slaveObjects>
     * 
     * @param slaveObjects
     *            要设置的slaveObjects
     */
    public void setSlaveObjects(String slaveObjects) {
        this.slaveObjects = slaveObjects;
    }

}
