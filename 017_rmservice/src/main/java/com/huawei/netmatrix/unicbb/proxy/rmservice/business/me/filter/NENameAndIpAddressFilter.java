/*
 * Builds one child filter from an NEFilterParam and always attaches it to the caller's filter. The
 * child holds up to two conditions, ipAddress first and then name, joined by the logical operator
 * from the param.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.IAttrFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import org.apache.commons.lang3.StringUtils;

public class NENameAndIpAddressFilter implements IAttrFilter {
    @Override
    public void buildFilterCondition(final Filter filter, final String ipaddress) {

    }

    /**
     * filterParam must not be null, because its getters are called without a check.
     */
    public void buildFilterCondition(final Filter filter, final NEFilterParam filterParam) {
        final Filter cfilter = new Filter();
        // A null or empty logOp leaves the child filter's default logical operator in place, but a
        // whitespace-only value is still passed on.
        if (StringUtils.isNotEmpty(filterParam.getLogOp())) {
            cfilter.setLogOp(filterParam.getLogOp());
        }
        if (filterParam.getIpAddress() != null) {
            final PropertyFilterCondition<String> filterCondition = new PropertyFilterCondition<String>();
            filterCondition.setName("ipAddress");
            filterCondition.setValue(filterParam.getIpAddress());
            // The IP-address operator is optional; without it the condition keeps the
            // PropertyFilterCondition default.
            if (StringUtils.isNotEmpty(filterParam.getIpAddressOperator())) {
                filterCondition.setOperator(filterParam.getIpAddressOperator());
            }
            cfilter.addSimple(filterCondition);
        }

        // Name is matched with CONTAIN and case-insensitively, the same as NENameFilter.
        if (filterParam.getName() != null) {
            final PropertyFilterCondition<String> filterCondition = new PropertyFilterCondition<String>();
            filterCondition.setName("name");
            filterCondition.setValue(filterParam.getName());
            filterCondition.setCaseSensitive(false);
            filterCondition.setOperator(Constants.Operator.CONTAIN.toString());
            cfilter.addSimple(filterCondition);
        }
        // The child is added even when both name and ipAddress are null, and then the caller's
        // filter gets a complex entry with no conditions.
        filter.addComplex(cfilter);
    }
}
