/*
 * Builds a ManagedElementDO from one imported device row. A generic model translation copies
 * fields first; then the domain, site and POP fields are set from the name strings, and the source
 * is fixed to "user".
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.builder;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.MeImportMO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public final class ManagedElementDOBuilder {
    private ManagedElementDOBuilder() {
    }
    
    /**
     * 由导入对象构造设备对象，逗号分隔的名称拆分为列表
     * @param me 导入的设备
     * @return 设备对象
     * @throws ServiceException 
     */
    public static ManagedElementDO build(MeImportMO me) throws ServiceException {
        ManagedElementDO managedElementDO = (ManagedElementDO) CastUtil.castModel(new ModelTranslater()
                .translate(MeImportMO.class, ManagedElementDO.class, me));
        
        // Set only for a non-empty string, so null or "" keeps the translated value. The string
        // "a,b" becomes [a, b], untrimmed, in a fixed-size list from Arrays.asList.
        if (!StringUtils.isEmpty(me.getNcdName())) {
            managedElementDO.setNetworkControlDomainID(Arrays.asList(me.getNcdName().split(",")));
        }
        
        if (!StringUtils.isEmpty(me.getFdName())) {
            managedElementDO.setForwardingdomainID(Arrays.asList(me.getFdName().split(",")));
        }
        managedElementDO.setPopID(me.getPopName());
        if (!StringUtils.isEmpty(me.getSiteName())) {
            managedElementDO.setSiteID(Arrays.asList(me.getSiteName().split(",")));
        }
        // Every built object is marked as user-sourced, whatever the imported source field holds.
        managedElementDO.setSource("user");
        return managedElementDO;
    }
}
