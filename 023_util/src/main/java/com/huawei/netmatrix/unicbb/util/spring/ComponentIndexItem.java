package com.huawei.netmatrix.unicbb.util.spring;

import java.util.Set;

/**
 * One line of a spring.components index: a class name and its stereotypes.
 */
public class ComponentIndexItem {
    private final String type;

    private final Set<String> stereotypes;

    public ComponentIndexItem(String type, Set<String> stereotypes) {
        this.type = type;
        this.stereotypes = stereotypes;
    }

    public String getType() {
        return type;
    }

    public Iterable<String> getStereotypes() {
        return stereotypes;
    }
}
