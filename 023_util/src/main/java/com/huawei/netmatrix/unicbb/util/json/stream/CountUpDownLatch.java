/*
 * Counter that can rise and fall, backed by a one-shot CountDownLatch that opens when the count
 * falls to zero.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import java.util.concurrent.CountDownLatch;

/**
 * CountUpDownLatch
 */
public class CountUpDownLatch {
    private CountDownLatch latch;

    private int count;

    public CountUpDownLatch(int count) {
        // the inner latch is a single gate, released once count reaches zero
        this.latch = new CountDownLatch(Math.min(count, 1));
        this.count = count;
    }

    public synchronized void countDown(){
        this.count--;
        if ( this.count == 0 ){
            this.latch.countDown();
        }
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized void setCount(int count) {
        if ( count == 0 ){
            if (this.latch.getCount() != 0) {
                this.latch.countDown();
            }
        } else {
            if (this.latch.getCount() == 0) {
                this.latch = new CountDownLatch(1);
            }
        }
        this.count = count;
    }

    public synchronized CountDownLatch getLatch() {
        return latch;
    }

    /**
     * An opened CountDownLatch cannot be closed again, so a fresh one is made here and in
     * setCount. A waiter must therefore call getLatch after the last countUp instead of keeping an
     * older latch.
     */
    public synchronized void countUp() {
        if ( this.latch.getCount() == 0 ) {
            this.latch = new CountDownLatch(1);
        }
        this.count++;
    }
}
