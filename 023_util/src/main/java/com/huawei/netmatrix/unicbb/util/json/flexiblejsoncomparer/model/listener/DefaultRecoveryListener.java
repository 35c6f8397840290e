/*
 * Listener, on a path the caller chooses, that copies the actual value of an atom-level result
 * into its base value, so later reads of the base see the actual value. Results of any other type
 * only log a warning.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomProperty;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AtomComparedResult;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DefaultRecoveryListener extends AbstractListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRecoveryListener.class);

    /**
     * The path is passed through without a prefix, so it must already start with "#." or "$." to
     * avoid the warning in AbstractListener.
     */
    public DefaultRecoveryListener(String path) {
        super(path, new Function<AbstractComparedResult, Void>() {
            @Override
            public Void apply(AbstractComparedResult result) {
                if (!(result instanceof AtomComparedResult)) {
                    LOGGER.warn("only can apply to AtomComparedResult");
                    return null;
                }
                AtomComparedResult comparedResult = (AtomComparedResult)result;
                AtomProperty baseValue = comparedResult.getResult().getBaseValue();
                AtomProperty actualValue = comparedResult.getResult().getActualValue();
                // Overwrites the base AtomProperty in place with the actual one's value; the
                // actual side is left unchanged.
                baseValue.setValue(actualValue.getValue());
                return null;
            }
        });
    }
}
