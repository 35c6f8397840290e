/*
 * Recursively walks an object by reflection and reorders its collection or array fields that carry
 * exactly one @Sort, optionally guided by a parallel regular object whose same-named field gives
 * the reference values. sort skips null, synthetic and scalar fields, sends containers to one of
 * two helpers and recurses into other objects. Each helper wraps the value and a SortContext
 * through the shared factory, and the wrapper calls sort back for every element with its regular
 * counterpart, so nesting is followed to any depth. Errors inside a helper are logged and only
 * that field is skipped.
 */
package com.huawei.netmatrix.unicbb.model.util.sort.sorter;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.util.sort.Sort;
import com.huawei.netmatrix.unicbb.model.util.sort.SortContext;
import com.huawei.netmatrix.unicbb.model.util.sort.container.impl.SortContainerWrapperFactoryImpl;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortConsumer;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapper;
import com.huawei.netmatrix.unicbb.model.util.sort.container.inf.SortContainerWrapperFactory;
import com.huawei.netmatrix.unicbb.model.util.sort.generator.KeyNamesGenerator;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;
import com.huawei.netmatrix.unicbb.model.util.sort.utils.FieldUtil;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DefaultSorter implements Sorter {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSorter.class);
    
    private final SortContainerWrapperFactory sortContainerWrapperFactory = SortContainerWrapperFactoryImpl.getInstance();

    @Override
    public void sort(Object data) throws ServiceException {
        // With no regular object, every regular value read below is null because FieldUtil returns
        // null for a null container.
        sort(data, null);
    }
    
    @Override
    public void sort(Object data, Object regular) throws ServiceException {
        // data must be non-null; only fields declared on its own class are visited, not inherited
        // ones.
        Field[] fields = data.getClass().getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            Object fieldValue = FieldUtil.getFieldValue(data, fieldName);
            Object regularValue = FieldUtil.getFieldValue(regular, fieldName);
            if (!validate(field, fieldValue)) {
                continue;
            }
            //深度遍历，递归解析各个字段
            if (!FieldUtil.createJudger(field).hasSortAnno()) {
                // Without a single @Sort, a collection or array only has its elements visited and
                // is never reordered.
                if (FieldUtil.createJudger(field).aCollectionOrArray()) {//没有排序注解的数组及集合类型的域
                    dealwithNoAnnotatedArray(field, fieldName, fieldValue, regularValue);
                } else {//没有排序注解且不需要排序的域，直接遍历了
                    sort(fieldValue, regularValue);
                }
            } else if (FieldUtil.createJudger(field).aCollectionOrArray()){//有排序注解，且是集合或者数组类型的域
                dealwithAnnotatedArray(field, fieldName, fieldValue, regularValue);
            }
        }
    }
    
    /**
     * Synthetic fields, null values and String, enum or primitive-wrapper values are leaves and
     * are not traversed.
     */
    private boolean validate(Field field, Object fieldValue) {
        if (field.isSynthetic()) {
            return false;
        }
        if (fieldValue == null) {
            return false;
        }
        if (isPrimitiveType(fieldValue)) {
            return false;
        }
        return true;
    }
    
    private boolean isPrimitiveType(Object obj) {
        if (obj instanceof String || obj instanceof Enum) {
            return true;
        }
        return obj.getClass().isPrimitive() || ClassUtils.isPrimitiveOrWrapper(obj.getClass());
    }

    private void dealwithAnnotatedArray(Field field, String fieldName, Object fieldValue, Object regularValue) {
        Sort[] sortAnnos = field.getDeclaredAnnotationsByType(Sort.class);
        Sort sort = sortAnnos[0];
        try {
            String[] keys = sortAnnos[0].keys();
            // Explicit keys win; when they are empty the keysGenerator class is created through
            // its no-argument constructor and derives key names from the field value.
            if (ArrayUtils.isEmpty(sortAnnos[0].keys())) {//先试着使用通用的key生成类来获取
                @SuppressWarnings("unchecked")
                KeyNamesGenerator generator = ((Class<KeyNamesGenerator>)sortAnnos[0].keysGenerator()).newInstance();
                try {
                    keys = generator.getCommonKeyNames(fieldValue);
                } catch (EmptyListException e) {//啥也获取不到，直接返回
                    // With no key names the field is neither sorted nor traversed.
                    return;
                }
            }
            SortContext ctx = new SortContext(keys, regularValue, fieldValue);
            SortContainerWrapper sortContainerWrapper = sortContainerWrapperFactory.create(ctx);
            if (sortContainerWrapper == null) {
                LOGGER.error("failed to create container wrapper");
                return;
            }                   
            //实例化策略类
            Object[] ctorArgs = new Object[] {ctx};
            // The rule class needs a public constructor taking a SortContext, otherwise the
            // NoSuchMethodException is logged below.
            AbstractRule rule = sort.rule().getConstructor(SortContext.class).newInstance(ctorArgs);
            // The container is reordered first, then foreach passes each element and its regular
            // counterpart back to sort.
            sortContainerWrapper.sortByRule(rule);//对容器进行排序
            sortContainerWrapper.foreach(rule, new SortConsumer() {//遍历对象
                        public void consume(Object data, Object regular) throws ServiceException {
                            sort(data, regular);
                        }
            });
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
            | NoSuchMethodException | SecurityException | ServiceException e) {
            // Catching here, including a ServiceException from a nested sort, lets the caller's
            // loop go on to the remaining fields.
            LOGGER.error("Failed to sort {}.{}.Exception:{}", field.getDeclaringClass().getSimpleName(), fieldName,
                ExceptionStackLogger.getCallStack(e));
        }
    }

    private void dealwithNoAnnotatedArray(Field field, String fieldName, Object fieldValue, Object regularValue) {
        try {
            // For a Collection the component type is null, which isPrimitiveOrWrapper treats as
            // false, so collections go on to traversal; arrays of primitives or wrappers stop
            // here.
            Class<?> componentClazz = fieldValue.getClass().getComponentType();//获取数组元素类型
            if (ClassUtils.isPrimitiveOrWrapper(componentClazz)) {//基本数组元素不需要遍历
                return;
            }
            SortContext ctx = new SortContext(null, regularValue, fieldValue);
            SortContainerWrapper sortContainerWrapper = sortContainerWrapperFactory.create(ctx);
            if (sortContainerWrapper == null) {
                LOGGER.error("failed to create container wrapper");
                return;
            }
            // A null rule and no sortByRule call mean elements are visited in their current order.
            sortContainerWrapper.foreach(null, new SortConsumer() {//遍历
                            public void consume(Object data, Object regular) throws ServiceException {
                                sort(data, regular);
                            }
                        });
        } catch (IllegalArgumentException | SecurityException | ServiceException e) {
            LOGGER.error("Failed to sort {}.{}.{}", field.getDeclaringClass().getSimpleName(), fieldName, ExceptionStackLogger.getCallStack(e));
        }
    }


}
