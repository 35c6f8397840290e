package com.huawei.netmatrix.unicbb.util.uuid;

import java.util.UUID;

/**
 * Random ids in the lowercase 8-4-4-4-12 form.
 */
public final class UUIDUtils {
    private UUIDUtils() {
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
