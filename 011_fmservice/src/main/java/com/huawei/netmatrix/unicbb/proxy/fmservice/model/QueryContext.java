package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 告警高级查询上下文
 *
 */
@Getter
@Setter
public class QueryContext {

    /**
     * 过滤规则名
     */
    private List<QFilterElement> filters;

    /**
     * 过滤规则表达式
     */
    private String expression;
}
