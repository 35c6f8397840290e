/*
 * Holds one node of a nested query filter: a logical operator, a list of single-property
 * conditions and a list of child filters, so a tree of Filter objects describes a boolean
 * condition. Callers add conditions with addFilter or addEqualsFilter, which go through addSimple,
 * and nest nodes with addComplex. Both lists start null and are created on the first add. The two
 * static converters rename properties in the direct children, in place. equals and hashCode
 * compare all three fields, so two trees built separately with the same content are equal.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public final class Filter {
    /**
     * Stored as the plain string from the enum's toString, here "and"; setLogOp accepts any string
     * without checking it against LogOp.
     */
    private String logOp = Constants.LogOp.AND.toString();
    private List<PropertyFilterCondition<?>> simple;
    private List<Filter> complex;


    /**
     * method convertFilter
     * 转换复合条件中的字段名称，将"."转换为"__"
     * @param f
     * @return f
     */
    public static Filter convertFilter(Filter f) {

        // A null f throws NullPointerException here, and the simple list of f itself is never
        // renamed.
        List<Filter> complexList = f.getComplex();

        if (null == complexList || CollectionUtils.isEmpty(complexList)){
            return f;
        }
        // Only the direct children in complex are rewritten, in place, and the same instance is
        // returned. Deeper levels are left alone, and a child whose simple list is null is
        // skipped.
        complexList.parallelStream().filter(l -> null != l.getSimple()).forEach(l->{
            l.getSimple().parallelStream().forEach(n->{
                String property = n.getName();
                // replaceAll takes a regex, so the dot is escaped and every dot is replaced, e.g.
                // "port.name.x" becomes "port__name__x". A condition whose name is null makes
                // contains throw NullPointerException.
                if (property.contains(".")){
                    n.setName(property.replaceAll("\\.","__"));
                }
            });
        });
        return f;
    }

    /**
     * method convertReportFilter
     * 转换复合条件中的字段名称，将"."转换为"__"，将"resId"转换为"id"
     * @param f
     * @return f
     */
    public static Filter convertReportFilter(Filter f) {

        List<Filter> complexList = f.getComplex();
        if (null == complexList || CollectionUtils.isEmpty(complexList)){
            return f;
        }
        // Walks the children the same way as convertFilter, in place and only one level deep, with
        // one extra rename.
        complexList.parallelStream().filter(l -> null != l.getSimple()).forEach(l->{
            l.getSimple().parallelStream().forEach(n->{
                String property = n.getName();
                if (property.contains(".")){
                    n.setName(property.replaceAll("\\.","__"));
                }
                // Tested against the name read before the dot rewrite, so it matches only the
                // exact name "resId", which becomes "id"; "resId.x" becomes "resId__x" and is not
                // turned into "id".
                if ("resId".equals(property)){
                    n.setName("id");
                }
            });
        });
        return f;
    }

    public String getLogOp() {
        return logOp;
    }

    public void setLogOp(String logOp) {
        this.logOp = logOp;
    }

    public List<PropertyFilterCondition<?>> getSimple() {
        return simple;
    }

    public void setSimple(List<PropertyFilterCondition<?>> simple) {
        this.simple = simple;
    }

    public <T> void addSimple(PropertyFilterCondition<T> rssQueryParamSimple) {
        // The list is created on first use, so getSimple returns null until a condition is added
        // or set.
        if (this.simple == null) {
            this.simple = new ArrayList<PropertyFilterCondition<?>>();
        }
        this.simple.add(rssQueryParamSimple);
    }

    public List<Filter> getComplex() {
        return complex;
    }

    public void setComplex(List<Filter> complex) {
        this.complex = complex;
    }

    public void addComplex(Filter rssQueryParamComplex) {
        if (complex == null) {
            complex = new ArrayList<Filter>();
        }
        complex.add(rssQueryParamComplex);
    }

    /**
     * addFilter
     * <p>
     * <p/>
     * Description 增加单个属性的条件
     *
     * @param property
     * @param value
     * @param oper
     */
    public void addFilter(final String property, final Object value,
                          String oper) {
        // A null value drops the condition silently, so a filter built from optional inputs only
        // constrains the properties that were given.
        if (value == null) {
            return;
        }

        PropertyFilterCondition<Object> rssQueryParamSimple = new PropertyFilterCondition<Object>(
                property, value);

        // The operator is kept as a string, e.g. Constants.Operator.NOT_IN.toString() gives "not
        // in".
        rssQueryParamSimple.setOperator(oper);
        this.addSimple(rssQueryParamSimple);
    }

    public void addEqualsFilter(final String property, final Object value) {

        this.addFilter(property, value, Constants.Operator.EQUAL.toString());
    }



    /**
     * @return String
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Filter(logOp=" + this.getLogOp() + ", simple="
                + this.getSimple() + ", complex=" + this.getComplex() + ")";
    }

    /**
     * method equals
     *
     * @param obj
     * @return boolean
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Filter)) {
            return false;
        }
        final Filter other = (Filter) obj;

        final Object thisLogOp = this.getLogOp();
        final Object otherLogOp = other.getLogOp();
        if (thisLogOp == null ? otherLogOp != null : !thisLogOp
                .equals(otherLogOp)) {
            return false;
        }
        final Object thisSimple = this.getSimple();
        final Object otherSimple = other.getSimple();
        if (thisSimple == null ? otherSimple != null : !thisSimple
                .equals(otherSimple)) {
            return false;
        }
        final Object thisComplex = this.getComplex();
        final Object otherComplex = other.getComplex();
        if (thisComplex == null ? otherComplex != null : !thisComplex
                .equals(otherComplex)) {
            return false;
        }
        return true;
    }

    /**
     * method hashCode
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with 59 as the multiplier and 43 for a null field.
        // Every field is mutable, so changing a filter after it is stored in a hash set or used as
        // a map key changes its hash.
        final int PRIME = 59;
        int result = 1;
        final Object $logOp = this.getLogOp();
        result = result * PRIME + ($logOp == null ? 43 : $logOp.hashCode());
        final Object $simple = this.getSimple();
        result = result * PRIME + ($simple == null ? 43 : $simple.hashCode());
        final Object $complex = this.getComplex();
        result = result * PRIME + ($complex == null ? 43 : $complex.hashCode());
        return result;
    }

}
