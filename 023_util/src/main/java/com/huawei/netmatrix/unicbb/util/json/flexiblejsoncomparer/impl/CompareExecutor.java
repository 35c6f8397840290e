/*
 * Picks a comparer class for a pair of nodes and runs it. The compare overloads each fill in
 * defaults: the SIMPLE rule type, no strategy, or a strategy read from a file. All of them end in
 * the form that takes both a rule type and a strategy map. That form asks createComparer to choose
 * a registered comparer by testing the class of the first non-null node against each comparer's
 * first generic type argument, then creates it reflectively, gives it a base/actual node pair from
 * ComparedNodeFactory and runs it. The static comparer list is filled by the constructor, which
 * the enum holder runs once.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CommonCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotSupportCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.ICompareExecutor;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.AbstractComparedNode;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行器
 * 
 */
public final class CompareExecutor implements ICompareExecutor
{
    /**
     * log
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CompareExecutor.class);
    
    /**
     * 支持的comparer模型数
     */
    private static final int SUPPORT_MODEL_NUM = 2;
    
    /**
     * 支持的动作
     */
    private static final List<Class<? extends AbstractComparer<?,?>>> SUPPORT_COMPARE_LIST = new ArrayList<>(SUPPORT_MODEL_NUM);
    
    /**
     * 数组key策略定义
     */
    private static final String LIST_KEY_STRATEGY = "ListKeyStrategy";
    
    /**
     * 构造器
     */
    private CompareExecutor()
    {
        /** 初始化比较器列表 */
        registComparerList();
    }
    
    /**
     * 初始化比较器列表
     */
    private void registComparerList()
    {
        // Registration order matters because findAvailableCompareClass keeps the last matching
        // class, so a class added later takes precedence over an earlier one that also matches.
        SUPPORT_COMPARE_LIST.add(JsonComparer.class);
        SUPPORT_COMPARE_LIST.add(ObjectComparer.class);
    }
    
    /**
     * 获取单例
     * 
     * @return 单例
     */
    public static CompareExecutor getInstance()
    {
        // The enum field is created when SingletonEnum is first initialized, so the constructor,
        // and with it the list registration, runs once per class loader however often this is
        // called.
        return SingletonEnum.INSTANCE.executorInstance;
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object, ComparedRuleType)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode, ComparedRuleType ruleType)
        throws CompareException
    {
        // A null strategy is passed on unchanged and reaches the comparer through
        // CastUtil.castMap.
        return compare(baseNode, actualNode, ruleType, null);
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode)
        throws CompareException
    {
        return compare(baseNode, actualNode, ComparedRuleType.SIMPLE);
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object, String)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode, String strategyFile)
        throws CompareException
    {
        // Delegates to the file-reading overload; note that its argument order puts the file name
        // before the rule type.
        return compare(baseNode, actualNode, strategyFile, ComparedRuleType.SIMPLE);
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object, String, ComparedRuleType)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode, String strategyFile, ComparedRuleType ruleType)
        throws CompareException
    {
        try
        {
            // Only the ListKeyStrategy section of the file is read and cast to a map, and that map
            // becomes the strategy the comparer receives.
            Map<String, Object> strategy = CastUtil.castMap(
                CompareConfigerMgr.getInstance().readStrategy(strategyFile, LIST_KEY_STRATEGY));
            return compare(baseNode, actualNode, ruleType, strategy);
        }
        catch (IOException ioe)
        {
            // The IOException is not attached as the cause, so only this message reaches the
            // caller.
            throw new CommonCompareException("read strategy file failed!");
        }
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object, Map)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode, Map<?, ?> strategy)
        throws CompareException
    {
        return compare(baseNode, actualNode, ComparedRuleType.SIMPLE, strategy);
    }
    
    /*
     * (non-Javadoc)
     * @see ICompareExecutor#compare(Object, Object, ComparedRuleType, Map)
     */
    @Override
    public <N> IComparedResult compare(N baseNode, N actualNode, ComparedRuleType ruleType, Map<?, ?> strategy)
        throws CompareException
    {
        try
        {
            // This returns null only when both nodes are null; an unsupported node type throws
            // instead.
            AbstractComparer<?, ?> comparer = createComparer(baseNode, actualNode);
            if (Objects.isNull(comparer))
            {
                // Input where both nodes are null ends here as an exception, after createComparer
                // has already logged a warning.
                throw new CommonCompareException("Failed to create Comparer");
            }
            
            return comparer.compare(ruleType, CastUtil.castMap(strategy));
        }
        catch (NotMatchedException nme)
        {
            // In QUICK mode a mismatch is not an error, and the result carried by the exception is
            // returned as a normal result; any other rule type rethrows it.
            if (ComparedRuleType.QUICK == ruleType)
            {
                return nme.getComparedResult();
            }
            
            throw nme;
        }
    }
    
    /**
     * 创建匹配的比较器
     * 
     * @param baseNode 基节点
     * @param actualNode 实际节点
     * @param <N> 比较的节点
     * @param <C> 已比较节点
     * @return 匹配的比较器
     * @throws CompareException 通用比较异常
     */
    @SuppressWarnings("unchecked")
    private static <N, C extends AbstractComparedNode<N>> AbstractComparer<N, C> createComparer(N baseNode,
        N actualNode)
        throws CompareException
    {
        if (null == baseNode && null == actualNode)
        {
            LOGGER.warn("no need compare for both baseNode and actualNode are null");
            
            return null;
        }
        
        // The base node's class decides the comparer, and the actual node's class is used only
        // when the base is null; for example, (null, someJsonNode) is matched by the JsonNode's
        // class.
        Class<?> comparedClassType = Objects.nonNull(baseNode) ? baseNode.getClass() : actualNode.getClass();
        Class<? extends AbstractComparer<?, ?>> matchedCompareClass = findAvailableCompareClass(comparedClassType);
        if (Objects.isNull(matchedCompareClass))
        {
            throw new NotSupportCompareException("Failed to find matched compare class");
        }
        
        try
        {
            // newInstance needs an accessible no-argument constructor, which each registered
            // comparer provides as a public constructor; the comparer gets its nodes through
            // initComparedData, not through constructor arguments.
            AbstractComparer<N, C> comparer = (AbstractComparer<N, C>)matchedCompareClass.newInstance();
            // The factory wraps each side separately, so a null side becomes a null-node wrapper
            // while the other side keeps its own node type.
            Pair<C, C> comparedPair = ComparedNodeFactory.getInstance().buildComparedNodePair(baseNode, actualNode);
            comparer.initComparedData(comparedPair);
            
            return comparer;
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            LOGGER.error("instance comparer {} failed!", matchedCompareClass.getName());
            throw new CommonCompareException("instance comparer " + matchedCompareClass.getName() + " failed!");
        }
    }
    
    /**
     * 获取可用的比较逻辑类型
     * 
     * @param comparedClassType 比较对象类型
     * @return 可用的比较逻辑类型
     */
    private static Class<? extends AbstractComparer<?, ?>> findAvailableCompareClass(Class<?> comparedClassType)
    {
        Class<? extends AbstractComparer<?, ?>> matchedCompareClass = null;
        // Every class is checked without stopping at the first match, and a later match overwrites
        // matchedCompareClass; the result stays null when nothing matches.
        for (Class<? extends AbstractComparer<?, ?>> compareClass : SUPPORT_COMPARE_LIST)
        {
            if (comparerMatched(compareClass, comparedClassType))
            {
                matchedCompareClass = compareClass;
            }
        }
        
        return matchedCompareClass;
    }
    
    /**
     * 判断比较对象类与比较逻辑类型是否匹配<br/>
     * 
     * @param compareClass 比较逻辑类型
     * @param naturalNodeClass 比较对象类型
     * @return 若比较对象的实现类为比较器的泛型类 或 比较对象的实现类为比较器的泛型类的子类 则返回true <br/>
     *         反之返回false
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static boolean comparerMatched(Class<? extends AbstractComparer<?, ?>> compareClass,
        Class<?> naturalNodeClass)
    {
        // Only the direct generic superclass is inspected. For JsonComparer that is
        // AbstractComparer<JsonNode, JsonComparedNode>, so its first argument, JsonNode, is tested
        // against the node class. A comparer whose superclass is not parameterized never matches.
        Type type = compareClass.getGenericSuperclass();
        if (type instanceof ParameterizedType)
        {
            Class superClass = (Class)((ParameterizedType)type).getActualTypeArguments()[0];
            // isAssignableFrom accepts the exact class and any subclass or implementation of it,
            // so a concrete Jackson ObjectNode matches JsonNode.
            return superClass.isAssignableFrom(naturalNodeClass);
        }
        
        return false;
    }
    
    /**
     * 内部类:用于实现执行器的单例
     */
    enum SingletonEnum
    {
        /**
         * 该实例对外
         */
        INSTANCE;
        
        /**
         * 执行器实例
         */
        private CompareExecutor executorInstance = new CompareExecutor();
    }
}
