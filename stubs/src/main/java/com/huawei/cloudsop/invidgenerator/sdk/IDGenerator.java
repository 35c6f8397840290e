/*
 * Stand-in for the platform id generator SDK: hands out unique ids made in this JVM.
 */
package com.huawei.cloudsop.invidgenerator.sdk;

import java.util.UUID;

public final class IDGenerator {
    private static final IDGenerator INSTANCE = new IDGenerator();

    private IDGenerator() {
    }

    public static IDGenerator getInstance() {
        return INSTANCE;
    }

    public String createID() {
        return UUID.randomUUID().toString();
    }
}
