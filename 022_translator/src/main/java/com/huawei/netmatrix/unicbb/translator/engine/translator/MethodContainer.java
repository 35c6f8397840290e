/*
 * Caches getter and setter Method lookups per class name and field name, and checks translation
 * rules against the fields of a source class and a sink class. findGetMethod and findSetMethod
 * consult their own two-level cache first and otherwise ask TranslatorUtil. They store only
 * methods that were found, so a field without an accessor is searched again on every call.
 * checkRules throws NoSuchFieldException on the first rule whose destination or source names do
 * not match the classes' fields.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class MethodContainer {

    /**
     * Prefix for the exception message; the rule's toString follows it.
     */
    private static final String RULE_CONFIGURED_INVALID = "Rule configured invalid: ";

    /**
     * The outer key is the class name and the inner key the field name; entries are shared by
     * every caller of this instance.
     */
    private final ConcurrentMap<String, ConcurrentMap<String, Method>> getMethodCache = new ConcurrentHashMap<>();
    private final ConcurrentMap<String, ConcurrentMap<String, Method>> setMethodCache = new ConcurrentHashMap<>();

    public Method findGetMethod(Class<?> clazz, Field field) {
        String clzName = clazz.getName();
        String fieldName = field.getName();
        if (getMethodCache.containsKey(clzName) && getMethodCache.get(clzName).containsKey(fieldName)) {
            return getMethodCache.get(clzName).get(fieldName);
        }
        Method getMethod = TranslatorUtil.findGetMethod(clazz, field);
        if (getMethod != null) {
            putIntoCache(clzName, fieldName, getMethod, getMethodCache);
            return getMethod;
        }
        return null;
    }

    private void putIntoCache(String clzName, String fieldName, Method method, ConcurrentMap<String, ConcurrentMap<String, Method>> methodCache) {
        // Adds to the class's existing inner map, or creates one holding this entry.
        if (methodCache.containsKey(clzName)) {
            methodCache.get(clzName).put(fieldName, method);
        } else {
            ConcurrentMap<String, Method> map = new ConcurrentHashMap<>();
            map.put(fieldName, method);
            methodCache.put(clzName, map);
        }
    }

    public Method findSetMethod(Class<?> clazz, Field field) {
        String clzName = clazz.getName();
        String fieldName = field.getName();
        if (setMethodCache.containsKey(clzName) && setMethodCache.get(clzName).containsKey(fieldName)) {
            return setMethodCache.get(clzName).get(fieldName);
        }
        Method setMethod = TranslatorUtil.findSetMethod(clazz, field);
        if (setMethod != null) {
            putIntoCache(clzName, fieldName, setMethod, setMethodCache);
            return setMethod;
        }
        return null;
    }

    public void checkRules(Class<?> srcClz, Class<?> snkClz, List<TranslatorRule> rules) throws NoSuchFieldException {
        List<Field> srcFields = TranslatorUtil.getFields(srcClz);
        List<Field> snkFields = TranslatorUtil.getFields(snkClz);

        Set<String> srcNames = srcFields.stream().map(Field::getName).collect(Collectors.toSet());
        Set<String> snkNames = snkFields.stream().map(Field::getName).collect(Collectors.toSet());

        // Every rule's dest must name a sink field; the branches differ only in how the src names
        // are checked.
        for (TranslatorRule rule : rules) {
            // An empty src names no source field, so only the destination is checked.
            if (StringUtils.isEmpty(rule.getSrc())) {
                checkContainsName(rule, snkNames.contains(rule.getDest()));
            } else if (rule.getSrc().indexOf('.') > -1) {
                if (checkSrcTypeAndDstExist(srcClz, snkNames, rule)) {
                    continue;
                }
                String src = rule.getSrc().split("\\.")[0];
                checkContainsName(rule, srcNames.contains(src));
            } else if (rule.getSrc().indexOf(',') > -1) {
                if (checkSrcTypeAndDstExist(srcClz, snkNames, rule)) {
                    continue;
                }
                // Names are split on commas without trimming, so "x, y" looks for a field named "
                // y".
                Collection<String> names = Arrays.asList(rule.getSrc().split("\\,"));
                checkContainsName(rule, srcNames.containsAll(names));
            } else {
                if (checkSrcTypeAndDstExist(srcClz, snkNames, rule)) {
                    continue;
                }
                checkContainsName(rule, srcNames.contains(rule.getSrc()));
            }

        }
    }

    private void checkContainsName(TranslatorRule rule, boolean contains) throws NoSuchFieldException {
        if (!contains) {
            throw new NoSuchFieldException(RULE_CONFIGURED_INVALID + rule);
        }
    }

    /**
     * Checks the destination first, so it may throw before returning.
     */
    private boolean checkSrcTypeAndDstExist(Class<?> srcClz, Set<String> snkNames, TranslatorRule rule) throws NoSuchFieldException {
        checkContainsName(rule, snkNames.contains(rule.getDest()));
        // True when srcClz is Map, implements it, or is Object. In that case, source names are not
        // checked because keys are not fields.
        return Map.class.isAssignableFrom(srcClz) || srcClz.isAssignableFrom(Map.class);
    }
}
