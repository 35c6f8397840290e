/*
 * Comparer for Jackson JsonNode trees; the comparison itself comes from AbstractComparer, and this
 * class supplies only the node type and the way child comparers are made.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.NotMatchedException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IPath;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node.JsonComparedNode;

import java.util.Map;

/**
 * Json比较器
 * 
 * 
 */
public class JsonComparer extends AbstractComparer<JsonNode, JsonComparedNode>
{
    /**
     * Json比较器构造器
     * 
     * @param baseNode 基节点
     * @param actualNode 实际节点
     * @param basePath 基路径
     * @param compareType 比较模型
     * @param strategy 数组key策略
     * @throws NotMatchedException 不匹配异常
     */
    private JsonComparer(JsonNode baseNode,
        JsonNode actualNode,
        IPath basePath,
        ComparedRuleType compareType,
        Map<String, String> strategy)
        throws NotMatchedException
    {
        // Used only for child comparers: the path, rule type and strategy go to the superclass
        // constructor, whose NotMatchedException propagates to the caller of buildSubComparer.
        super(baseNode, actualNode, basePath, compareType, strategy);
    }
    
    /**
     * 构造方法 创建一个Json比较器
     */
    public JsonComparer()
    {   
    }
    
    /*
     * (non-Javadoc)
     * @see AbstractComparer#buildSubComparer(Object, Object, IPath)
     */
    @Override
    protected AbstractComparer<JsonNode, JsonComparedNode> buildSubComparer(JsonNode baseSideNode,
        JsonNode actualSideNode,
        IPath subComparedPath)
        throws NotMatchedException
    {
        // Children inherit this comparer's compareType and strategy fields, so the whole tree is
        // compared under one rule type and one list-key strategy, with only the nodes and path
        // changing at each level.
        return new JsonComparer(baseSideNode, actualSideNode, subComparedPath, compareType, strategy); // [s_coverage_ignore]
    }
    
}
