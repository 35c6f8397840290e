/*
 * Filter condition that pairs an opType with a PropertyFilterCondition. The constructor fixes the
 * operator to IN, so the named property matches any value in the list. The setters can replace
 * either part later, and setSimple can also change the operator.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.List;

/**
 *
 * ODRS查询组类
 *
 */
public class Condition {
    private String opType;
    private PropertyFilterCondition<List<String>> simple;

    /**
     * 构造函数
     */
    public Condition(String opType, String name, List<String> value) {
        // The raw-type construction is assigned to a typed variable, so name and value go in
        // without a generic check.
        PropertyFilterCondition<List<String>> simpleTemp = new PropertyFilterCondition(name, value);
        // The operator string comes from Constants.Operator.IN.toString(), so it follows that enum
        // constant's toString.
        simpleTemp.setOperator(Constants.Operator.IN.toString());
        this.opType = opType;
        this.simple = simpleTemp;
    }

    public String getOpType() {
        return opType;
    }

    public PropertyFilterCondition<List<String>> getSimple() {
        return simple;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setSimple(PropertyFilterCondition<List<String>> simple) {
        this.simple = simple;
    }
}
