/*
 * Gives a random version 4 UUID as hyphenated 36-character text.
 */
package com.huawei.netmatrix.unicbb.util.uuid;

import java.util.UUID;

public final class UUIDUtils {
    private UUIDUtils() {
    }

    public static String createUuid() {
        return UUID.randomUUID().toString();
    }
}
