package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.ip.Ip6Prefix;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class LTPIpV6PrefixLengthTranslater implements IModelFiledTranslate {

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        // The value is a JSON array of address strings, and only the first entry is used to read
        // the prefix length. Non-string input, an empty list or an entry without '/' gives null.
        // The source object is not consulted.
        if (srcFieldValue instanceof String) {
            List<String> ipv6List = JsonUtil.fromJson((String)srcFieldValue, new TypeReference<List<String>>() {
            });
            if (CollectionUtils.isNotEmpty(ipv6List)) {
                String ipv6addStr = ipv6List.get(0);
                return ipv6addStr.indexOf('/') < 0 ? null : Ip6Prefix.getPrefixLength(ipv6addStr);
            }
        }
        return null;
    }

}
