/*
 * Answers type questions about a single reflected field: whether its declared type is a collection
 * or an array, and whether it carries exactly one @Sort; negative answers are logged at info
 * level.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.utils;

import com.huawei.netmatrix.unicbb.model.util.sort.Sort;

import java.lang.reflect.Field;
import java.util.Collection;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FieldBeingnessJudger {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FieldBeingnessJudger.class);

    private final Field field;
    
    /**
     * Protected, so callers outside the package go through FieldUtil.createJudger.
     */
    protected FieldBeingnessJudger(Field field) {
        this.field = field;
    }
    
    public boolean aCollection() {
        // Uses the declared type, so a field typed Object that holds a list counts as neither
        // collection nor array.
        return Collection.class.isAssignableFrom(field.getType());
    }
    
    public boolean anArray() {
        return field.getType().isArray();
    }
    
    public boolean hasSortAnno() {
        Sort[] sortAnnos = field.getDeclaredAnnotationsByType(Sort.class);//返回满足需求的annotation
        // Both zero and several @Sort annotations count as absent.
        if (ArrayUtils.isEmpty(sortAnnos) || sortAnnos.length != 1) {
            LOGGER.info("{}.{} doesn't have any annotation at all", field.getType().getSimpleName(), field.getName());
            return false;
        } else {
            return true;
        }      
    }

    public boolean aCollectionOrArray() {
        if (aCollection() || anArray()) {
            return true;
        }
        LOGGER.info("Field [{}] of class {} is not a collection nor array", field.getName(), field.getType().getName());
        return false;
    }
}
