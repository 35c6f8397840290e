/*
 * Base listener holding a path and a function; detonate hands each compared result to that
 * function. A path that is null or lacks the "#." or "$." prefix makes the constructor log a
 * warning, yet the listener is still created with that path.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IListener;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.result.AbstractComparedResult;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractListener implements IListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractListener.class);

    public static final String BLOBBING_PATH = "#.";

    public static final String NORMAL_PATH = "$.";

    protected String path;

    /**
     * Function run by detonate; its Void result is discarded, and the path-only constructor leaves
     * this null.
     */
    private Function<AbstractComparedResult, Void> action;

    protected AbstractListener(String path) {
        this(path, null);
    }

    protected AbstractListener(String path, Function<AbstractComparedResult, Void> action) {
        if (!checkPath(path)) {
            LOGGER.warn("create a listener will never be bomb with path {}", path);
        }
        this.path = path;
        this.action = action;
    }

    /**
     * Null counts as invalid; the two prefixes tested here are the literal values of BLOBBING_PATH
     * and NORMAL_PATH.
     */
    private boolean checkPath(String path4Check) {
        if (null == path4Check) {
            return false;
        }
        return (path4Check.startsWith("#.") || path4Check.startsWith("$."));
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public void detonate(AbstractComparedResult abstractComparedResult) {
        this.action.apply(abstractComparedResult);
    }
}
