/*
 * Runnable that applies the function to one page of elements and discards the result. Counting
 * down the shared latch in finally releases a waiting caller even when the function throws.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import java.util.List;
import java.util.function.Function;

public final class Consumer<T, R> implements Runnable {
    private final Function<List<T>, R> functor;
    private final List<T> page;
    private final CountUpDownLatch latch;

    protected Consumer(List<T> page, Function<List<T>, R> functor, CountUpDownLatch latch) {
        this.page = page;
        this.functor = functor;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            functor.apply(page);
        } finally {
            latch.countDown();
        }
    }
}
