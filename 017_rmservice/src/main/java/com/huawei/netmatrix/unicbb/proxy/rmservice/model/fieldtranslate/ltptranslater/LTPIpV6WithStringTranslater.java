/*
 * Converts an LTP IPv6 address between a bare address string and a one-element JSON array of the
 * form address/prefix/global. A LogicalTerminationPointDO owner builds the array and reads the
 * prefix length from that same object. An LTPNceDO owner parses the array and returns its first
 * address without the suffix. Null values and owners of other types give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.model.resource.nce.LTPNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.ip.Ip6Prefix;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LTPIpV6WithStringTranslater implements IModelFiledTranslate {

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcFieldValue == null) {
            return null;
        }
        if (srcObjectValue instanceof LogicalTerminationPointDO) {
            return translateToNce((String)srcFieldValue, (LogicalTerminationPointDO) srcObjectValue);
        } else if (srcObjectValue instanceof LTPNceDO) {
            return translateToSuper((String) srcFieldValue);
        }
        return null;
    }

    private String translateToSuper(String srcFieldValue) {
        List<String> ipv6List = JsonUtil.fromJson(srcFieldValue, new TypeReference<List<String>>() {
        });
        // Only the first entry is used; a null or empty parse result yields null.
        if (CollectionUtils.isNotEmpty(ipv6List)) {
            String ipv6addStr = ipv6List.get(0);
            int firstIndex = ipv6addStr.indexOf('/');
            // Cuts at the first '/', so "2001:db8::1/64/global" becomes "2001:db8::1"; an entry
            // with no '/' is returned whole.
            return firstIndex < 0 ? ipv6addStr : ipv6addStr.substring(0, firstIndex);
        }
        return null;
    }

    private String translateToNce(String srcFieldValue, LogicalTerminationPointDO srcObjectValue) {
        // The middle segment comes from Ip6Prefix.valueOf, applied to the address and the owner's
        // getIpv6PrefixLength(). The result is a JSON array text holding the single string
        // address/segment/global.
        String ipv6prefixStr = Ip6Prefix.valueOf(srcFieldValue, srcObjectValue.getIpv6PrefixLength());
        return "[\"" + srcFieldValue + "/" + ipv6prefixStr + "/global" + "\"]";
    }
}
