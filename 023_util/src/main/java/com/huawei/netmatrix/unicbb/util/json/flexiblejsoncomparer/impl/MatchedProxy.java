/*
 * Relaxes property comparison using two sections of a strategy file. One is a map from a common
 * property path to groups of values that count as equal; the other is a list of common paths to
 * skip. createProxy reads both sections and returns null when neither has entries. isMatched then
 * judges a single property result, and isIgnore decides whether a path is skipped. Both first
 * convert paths with JsonPathUtil.transJsonPathToCommon, so configured keys must be in that common
 * form.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CommonCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IAtomPropertyComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.property.AtomProperty;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.util.JsonPathUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 允许部分属性&不同场景下是不同的值数据
 * 
 */
public final class MatchedProxy implements IMatchedProxy
{
    /**
     * 可比较对象类型
     * 
     * 
     */
    enum MatchedType
    {
        /**
         * A group containing this name matches any pair of values.
         */
        ANYMATCHED,
        
        /**
         * A group containing this name matches whenever at least one side is null.
         */
        NULLMATCHED
    }
    
    /**
     * 属性匹配策略key
     */
    private static final String MATCHED_STRATEGY = "MatchStrategy";
    
    /**
     * 忽略匹配策略key
     */
    private static final String IGNORE_PROPERTIES = "IgnoreProperties";
    
    /**
     * 匹配策略
     */
    private final Map<String, Object> matchStrategy;
    
    /**
     * 忽略的属性列表
     */
    private final List<String> ignoreProperties;
    
    /**
     * 忽略匹配策略构造器
     * 
     * @param matchStrategy 匹配策略
     * @param ignoreProperties 忽略的属性列表
     */
    private MatchedProxy(Map<String, Object> matchStrategy, List<String> ignoreProperties)
    {
        this.matchStrategy = matchStrategy;
        this.ignoreProperties = ignoreProperties;
    }
    
    /*
     * (non-Javadoc)
     * @see IMatchedProxy#isMatched(IAtomPropertyComparedResult, ComparedRuleType)
     */
    @Override
    public boolean isMatched(IAtomPropertyComparedResult result, ComparedRuleType type)
    {   
        /** Json格式的通用路径 */
        AtomProperty baseValue = result.getBaseValue();
        AtomProperty actualValue = result.getActualValue();
        // The base side's path is used when a base value exists; otherwise the actual side's path
        // is used.
        String propertyPath = null != baseValue ? baseValue.getPath() : actualValue.getPath();
        String commonPath = JsonPathUtil.transJsonPathToCommon(propertyPath);
        
        // Paths without a configured entry fall back to the plain equality of the result for the
        // given rule type.
        if (!matchStrategy.keySet().contains(commonPath))
        {
            return result.isEqual(type);
        }
        
        // Configured groups only widen matching, because values that are already equal pass before
        // any group is consulted.
        if (result.isEqual(type))
        {
            return true;
        }
        
        /** Json格式的baseNode属性值 */
        Object baseObjectValue = null != baseValue ? baseValue.getValue() : null;
        
        // In UNIDIRECTIONAL mode a property missing on the base side is accepted without
        // consulting the groups.
        if (null == baseObjectValue && ComparedRuleType.UNIDIRECTIONAL == type)
        {
            return true;
        }
        
        /** Json格式的actualNode属性值 */
        Object actualObjectValue = null != actualValue ? actualValue.getValue() : null;
        // The configured value is cast as a list of lists, where each inner list is one group of
        // interchangeable values.
        List<List<Object>> propertyMatch = (List<List<Object>>)matchStrategy.get(commonPath);
        return canMatched(propertyMatch, baseObjectValue, actualObjectValue);
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IMatchedProxy#isIgnore(IPath)
     */
    @Override
    public boolean isIgnore(IPath fullPath)
    {
        // The base path is preferred, and the actual path is used only when the base path is
        // blank.
        String commonPath = StringUtils.isNotBlank(fullPath.getBasePath())
            ? JsonPathUtil.transJsonPathToCommon(fullPath.getBasePath()) : JsonPathUtil
                .transJsonPathToCommon(fullPath.getActualPath());
        // Matching is by exact membership of the converted path; this method does no prefix or
        // wildcard handling.
        return ignoreProperties.contains(commonPath);
    }
    
    /**
     * 是否可以匹配
     * 
     * @param matchedItems 匹配列表
     * @param objectA baseNode属性值
     * @param objectB actualNode属性值
     * @return 若可以匹配 则返回是true
     */
    private boolean canMatched(List<List<Object>> matchedItems, Object objectA, Object objectB)
    {
        // Groups are tried in order and the first one that accepts the pair decides; the result is
        // false only when no group accepts.
        for (List<Object> singleMatchedStrategy : matchedItems)
        {
            if (singleMatchedStrategy.contains(MatchedType.ANYMATCHED.name()))
            {
                return true;
            }
            
            // A group naming UNIDIRECTIONAL accepts a missing base value whatever rule type is
            // actually in use.
            if (singleMatchedStrategy.contains(ComparedRuleType.UNIDIRECTIONAL.name()) && (null == objectA))
            {
                return true;
            }
            
            if (singleMatchedStrategy.contains(MatchedType.NULLMATCHED.name()) && (null == objectA || null == objectB))
            {
                return true;
            }
            
            // Both values must appear in the same group, compared with equals. For example, the
            // group ["A","B"] accepts base "A" with actual "B" but rejects "A" with "C", and a
            // String "1" does not match an Integer 1.
            if (singleMatchedStrategy.contains(objectA) && singleMatchedStrategy.contains(objectB))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 产出忽略proxy
     * 
     * @param strategyFileName 数组匹配策略配置文件
     * @return 比较代理逻辑
     * @throws CommonCompareException 通用比较异常
     */
    @SuppressWarnings({"unchecked"})
    public static MatchedProxy createProxy(String strategyFileName)
        throws CommonCompareException
    {
        try
        {
            Map<String, Object> strategyMapInput = (Map<String, Object>)CompareConfigerMgr.getInstance()
                .readStrategy(strategyFileName, MATCHED_STRATEGY);
            
            Object ignoreSection = CompareConfigerMgr.getInstance().readStrategy(strategyFileName, IGNORE_PROPERTIES);
            // An IgnoreProperties section that is missing or is not a list is treated as an empty
            // list.
            List<String> ignoreProperties = ignoreSection instanceof List ? (List<String>)ignoreSection : new ArrayList<>();
            
            // Callers must handle a null proxy, which means the file configures nothing to relax
            // or skip.
            if (strategyMapInput.isEmpty() && CollectionUtils.isEmpty(ignoreProperties))
            {
                /** 没有需要匹配或忽略的属性，无需代理 */
                return null; // [s_coverage_ignore]
            }
            return new MatchedProxy(strategyMapInput, ignoreProperties);
        }
        catch (IOException ioe)
        {
            // Unlike the executor's file read, this keeps the IOException as the cause.
            throw new CommonCompareException("read strategy file failed!", ioe);
        }
    }
}
