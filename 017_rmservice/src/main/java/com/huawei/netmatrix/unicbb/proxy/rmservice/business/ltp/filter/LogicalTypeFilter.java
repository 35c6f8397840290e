/*
 * Adds a condition on the "scLtpType" property to the caller's filter, placed alone inside a new
 * child filter attached with addComplex.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class LogicalTypeFilter implements IAttrFilter {
    
    @Override
    public void buildFilterCondition(Filter filter , String logicalType) {
        // A null logical type leaves the caller's filter untouched.
        if(logicalType != null) {
            PropertyFilterCondition<String> attrFilterCond
                = new PropertyFilterCondition<String>("scLtpType", logicalType);
            Filter cfilter = new Filter();
            cfilter.addSimple(attrFilterCond);
            filter.addComplex(cfilter);
        }
    }
}
