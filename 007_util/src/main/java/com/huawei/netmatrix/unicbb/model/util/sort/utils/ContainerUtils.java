/*
 * Compares objects by a chosen set of key fields read reflectively, and finds where an object's
 * keys match inside a reference list.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.utils;

import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.CompareToBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ContainerUtils {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(ContainerUtils.class); 
    
    private ContainerUtils() {
        
    }
    
    /**
     * Returns the index of the first list element whose keys compare equal to o's; empty keys, a
     * non-List container or no match give Integer.MAX_VALUE, while a null o or a class without an
     * accessible no-argument constructor gives 0.
     */
    public static int indexOfRegular(Object o, String[] sortArrays, Object container) {
        if (o == null) {
            LOGGER.warn("Get index of regular, object is null, sortArrays:{}", Arrays.asList(sortArrays));
            return 0;
        }
        Object oTemp = null;
        try {
            oTemp = o.getClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.error("Caught an exception.{}", ExceptionStackLogger.getCallStack(e));
            return 0;
        }
        if (ArrayUtils.isEmpty(sortArrays)) {
            return Integer.MAX_VALUE;
        }

        List<String> keyFldNameLst = Arrays.asList(sortArrays);
        // Only key fields are copied into a fresh instance, so the probe compares on keys alone;
        // with keys {"name"} and o.name "b", a list [name a, name b] matches at index 1.
        for (Field tmpField : o.getClass().getDeclaredFields()) {
            if (keyFldNameLst.contains(tmpField.getName())) {
                Object tmpKeyFldValue = FieldUtil.getFieldValue(o, tmpField.getName());
                FieldUtil.setFieldValue(oTemp, tmpField.getName(), tmpKeyFldValue);
            }
        }

        if (container instanceof List<?>) {
            for (Object regular : (List<?>) container) {
                if (compareEx(oTemp, regular, sortArrays) == 0) {
                    return ((List<?>) container).indexOf(regular);
                }
            }
        }
        return Integer.MAX_VALUE;
    }
    
    /**
     * 按指定的key字段比较两个对象，任一方值为null的字段不参与比较
     * 
     * @param o1 Object
     * @param o2 Object
     * @param sortArrays String[]
     * @return int
     */
    public static int compareEx(Object o1, Object o2, String[] sortArrays) {
        CompareToBuilder compareToBuilder = new CompareToBuilder();
        for (String keyFldName : sortArrays) {
            Object keyFldValue1 = FieldUtil.getFieldValue(o1, keyFldName);
            Object keyFldValue2 = FieldUtil.getFieldValue(o2, keyFldName);
            
            // A key that is null on either side is skipped and so matches anything; if every key
            // is skipped the result is 0, meaning equal.
            if (keyFldValue1 == null || keyFldValue2 == null) {
                continue;
            }
            compareToBuilder.append(keyFldValue1, keyFldValue2);
        }
        return compareToBuilder.toComparison();
    }

}
