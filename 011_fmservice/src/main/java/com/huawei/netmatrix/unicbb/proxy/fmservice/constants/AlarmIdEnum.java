/*
 * Binds named alarms to the same int codes defined in AlarmConstants, and each code is read back
 * through getId.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.constants;

/**
 * @ClassName: AlarmIdEnum
 */
public enum AlarmIdEnum
{
    IPLINKDOWN(101500),
    PROTECTIONSWITCHFAIL(101501),
    SEPERATIONGROUPNOTSEPERATE(101502),
    MEMBERLINKDOWN(101503),
    IPLINKNOTCONSISTENCY(101504),
    PROTECTLINKSWITCHFAIL(101505),
    /**
     * This constant is declared out of numeric order, so ordinal() and values() order do not
     * follow the ids; use getId whenever the code matters.
     */
    LOCALPROTOCOLCONFLICT(101509),
    EDGEPORTUSED(101506),
    WRONGFIBERLINK(101507),
    DELFIBERLINK(101508),
    LASERSTATUSRESUMEFAILED(101516),
    
    //IpLink自动扩容
    AUTOEXPANDIPLINK(101511),
    PROTECTIONSWITCHSUCCESS(101512),
    //IPLINK和分离组子类型不一致
    DISJOINTGROUPNOTCONSISTENCY(101510),
    //E2E_BC 调整失败
    BCADJUSTFAIL(101513),
    //E2E Node 保护倒换
    NODEPROTECTIONSWITCHFAIL(101514),
    //E2E Node保护倒换恢复
    NODEPROTECTIONSWITCHSUCCESS(101515),

    //计算服务超出最大负载。服务不可用
    PATHCALCULATOR_RESOURCE_OVERLOAD(101589);

    /**
     * Set once by the constructor and never changed.
     */
    private final int id;
    
    AlarmIdEnum(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }
    
}
