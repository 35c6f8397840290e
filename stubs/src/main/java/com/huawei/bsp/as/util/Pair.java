/*
 * Stand-in for the platform's pair of two values.
 */
package com.huawei.bsp.as.util;

public class Pair<A, B> {
    private final A first;

    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A first() {
        return first;
    }

    public B second() {
        return second;
    }
}
