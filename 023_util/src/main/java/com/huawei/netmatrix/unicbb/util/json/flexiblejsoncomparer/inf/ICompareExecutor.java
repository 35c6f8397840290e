/*
 * Entry points for comparing two nodes of one type N into an IComparedResult. The overloads differ
 * only in whether a rule type, a node name and a parameter map are supplied.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;

import java.util.Map;

/**
 * Each overload is generic per call, so the two nodes passed together must share one type N, and
 * every overload declares CompareException for failures.
 */
public interface ICompareExecutor {
    <N> IComparedResult compare(N comparedNode, N compareedNode, ComparedRuleType type) throws CompareException;

    <N> IComparedResult compare(N comparedNode, N compareedNode) throws CompareException;

    <N> IComparedResult compare(N comparedNode, N compareedNode, String nodeName) throws CompareException;

    <N> IComparedResult compare(N comparedNode, N compareedNode, String nodeName, ComparedRuleType type)
        throws CompareException;

    <N> IComparedResult compare(N comparedNode, N compareedNode, Map<?, ?> param) throws CompareException;

    <N> IComparedResult compare(N comparedNode, N compareedNode, ComparedRuleType type, Map<?, ?> param)
        throws CompareException;

}
