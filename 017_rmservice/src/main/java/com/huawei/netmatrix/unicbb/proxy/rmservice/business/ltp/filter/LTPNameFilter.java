/*
 * Adds a name condition to the caller's filter, placed alone inside a new child filter attached
 * with addComplex.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class LTPNameFilter implements IAttrFilter{

    @Override
    public void buildFilterCondition(Filter filter , String nameValue) {
        // A null name adds nothing.
        if(nameValue != null) {
            PropertyFilterCondition<String> filterCondi = new PropertyFilterCondition<String>("name", nameValue);
            // Unlike the other attribute filters shown here, the name condition switches its
            // operator to CONTAIN instead of keeping the condition's default operator.
            filterCondi.setOperator(Constants.Operator.CONTAIN.toString());
            Filter cfilter = new Filter();
            cfilter.addSimple(filterCondi);
            filter.addComplex(cfilter);
        }
    }
}
