/*
 * Adds a condition on the "ltpRole" property, converting the numeric role code with
 * LTPRoleTranslater before attaching it in a new child filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater.LTPRoleTranslater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class RoleTypeFilter implements IAttrFilter {
    
    @Override
    public void buildFilterCondition(Filter filter , String roleType) {
        if(roleType != null) {
            PropertyFilterCondition<String> roleTypeFilter = new PropertyFilterCondition<String>();
            roleTypeFilter.setName("ltpRole");
            // roleType must be a decimal integer string: "abc" makes Integer.parseInt throw
            // NumberFormatException before addComplex runs, so the filter is left unchanged.
            roleTypeFilter.setValue(new LTPRoleTranslater().tranlateToNCE(Integer.parseInt(roleType)));
            Filter cfilter = new Filter();
            cfilter.addSimple(roleTypeFilter);
            filter.addComplex(cfilter);
        } 
    }
}
