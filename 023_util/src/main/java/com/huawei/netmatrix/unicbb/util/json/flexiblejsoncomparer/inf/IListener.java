/*
 * Single-method callback receiving an AbstractComparedResult; AbstractListener implements it by
 * applying a stored function.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

public interface IListener {
    void detonate(AbstractComparedResult abstractComparedResult);
}
