/*
 * Policy deciding whether an atom property pair counts as matched under a rule type, and whether a
 * path is skipped.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;

public interface IMatchedProxy {

    boolean isMatched(IAtomPropertyComparedResult propertyValueComparedResult, ComparedRuleType compareRuleType);

    boolean isIgnore(IPath path);
}
