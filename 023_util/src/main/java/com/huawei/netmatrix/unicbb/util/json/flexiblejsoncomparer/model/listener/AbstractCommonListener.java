/*
 * Listener base that always prefixes paths with BLOBBING_PATH, so subclasses pass only the suffix;
 * for example "print" becomes "#.print", which passes the prefix check in AbstractListener.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

import java.util.function.Function;

public abstract class AbstractCommonListener extends AbstractListener {
    protected AbstractCommonListener(String bombPath) {
        super(BLOBBING_PATH + bombPath);
    }

    protected AbstractCommonListener(String bombPath, Function<AbstractComparedResult, Void> action) {
        super(BLOBBING_PATH + bombPath, action);
    }
}
