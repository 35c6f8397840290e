/*
 * Adds a name condition to a request filter, using CONTAIN and no case sensitivity, inside a new
 * child filter. A null name adds nothing.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

public class NENameFilter implements IAttrFilter {
    @Override
    public void buildFilterCondition(final Filter filter, final String nameValue) {
        // Only null is skipped, so an empty name still produces a condition.
        if (nameValue != null) {
            final PropertyFilterCondition<String> filterCondition = new PropertyFilterCondition<String>();
            filterCondition.setName("name");
            filterCondition.setValue(nameValue);
            filterCondition.setCaseSensitive(false);
            filterCondition.setOperator(Constants.Operator.CONTAIN.toString());
            // Each call creates its own child, so the parent receives this condition as one
            // separate complex entry.
            final Filter cfilter = new Filter();
            cfilter.addSimple(filterCondition);
            filter.addComplex(cfilter);
        }
    }
}
