/*
 * Listener on path "#.print" that prints the mismatches of an atom-level result; any other result
 * type only produces a logged warning.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AtomComparedResult;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DefaultPrintDiffListener extends AbstractCommonListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultPrintDiffListener.class);

    public DefaultPrintDiffListener() {
        super("print", new Function<AbstractComparedResult, Void>() {
            @Override
            public Void apply(AbstractComparedResult result) {
                // printNotMatchedResult exists only on AtomComparedResult, so other results are
                // skipped after the warning instead of being cast.
                if (!(result instanceof AtomComparedResult)) {
                    LOGGER.warn("only can apply to AtomComparedResult");
                    return null;
                }
                ((AtomComparedResult)result).printNotMatchedResult();
                return null;
            }
        });
    }
}
