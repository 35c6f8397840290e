/*
 * Reads the service-capability JSON array built by FDServiceCapabilityTranslater and returns the
 * supportedTunnelTypes entry of its first element as text. Null input, an empty array, or a first
 * element lacking the key all give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.fdtranslater;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>
 * 标准化模型和资源系统中的FD的业务能力中supportedTunnelTypes转换
 * 资源系统supportedTunnelTypes没有对应，组合logical_resource_id, resilience_type, support_vpn_tech_types集合
 * 资源系统这里比较特殊，对应的是一个list
 * 标准化模型为list,内部例如{"supportedTunnelTypes":["mplsTE"]}
 * 
 */
public class FDSupportedTunnelTypesTranslater implements IModelFiledTranslate {
    
    @SuppressWarnings("unchecked")
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        Object supportedValue = null;
        if (srcFieldValue == null) {
            return null;
        }
        
        List<Map<String, Object>> serviceCapability = JsonUtil
            .fromJson(srcFieldValue.toString(), new TypeReference<List<Map<String, Object>>>() {
            });
        
        if (CollectionUtils.isNotEmpty(serviceCapability)) {
            // 输入为map
            supportedValue =
                serviceCapability.get(0).get("supportedTunnelTypes");
            if (supportedValue != null) {
                // A list entry comes back through toString, for example [mplsTE], rather than as
                // JSON text.
                return supportedValue.toString();
            }
        }
        
        return null;
    }
    
}
