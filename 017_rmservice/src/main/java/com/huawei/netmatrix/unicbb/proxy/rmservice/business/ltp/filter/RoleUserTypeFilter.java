/*
 * Adds a condition on the "Plan.role" property, converting the numeric role code with the same
 * LTPRoleTranslater as the ltpRole filter and attaching it in a new child filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater.LTPRoleTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class RoleUserTypeFilter implements IAttrFilter {
    
    @Override
    public void buildFilterCondition(Filter filter , String roleUserType) {
        if(roleUserType != null) {
            PropertyFilterCondition<String> roleUserTypeFilter = new PropertyFilterCondition<String>();
            roleUserTypeFilter.setName("Plan.role");
            // A non-integer string such as "x1" makes Integer.parseInt throw NumberFormatException
            // here, before anything is added to the caller's filter.
            roleUserTypeFilter.setValue(new LTPRoleTranslater().tranlateToNCE(Integer.parseInt(roleUserType)));
            Filter cfilter = new Filter();
            cfilter.addSimple(roleUserTypeFilter);
            filter.addComplex(cfilter);
        }
    }
}
