/*
 * Runnable that applies the function to one page, discards the result, and then empties the page;
 * the clear is skipped if the function throws.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import java.util.List;
import java.util.function.Function;

public class ConcurrentPageProcessor<T extends List<?>, R> implements Runnable {
    private final T page;
    private final Function<T, R> functor;

    protected ConcurrentPageProcessor(T page, Function<T, R> functor) {
        this.page = page;
        this.functor = functor;
    }

    @Override
    public void run() {
        functor.apply(page);
        page.clear();
    }
}
