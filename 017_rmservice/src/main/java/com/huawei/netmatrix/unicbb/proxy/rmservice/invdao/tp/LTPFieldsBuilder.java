/*
 * Builds the list of TP fields to request, starting from all super fields and removing the
 * optional ones according to flags.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp;

import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.LTPModelUtil;

import java.util.List;

public final class LTPFieldsBuilder {

    private LTPFieldsBuilder() {
    }

    /**
     * 提供给选择需要查询的字段的方法
     *
     * @param includeOperState 是否查询operState字段
     * @param includeLtpSubInfo 是否查询logicalTerminationPointID字段
     * @param includeVirtualAggTp 是否查询extAttr和ownerVtp字段
     * @return 需要查询的字段列表
     */
    public static List<String> buildFilterPara(boolean includeOperState, boolean includeLtpSubInfo,
            boolean includeVirtualAggTp) {
        // With every flag false, operState, logicalTerminationPointID, extAttr and ownerVtp are
        // all removed; with every flag true, the full list is returned unchanged.
        List<String> fields = LTPModelUtil.getAllSuperFields();
        if (!includeOperState) {
            fields.remove("operState");
        }
        if (!includeLtpSubInfo) {
            fields.remove("logicalTerminationPointID");
        }
        if (!includeVirtualAggTp) {
            fields.remove("extAttr");
            fields.remove("ownerVtp");
        }

        return fields;
    }

}
