/*
 * Wraps raw nodes into compared-node objects for the comparers. createComparedNode picks the
 * wrapper from the node's runtime type. buildComparedNodePair applies it to a base node and an
 * actual node and returns them as an immutable pair with the base on the left. CompareExecutor
 * takes such a pair from this singleton before initializing a comparer.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparedNodeFactory;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.AbstractComparedNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.JsonComparedNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.NullComparedNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.ObjectComparedNode;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 已比较的node对象 工厂类<br/>
 *
 */
public final class ComparedNodeFactory implements IComparedNodeFactory
{
    
    /**
     * 构造方法<br/>
     */
    private ComparedNodeFactory()
    {
    }
    
    /**
     * 返回factory单例
     * 
     * @return 返回factory单例
     */
    public static ComparedNodeFactory getInstance()
    {
        return SingletonEnum.INSTANCE.factoryInstance;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public <N, C extends AbstractComparedNode<N>> C createComparedNode(N naturalNode) 
    {
        // Null is checked first so that a missing side still yields a node object rather than
        // null.
        if (null == naturalNode)
        {
            // The casts to C in this method are unchecked, so C is whatever the caller expects,
            // and a type mismatch shows up only where the result is used.
            return (C)(new NullComparedNode<N>());
        }
        
        // Any Jackson JsonNode subtype gets the JSON wrapper; every other non-null value falls
        // through to the generic object wrapper.
        if (naturalNode instanceof JsonNode)
        {
            return (C)(new JsonComparedNode((JsonNode)naturalNode));
        }
        
        return (C)(new ObjectComparedNode(naturalNode));
    }
    
    /**
     * 创建Pair<baseNode, actualNode> 已比较对象<br/>
     * 
     * @param naturalNodeA baseNode
     * @param naturalNodeB actualNode
     * @param <N> 需要比较的对象
     * @param <C> 比较完成的对象
     * @return 返回一个Pair对象 <br/>
     */
    @Override
    public <N, C extends AbstractComparedNode<N>> Pair<C, C> buildComparedNodePair(N naturalNodeA,
        N naturalNodeB)
    {
        // Each side is wrapped independently, so the two wrappers can differ; for example,
        // (jsonNode, null) yields (JsonComparedNode, NullComparedNode).
        C compareNodeA = getInstance().createComparedNode(naturalNodeA);
        C compareNodeB = getInstance().createComparedNode(naturalNodeB);
        return new ImmutablePair<C, C>(compareNodeA, compareNodeB);
    }
    
    /**
     * 内部类:用于实现工厂的单例<br/>
     * 
     */
    enum SingletonEnum
    {
        /**
         * This single enum constant holds the factory, and the JVM creates it once on first use.
         */
        INSTANCE;
        
        /**
         * 工厂实例<br/>
         */
        private transient ComparedNodeFactory factoryInstance = new ComparedNodeFactory();
    }
    
}
