/*
 * Pairs a base and an actual AtomProperty and answers whether they are equal under a
 * ComparedRuleType, either directly or through an IMatchedProxy that decides the match.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomProperty;

public interface IAtomPropertyComparedResult {
    AtomProperty getBaseValue();

    AtomProperty getActualValue();

    boolean isEqual(ComparedRuleType comparedRuleType);

    boolean isEqualWithMatchedStrategy(IMatchedProxy matchedProxy, ComparedRuleType type);
}
