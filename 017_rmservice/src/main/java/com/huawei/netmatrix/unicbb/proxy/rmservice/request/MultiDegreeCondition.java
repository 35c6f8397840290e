/*
 * Holds one multi-degree query condition: a list of source ids, the source class name, a Filter
 * and a list of Relationship entries, with getters, setters and a lazy adder for relationships.
 * equals and hashCode compare all four fields. The filter part is therefore compared through
 * Filter.equals and its whole nested tree.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Class MultiDegreeCondition
 */
public final class MultiDegreeCondition {
    private List<String> sourceIds;
    private String sourceClassName;
    private Filter filter;
    /**
     * Stays null until addRelationships or setRelationships is called, so callers reading
     * getRelationships must handle null.
     */
    private List<Relationship> relationships;

    /**
     * addRelationships
     * @param relationship
     */
    public void addRelationships(Relationship relationship){
        // The list is created on the first add; later calls append to it, and duplicates and null
        // entries are kept.
        if (null==relationships){
            relationships=new ArrayList<>();
        }
        relationships.add(relationship);
    }

    /**
     * @description 重写equals方法
     * @see java.lang.Object#equals(java.lang.Object)
     * @param obj
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof MultiDegreeCondition)) {
            return false;
        } else {
            // There is only an instanceof check and no canEqual as in GraphQueryParam; because the
            // class is final, no subclass can break symmetry.
            MultiDegreeCondition other = (MultiDegreeCondition) obj;

            Object $sourceIds = this.getSourceIds();
            Object other$sourceIds = other.getSourceIds();
            // Each field follows the same null-safe rule: two nulls match, one null fails, and
            // otherwise the field's equals decides. sourceIds therefore compare by list content
            // and order.
            if ($sourceIds == null) {
                if (other$sourceIds != null) {
                    return false;
                }
            } else if (!$sourceIds.equals(other$sourceIds)) {
                return false;
            }

            Object $sourceClassName = this.getSourceClassName();
            Object other$sourceClassName = other.getSourceClassName();
            if ($sourceClassName == null) {
                if (other$sourceClassName != null) {
                    return false;
                }
            } else if (!$sourceClassName.equals(other$sourceClassName)) {
                return false;
            }

            // Delegates to Filter.equals, which compares logOp, simple and complex, recursing into
            // child filters.
            Object $filter = this.getFilter();
            Object other$filter = other.getFilter();
            if ($filter == null) {
                if (other$filter != null) {
                    return false;
                }
            } else if (!$filter.equals(other$filter)) {
                return false;
            }

            Object $relationships = this.getRelationships();
            Object other$relationships = other.getRelationships();
            if ($relationships == null) {
                if (other$relationships != null) {
                    return false;
                }
            } else if (!$relationships.equals(other$relationships)) {
                return false;
            }

            return true;
        }
    }


    /**
     * @description 重写hashCode 方法
     * @see java.lang.Object#hashCode()
     * @return int
     */
    @Override
    public int hashCode() {
        // Uses the same 59/43 scheme as Filter.hashCode over the four equals fields. For example,
        // with all fields null the steps give 102, 6061, 357642 and 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $sourceIds = this.getSourceIds();
        result = result * PRIME + ($sourceIds == null ? 43 : $sourceIds.hashCode());
        final Object $sourceClassName = this.getSourceClassName();
        result = result * PRIME + ($sourceClassName == null ? 43 : $sourceClassName.hashCode());
        final Object $filter = this.getFilter();
        result = result * PRIME + ($filter == null ? 43 : $filter.hashCode());
        final Object $relationships = this.getRelationships();
        result = result * PRIME + ($relationships == null ? 43 : $relationships.hashCode());
        return result;
    }

    /**
     * 设置 sourceIds 的值
     * @param sourceIds
     */
    public void setSourceIds(List<String> sourceIds) {
        // The list is stored as passed, so later changes by the caller show through this object
        // and alter its hash.
        this.sourceIds = sourceIds;
    }

    /**
     * 设置sourceClassName 的值
     * @param sourceClassName
     */
    public void setSourceClassName(String sourceClassName) {
        this.sourceClassName = sourceClassName;
    }

    /**
     * 设置filter 的值
     * @param filter
     */
    public void setFilter(Filter filter) {
        // A null filter is stored as is, and equals and hashCode treat it as a null field.
        this.filter = filter;
    }

    /**
     * 设置relationships 的值
     * @param relationships
     */
    public void setRelationships(List<Relationship> relationships) {
        this.relationships = relationships;
    }

    /**
     * 获取sourceIds 的值
     * @return sourceIds
     */
    public List<String> getSourceIds() {
        return this.sourceIds;
    }

    /**
     * 获取sourceClassName 的值
     * @return sourceClassName
     */
    public String getSourceClassName() {
        return this.sourceClassName;
    }

    /**
     * 获取filter 的值
     * @return filter
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * 获取relationships 的值
     * @return relationships
     */
    public List<Relationship> getRelationships() {
        return this.relationships;
    }
}
