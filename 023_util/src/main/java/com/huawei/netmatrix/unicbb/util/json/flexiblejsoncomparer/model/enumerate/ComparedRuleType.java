/*
 * Comparison modes; the last two carry their own notes on one-way versus two-way equality.
 */
package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate;

public enum ComparedRuleType {
    QUICK,

    SIMPLE,

    SIMILARITY,

    /**
     * 检查base是否都在actual里面 模式
     * 只要包含在actual里面的就认为是相等
     */
    UNIDIRECTIONAL,

    /**
     * 检查base是否都和actual双向相等 模式
     */
    BIDIRECTIONAL;
}
