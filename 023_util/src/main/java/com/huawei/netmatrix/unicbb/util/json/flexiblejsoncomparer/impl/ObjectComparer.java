/*
 * Comparer for arbitrary Java objects, set up like JsonComparer. Its public no-argument
 * constructor lets CompareExecutor create it reflectively and give it a node pair.
 * buildSubComparer creates children through the private constructor, passing on the current rule
 * type and strategy. Its first generic argument is Object, which is the type CompareExecutor tests
 * node classes against.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.ObjectComparedNode;

import java.util.Map;

/**
 * 对象属性比较器
 * 
 */
public class ObjectComparer extends AbstractComparer<Object, ObjectComparedNode>
{
    /**
     * 对象属性比较器
     * 
     * @param baseNode 代匹配的jsonNode
     * @param actualNode 已经匹配的jsonNode
     * @param basePath 当前已经匹配到的路径
     * @param compareType 匹配模式
     * @param strategy 匹配策略
     * @throws NotMatchedException 不匹配异常
     */
    private ObjectComparer(Object baseNode,
        Object actualNode,
        IPath basePath,
        ComparedRuleType compareType,
        Map<String, String> strategy)
        throws NotMatchedException
    {
        // Child comparers get their path, rule type and strategy through the superclass
        // constructor, which may throw NotMatchedException to the caller of buildSubComparer.
        super(baseNode, actualNode, basePath, compareType, strategy);
    }
    
    /**
     * 构造器
     */
    public ObjectComparer()
    {
    }
    
    /*
     * (non-Javadoc)
     * @see AbstractComparer#buildSubComparer(Object, Object, IPath)
     */
    @Override
    protected AbstractComparer<Object, ObjectComparedNode> buildSubComparer(Object baseSideNode,
        Object actualSideNode,
        IPath subComparedPath)
        throws NotMatchedException
    {
        // Passing compareType and strategy on keeps every nested level under the rule type and
        // list-key strategy of the top-level comparison.
        return new ObjectComparer(baseSideNode, actualSideNode, subComparedPath, compareType, strategy); // [s_coverage_ignore]
    }
}
