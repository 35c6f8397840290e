package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 参考filters规范
 *
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class QFilterElement {

    /**
     * 过滤规则名称
     */
    private String name;

    /**
     * 告警属性字段
     */
    private String field;

    /**
     * 过滤规则操作符，支持比较操作符、包含操作符，和多个规则之间的布尔运算符，参见filtes-operator
     *
     */
    private String operator;

    /**
     * 过滤规则对应的告警属性字段的值
     */
    private List<String> values;
}
