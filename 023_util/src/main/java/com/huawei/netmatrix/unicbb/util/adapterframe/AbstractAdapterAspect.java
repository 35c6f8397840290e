package com.huawei.netmatrix.unicbb.util.adapterframe;

import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * AdapterAspect
 * 
 */
public abstract class AbstractAdapterAspect {
    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAdapterAspect.class);
    
    /**
     * map for class.
     */
    private static final Map<String, Class<?>> CLASS_HASH_MAP = new ConcurrentHashMap<>();
    
    /**
     * actionPoint.
     */
    public abstract void actionPoint();
    /**
     * serviceAdapter.
     * 
     * @param joinPoint joinPoint
     * 
     * @param adapter adapter
     * 
     * @return result
     * 
     * @throws Throwable Throwable
     */
    @Around(value = "actionPoint() && @annotation(adapter)",argNames = "adapter")
    public Object serviceAdapter(final ProceedingJoinPoint joinPoint,final AdapterMethod adapter) throws Throwable {
        // An empty name (the thread-local default) means no adapter is active on this thread, so
        // the original method runs unchanged.
        String adapterName = AdapterTaskSessionContext.getAdapterName();
        if (StringUtils.isEmpty(adapterName)) {
            return joinPoint.proceed();
        }
        Object target = joinPoint.getTarget();
        String targetName = target.getClass().getName();
        String methodName = joinPoint.getSignature().getName();
        // The lookup key is the target's runtime class name plus the method name only, so
        // overloads with the same name share one config entry.
        Adapter adapterConfig = AdapterConfigure.getInstance().getAdapter(adapterName, targetName, methodName);
        
        // With no matching entry, or no method of that name on the adapter class, the call falls
        // through to the original method.
        if (adapterConfig != null) {
            Class<?> adapterClass = this.forClass(adapterConfig.getAdapterClass());
            // The adapter class must be a bean in the Spring context.
            Object obj = SpringContextHelper.getBean(adapterClass);
            Method adapterMethod = this.findMethod(adapterClass, adapterConfig.getAdapterMethod());
            if (adapterMethod != null) {
                LOGGER.warn("Invoke adapter class for: {}.{}()", adapterClass.getName(), adapterMethod.getName());
                // The intercepted arguments are passed unchanged, so the adapter method must
                // accept the same parameters. Its return value replaces the original result, and
                // the original method is not called. An exception thrown inside the adapter
                // is rethrown as the original exception.
                try {
                    return adapterMethod.invoke(obj, joinPoint.getArgs());
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        return joinPoint.proceed();
    }
    
    /**
     * class for.
     * @param className className
     * @return class
     * @throws ClassNotFoundException ClassNotFoundException
     */
    private Class<?> forClass(final String className) throws ClassNotFoundException {
        // Caches classes by name so Class.forName runs once per name. An unknown name throws
        // ClassNotFoundException out of the advice.
        if (!CLASS_HASH_MAP.containsKey(className)) {
            Class<?> adapterClass = Class.forName(className);
            CLASS_HASH_MAP.put(className, adapterClass);
        }
        return CLASS_HASH_MAP.get(className);
    }
    
    /**
     * method for.
     * @param clazz clazz
     * @param name name
     * @return method
     */
    private Method findMethod(final Class<?> clazz, final String name) {
        Assert.notNull(clazz, "Class must not be null");
        
        Assert.notNull(name, "Method name must not be null");
        // Walks up the superclass chain and returns the first declared method with this name,
        // ignoring parameter types. Interfaces are not searched.
        for (Class<?> searchType = clazz; searchType != null; searchType = searchType.getSuperclass()) {
            Method[] methods = searchType.getDeclaredMethods();
            for (Method method : methods) {
                if (name.equals(method.getName())) {
                    return method;
                }
            }
        }
        return null;
    }
}
