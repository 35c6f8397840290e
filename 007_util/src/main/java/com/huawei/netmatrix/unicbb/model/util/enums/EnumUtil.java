package com.huawei.netmatrix.unicbb.model.util.enums;

import com.huawei.netmatrix.unicbb.model.base.CommonName;

/**
 * Finds enum constants by text. A constant matches by its common name when the enum implements
 * CommonName, else by its constant name.
 */
public final class EnumUtil {
    private EnumUtil() {
    }

    /**
     * The constant with this name, else the one with this common name, else null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object newEnumInstance(Class clazz, String name) {
        for (Object constant : clazz.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(name)) {
                return constant;
            }
        }
        return valueOf(clazz, name);
    }

    /**
     * Null when no constant matches.
     */
    public static <E extends Enum<E>> E valueOf(Class<E> clazz, String name) {
        for (E constant : clazz.getEnumConstants()) {
            String text = constant instanceof CommonName ? ((CommonName) constant).getCommonName() : constant.name();
            if (text != null && text.equals(name)) {
                return constant;
            }
        }
        return null;
    }
}
