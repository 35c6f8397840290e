package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.FilterCaseSensitiveThreadContext;

/**
 * One leaf condition of a Filter: {name, value, operator, caseSensitive}. The operator is "equal"
 * until set; case sensitivity starts as the thread's setting for the name.
 */
public class PropertyFilterCondition<T>
        extends com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.PropertyFilterCondition {

    public PropertyFilterCondition() {
        setOperator(Constants.Operator.EQUAL.toString());
    }

    public PropertyFilterCondition(String name, T value) {
        this();
        setName(name);
        setValue(value);
        setCaseSensitive(FilterCaseSensitiveThreadContext.isFilterCaseSentive(name));
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        return (T) super.getValue();
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
