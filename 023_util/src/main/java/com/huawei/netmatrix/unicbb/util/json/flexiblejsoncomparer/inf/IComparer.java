/*
 * Runs a comparison over nodes of type B and yields an IComparedResult. The no-argument form
 * declares only NotMatchedException, while the form taking a rule type and string parameters
 * declares CompareException.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.IComparedNode;

import java.util.Map;

public interface IComparer<B extends IComparedNode> {
    IComparedResult compare() throws NotMatchedException;

    IComparedResult compare(ComparedRuleType comparedRuleType, Map<String, String> param) throws CompareException;

}
