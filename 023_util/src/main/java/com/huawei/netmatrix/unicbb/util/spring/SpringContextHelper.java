package com.huawei.netmatrix.unicbb.util.spring;

import com.google.common.collect.Maps;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/** Spring context util */
@Component
public final class SpringContextHelper {
    /**
     * sub application context map
     */
    private static final Map<String, ApplicationContext> SUB_APPLICATION_CONTEXTS = Maps.newConcurrentMap();

    /**
     * application context
     */
    private static ApplicationContext applicationContext;

    /**
     * application context threadlocal key
     */
    private static final ThreadLocal<String> APPLICATION_CONTEXT_KEY_THREADLOCAL = new ThreadLocal<>();

    /**
     * flag for rewriting application context
     */
    private static boolean rewritable = true;

    @Resource(name = "applicationContextHelper")
    private ApplicationContextHelper applicationContextHelper;

    /** Gets application context
     * @return ApplicationContext */
    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * Set applicationContext
     *
     * @param applicationContext application context
     */
    private static void setApplicationContext(ApplicationContext applicationContext) {
        // The first context is always stored; after that it is replaced only while rewritable is
        // true.
        if (!Objects.isNull(SpringContextHelper.applicationContext) && !rewritable) {
            return;
        }
        SpringContextHelper.applicationContext = applicationContext;
    }

    /**
     * Gets bean from application context with given beanName
     *
     * @param beanName beanName
     * @return Object
     */
    public static Object getBean(String beanName) {
        // Requires init to have set the context first, otherwise applicationContext is still null
        // here.
        return applicationContext.getBean(beanName);
    }

    /**
     * Gets the Bean from the sub application context
     *
     * @param subCtxKey sub application context key
     * @param beanName beanName
     * @param <T> genericity
     * @return bean
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String subCtxKey, String beanName) {
        ApplicationContext subCtx = getSubApplicationContext(subCtxKey);
        // Falls back to the main context when the sub context is absent or does not contain the
        // bean.
        if (subCtx != null && subCtx.containsBean(beanName)) {
            return CastUtil.castModel(subCtx.getBean(beanName));
        }

        return CastUtil.castModel(getBean(beanName));
    }


    /**
     * Gets the bean of the specified type
     *
     * @param beanClass Type
     * @param <T> return type
     * @return T
     */
    public static <T> T getBean(Class<T> beanClass) {
        // The thread's key selects a sub context by prefix; when one matches, the main context is
        // not consulted, even if the bean lives only there.
        ApplicationContext subApplicationContext = getServiceApplicationContext(getApplicationContextKey());
        if (subApplicationContext != null) {
            return subApplicationContext.getBean(beanClass);
        }

        return applicationContext.getBean(beanClass);
    }

    /** Gets Bean
     * @param beanClass Class
     * @param <T> T
     * @return Map<String, T> */
    public static <T> Map<String, T> getBeanOfType(Class<T> beanClass) {
        return applicationContext.getBeansOfType(beanClass);
    }

    public static void setRewritable(boolean rewritable) {
        SpringContextHelper.rewritable = rewritable;
    }

    /**
     * Add sub application context
     *
     * @param key   subApplicationContext's key
     * @param subApplicationContext   application context
     */
    public static void addSubApplicationContext(String key, ApplicationContext subApplicationContext) {
        // The backing map is a ConcurrentHashMap, so null keys and values are rejected. A later
        // put with the same key replaces the earlier context.
        SUB_APPLICATION_CONTEXTS.put(key, subApplicationContext);
    }

    /** Gets sub application context
     * @param key key
     * @return ApplicationContext */
    public static ApplicationContext getSubApplicationContext(String key) {
        return SUB_APPLICATION_CONTEXTS.get(key);
    }

    /** Removes sub application context
     * @param key key
     * @return ApplicationContext */
    public static ApplicationContext removeSubApplicationContext(String key) {
        return SUB_APPLICATION_CONTEXTS.remove(key);
    }

    /**
     * Takes the application context from the helper bean
     */
    @PostConstruct
    public void init() {
        // Runs after the helper bean is injected; without that bean the static context stays as it
        // was.
        if (applicationContextHelper != null) {
            setApplicationContext(applicationContextHelper.getApplicationContext());
        }
    }

    /** Gets service application context
     * @param keyPattern keyPattern
     * @return ApplicationContext */
    public static ApplicationContext getServiceApplicationContext(String keyPattern) {
        if (StringUtils.isEmpty(keyPattern)) {
            return null;
        }

        // Map iteration order is unspecified, so when several keys share the prefix, which one is
        // returned is not fixed.
        for (String key : SUB_APPLICATION_CONTEXTS.keySet()) {
            if (key.startsWith(keyPattern)) {
                return getSubApplicationContext(key);
            }
        }

        return null;
    }

    /** Gets application context key
     * @return String */
    public static String getApplicationContextKey() {
        return APPLICATION_CONTEXT_KEY_THREADLOCAL.get();
    }

    /** Sets application context key
     * @param key key */
    public static void setApplicationContextKey(String key) {
        // The key stays on this thread until removeApplicationContextKey is called, so on pooled
        // threads it carries over to later tasks.
        APPLICATION_CONTEXT_KEY_THREADLOCAL.set(key);
    }

    /**
     * Remove application context key
     */
    public static void removeApplicationContextKey() {
        APPLICATION_CONTEXT_KEY_THREADLOCAL.remove();
    }
}
