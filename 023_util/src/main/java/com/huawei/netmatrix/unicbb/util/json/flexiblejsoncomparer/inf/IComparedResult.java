/*
 * Outcome of a comparison: equality in several modes, a similarity score, listener notification,
 * diff printing and collection of the base and actual values.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CommonCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.AbstractListener;

import java.util.List;

public interface IComparedResult {
    /**
     * Named similarity values: 1.0 means fully equal and 0.0 fully unequal, while the negative
     * -0.5 and -1 sit outside that range to mark a model mismatch and a score not yet calculated.
     */
    double ABSOLUTELY_EQUAL = 1.0f;

    double ABSOLUTELY_NOT_EQUAL = 0.0f;

    double MODEL_NOT_MATCHED = -0.5f;

    double HAS_NOT_CALC_SIMILARITY = -1f;

    double getSimilarity(boolean nodeAllChildrenInClude, ComparedRuleType type, IMatchedProxy matchedProxy);

    boolean isEqual();

    boolean isEqualUnidirectional() throws CommonCompareException;

    boolean isEqualWith(String nodeName) throws CommonCompareException;

    void bomb(List<AbstractListener> listeners);

    void printDiff();

    Object collectBase();

    Object collectActual();

    void forceRefresh();
}
