/*
 * Adds a condition on the "IP.addrv4" property to the caller's filter, placed alone inside a new
 * child filter attached with addComplex.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class IpAddressFilter implements IAttrFilter {
    
    @Override
    public void buildFilterCondition(Filter filter , String ipaddress) {
        // A null address adds nothing; otherwise the string is used as given, with no format
        // check.
        if(ipaddress != null) {
            PropertyFilterCondition<String> attrFilterCond = new PropertyFilterCondition<String>("IP.addrv4",ipaddress);
            Filter cfilter = new Filter();
            cfilter.addSimple(attrFilterCond);
            filter.addComplex(cfilter);
        }
    }
}
