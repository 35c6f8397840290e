/*
 * Converts role strings to integer codes and back, with both switches using the same private
 * constants, so "I-NNI" maps to 1 and 1 maps back to "I-NNI".
 */
package com.huawei.netmatrix.unicbb.model.resource.constant;

public final class RoleUserType {

    private static final int UNI = 0;
    private static final int I_NNI = 1;
    private static final int NNI = 2;
    private static final int DEFAULT = -1;

    private RoleUserType() {
    }

    /**
     * Null gives null, but any unlisted or differently cased string, such as "uni", gives -1.
     */
    public static Integer getRoleUserType(String roluser) {
        if (roluser == null) {
            return null;
        }

        switch (roluser) {
            case "UNI":
                return UNI;
            case "I-NNI":
                return I_NNI;
            case "NNI":
                return NNI;
            default:
                return DEFAULT;
        }
    }

    /**
     * An unlisted code, including -1, yields an empty string, so an unknown role does not survive
     * a round trip.
     */
    public static String getRoleUser(Integer roleUserType) {
        if (roleUserType == null) {
            return null;
        }
        switch (roleUserType) {
            case UNI:
                return "UNI";
            case I_NNI:
                return "I-NNI";
            case NNI:
                return "NNI";
            default:
                return "";
        }
    }
}
