/*
 * Looks up an enum constant by its common name or its int common value, through the CommonName and
 * CommonValue interfaces the enum implements. An enum without the needed interface yields null.
 * When no constant matches, an enum implementing DefaultValue yields the default taken from its
 * first constant; otherwise an IllegalStateException is thrown.
 */
package com.huawei.netmatrix.unicbb.model.util.enums;

import com.huawei.netmatrix.unicbb.model.base.CommonName;
import com.huawei.netmatrix.unicbb.model.base.CommonValue;
import com.huawei.netmatrix.unicbb.model.base.DefaultValue;

public final class NVEnumUtil {
    private NVEnumUtil() {
    }

    public static <T extends Enum<T>> T valueOf(Class<T> clazz, String commonName) {
        if (!CommonName.class.isAssignableFrom(clazz)) {
            return null;
        } else {
            return valueOf(clazz, clazz.getEnumConstants(), commonName);
        }
    }

    public static <T extends Enum<T>> T valueOf(Class<T> clazz, int commonValue) {
        if (!CommonValue.class.isAssignableFrom(clazz)) {
            return null;
        } else {
            return valueOf(clazz, clazz.getEnumConstants(), commonValue);
        }
    }

    private static <T extends Enum<T>> T valueOf(Class<T> clazz, T[] ts, String commonName) {
        for (T t : ts) {
            // Equality is called on the constant's name, so a null commonName never matches and
            // falls through to the default.
            if (((CommonName) t).getCommonName().equals(commonName)) {
                return t;
            }
        }

        if (!DefaultValue.class.isAssignableFrom(clazz)) {
            throw getException(clazz);
        } else {
            // The default is read from the first declared constant, so that constant's
            // getDefaultValue decides the result for every unmatched input.
            return (T) ((DefaultValue) ts[0]).getDefaultValue();
        }
    }

    private static <T extends Enum<T>> T valueOf(Class<T> clazz, T[] ts, int commonValue) {
        for (T t : ts) {
            if (commonValue == ((CommonValue) t).getCommonValue()) {
                return t;
            }
        }

        if (!DefaultValue.class.isAssignableFrom(clazz)) {
            throw getException(clazz);
        } else {
            return (T) ((DefaultValue) ts[0]).getDefaultValue();
        }
    }

    private static <T extends Enum<T>> RuntimeException getException(Class<T> clazz) {
        return new IllegalStateException("enum of " + clazz.getName() + " must implementate interface DefaultValue");
    }
}
