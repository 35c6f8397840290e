/*
 * Adds a condition matching the NE id against the "resId" property to the caller's filter, placed
 * alone inside a new child filter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class NEIdFilter implements IAttrFilter{

    @Override
    public void buildFilterCondition(Filter filter , String neIdValue) {
        if(neIdValue != null) {
            // The condition is built empty and filled through setters rather than the two-argument
            // constructor.
            PropertyFilterCondition<String> attrFilterCond = new PropertyFilterCondition<String>();
            attrFilterCond.setName("resId");
            attrFilterCond.setValue(neIdValue);
            Filter cfilter = new Filter();
            cfilter.addSimple(attrFilterCond);
            filter.addComplex(cfilter);
        }
    }
}
