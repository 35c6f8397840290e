/*
 * Translates an LTP role between integer codes and role names. The direction comes from the type
 * of the value itself rather than from the owner: an Integer becomes a name, and a String becomes
 * a code. The constants pair -1 with the empty string, 0 with "UNI", 1 with "I-NNI" and 2 with
 * "NNI", and anything else maps to null. onlyTranslateToSuper converts in one direction only and
 * returns Integers unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater;

import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

public class LTPRoleTranslater implements IModelFiledTranslate {

    private static final int NNI = 2;
    private static final int INNI = 1;
    private static final int UNI = 0;
    /**
     * The empty string is the only name paired with this code, so "" and -1 map to each other in
     * both directions.
     */
    private static final int UNKOWN = -1;

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcFieldValue == null) {
            return null;
        }
        if (srcFieldValue instanceof Integer) {
            return tranlateToNCE((Integer)srcFieldValue);
        } else if (srcFieldValue instanceof String){
            return translateToSuper((String)srcFieldValue);
        }
        return null;
    }


    private Object translateToSuper(String srcFieldValue) {
        if (null == srcFieldValue) {
            return null;
        }
        // Matching is exact and case-sensitive, so "uni" gives null, not 0.
        switch (srcFieldValue) {
            case "":
                return UNKOWN;
            case "UNI":
                return UNI;
            case "I-NNI":
                return INNI;
            case "NNI":
                return NNI;
            default :
                return null;
        }
    }

    public String tranlateToNCE(Integer srcFieldValue) {
        if (null == srcFieldValue) {
            return null;
        }
        // Example: 1 unboxes to case INNI and yields "I-NNI", while 3 falls to default and yields
        // null.
        switch (srcFieldValue) {
            case UNKOWN :
                return "";
            case UNI :
                return "UNI";
            case INNI :
                return "I-NNI";
            case NNI :
                return "NNI";
            default:
                return null;
        }
    }

    public Object onlyTranslateToSuper(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcFieldValue == null) {
            return null;
        }
        if (srcFieldValue instanceof Integer) {
            // An Integer is taken to be a code already and is returned without a range check, so 7
            // stays 7.
            return srcFieldValue;
        } else if (srcFieldValue instanceof String){
            return translateToSuper((String)srcFieldValue );
        }
        return null;
    }
}
