/*
 * Derives sort key names from a container's element type. Primitive, wrapper and String elements
 * get a single marker key, which the wrappers read as natural ordering. Other types get the name
 * of their first declared field. Null data, non-container data or an unknown element type gets no
 * keys.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.generator;

import com.huawei.netmatrix.unicbb.model.util.sort.sorter.EmptyListException;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.springframework.util.CollectionUtils;

/**
 * 当元素为常用类型（包装类也算）时，返回特殊标记，表示直接比较即可。
 * 否则获取其元素类型的第一个字段名，但不一定正确。
 * */
public class DefaultKeyNamesGenerator implements KeyNamesGenerator {
    //get valid field names for sort
    @Override
    public String[] getCommonKeyNames(Object data) throws EmptyListException {
        Class<?> componentClazz = getComponentClass(data);
        if (componentClazz == null) {
            return new String[0];
        }
        //for primitive, Wrapper or String classes
        if (ClassUtils.isPrimitiveOrWrapper(componentClazz) || componentClazz == String.class) {
            return new String[]{"vpnrestore-primitive-type"};
        }
        // getDeclaredFields returns fields in no guaranteed order, so the field picked as key may
        // not be the first one written in the class.
        Field[] subfields = componentClazz.getDeclaredFields();
        if (ArrayUtils.isEmpty(subfields)) {
            return new String[0];
        }
        Field firstSubField = subfields[0];
        if (firstSubField == null) {
            return new String[0];
        }

        return new String[]{firstSubField.getName()};
    }

    private Class<?> getComponentClass(Object data) throws EmptyListException {
        if (data == null) {
            return null;
        }

        Class<?> componentClazz;
        if (data.getClass().isArray()) {
            // For arrays the declared component type is used, e.g. Integer[] gives Integer, even
            // when the array is empty.
            componentClazz = data.getClass().getComponentType();
        } else if (data instanceof Collection) {
            Collection<?> collection = (Collection<?>) data;
            if (CollectionUtils.isEmpty(collection)) {
                // An empty collection raises EmptyListException instead of returning no keys.
                throw new EmptyListException("");
            }
            // The element type is the class of the first non-null element; a collection holding
            // only nulls yields null and therefore no keys.
            componentClazz = collection.stream()
                    .filter(Objects::nonNull)
                    .map(Object::getClass)
                    .findFirst()
                    .orElse(null);
        } else {
            return null;
        }

        return componentClazz;
    }
}
