/*
 * Adds an ipAddress condition to a request filter, wrapped in its own child filter, and adds
 * nothing when the address is null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class NEIpAddressFilter implements IAttrFilter {
    @Override
    public void buildFilterCondition(final Filter filter, final String ipaddress) {
        // Only null is skipped, so an empty string still adds a condition with an empty value.
        if (ipaddress != null) {
            // No operator is set here, so the condition keeps the PropertyFilterCondition default,
            // unlike the name filter, which sets CONTAIN.
            final PropertyFilterCondition<String> filterCondition = new PropertyFilterCondition<String>();
            filterCondition.setName("ipAddress");
            filterCondition.setValue(ipaddress);
            final Filter cfilter = new Filter();
            cfilter.addSimple(filterCondition);
            filter.addComplex(cfilter);
        }
    }
}
