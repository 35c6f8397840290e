/*
 * Runnable that applies the function to a single element and ignores its result. It counts the
 * shared latch down in finally, so the count still drops if the function throws.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import java.util.function.Function;

public class ElementConsumer<T, R> implements Runnable {
    private final Function<T, R> functor;

    private final T data;

    private final CountUpDownLatch latch;

    protected ElementConsumer(T data, Function<T, R> functor, CountUpDownLatch latch) {
        this.data = data;
        this.functor = functor;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            functor.apply(data);
        } finally {
            latch.countDown();
        }
    }

}
