/*
 * Adds a condition on the "adminState" property to the caller's filter, placed alone inside a new
 * child filter attached with addComplex.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class AdminStateFilter implements IAttrFilter {
    
    @Override
    public void buildFilterCondition(Filter filter , String adminState) {
        // A null state leaves the caller's filter untouched, so this attribute is not constrained.
        if(adminState != null) {
            PropertyFilterCondition<String> attrFilterCond 
                = new PropertyFilterCondition<String>("adminState", adminState);
            Filter cfilter = new Filter();
            cfilter.addSimple(attrFilterCond);
            filter.addComplex(cfilter);
        }
    }
}
