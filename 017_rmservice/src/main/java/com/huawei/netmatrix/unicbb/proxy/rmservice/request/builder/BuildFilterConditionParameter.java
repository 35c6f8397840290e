/*
 * Bundles the seven inputs of one filter-condition build into a single object created through the
 * nested builder, from the raw query parameters to the key mappings and target filters.
 * EnumFilterBuilder reads nceKeys and supportFilterField from it and expects each to hold the
 * super key it is asked about. Members are stored as given and stay settable after build, so
 * callers and builders holding the same maps or filters share their changes. Anything not set on
 * the builder is null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;

import java.util.List;
import java.util.Map;

/**
 * 查询条件作为参数来进行传递。
 *
 */
public class BuildFilterConditionParameter {

    /**
     * 查询条件。
     */
    private Map<String, String> queryPara;

    /**
     * 条件对象。
     */
    private Filter filter;

    /**
     * 查询字段。
     */
    private Map<String, SupportFilter> supportFilterField;

    /**
     * 查询对应nce字段集合。
     */
    private Map<String, List<String>> nceKeys;

    /**
     * 无需转换的字段。
     */
    private Map<String, String> ignoreMap;

    /**
     * 多层转换条件对象。
     */
    private Filter complex;

    /**
     * exclude模糊查询字段。
     */
    private Map<String, List<String>> excludeFilterMap;

    /**
     * Package-private; outside this package use builder(). Two pairs share a type, filter with
     * complex and nceKeys with excludeFilterMap, so a swap here or in build() still compiles and
     * only shows at run time.
     */
    BuildFilterConditionParameter(Map<String, String> queryPara, Filter filter,
                                  Map<String, SupportFilter> supportFilterField, Map<String, List<String>> nceKeys,
                                  Map<String, String> ignoreMap, Filter complex,
                                  Map<String, List<String>> excludeFilterMap) {
        this.queryPara = queryPara;
        this.filter = filter;
        this.supportFilterField = supportFilterField;
        this.nceKeys = nceKeys;
        this.ignoreMap = ignoreMap;
        this.complex = complex;
        this.excludeFilterMap = excludeFilterMap;
    }

    public static BuildFilterConditionParameterBuilder builder() {
        return new BuildFilterConditionParameterBuilder();
    }

    public void setQueryPara(Map<String, String> queryPara) {
        this.queryPara = queryPara;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setSupportFilterField(Map<String, SupportFilter> supportFilterField) {
        this.supportFilterField = supportFilterField;
    }

    public void setNceKeys(Map<String, List<String>> nceKeys) {
        this.nceKeys = nceKeys;
    }

    public void setIgnoreMap(Map<String, String> ignoreMap) {
        this.ignoreMap = ignoreMap;
    }

    public void setComplex(Filter complex) {
        this.complex = complex;
    }

    public void setExcludeFilterMap(Map<String, List<String>> excludeFilterMap) {
        this.excludeFilterMap = excludeFilterMap;
    }

    /**
     * Returns the field itself, so edits a caller makes to the map show up in this object.
     */
    public Map<String, String> getQueryPara() {
        return queryPara;
    }

    public Filter getFilter() {
        return filter;
    }

    public Map<String, SupportFilter> getSupportFilterField() {
        return supportFilterField;
    }

    /**
     * Each value lists the mapped key names for one super key. EnumFilterBuilder names its
     * condition after the first entry, so the list must not be empty for any key it is asked to
     * build.
     */
    public Map<String, List<String>> getNceKeys() {
        return nceKeys;
    }

    public Map<String, String> getIgnoreMap() {
        return ignoreMap;
    }

    public Filter getComplex() {
        return complex;
    }

    public Map<String, List<String>> getExcludeFilterMap() {
        return excludeFilterMap;
    }

    /**
     * Every setter stores one value and returns the builder for chaining. build() may be called
     * more than once, and each call makes a fresh object from the current values.
     */
    public static class BuildFilterConditionParameterBuilder {
        private Map<String, String> queryPara;
        private Filter filter;
        private Map<String, SupportFilter> supportFilterField;
        private Map<String, List<String>> nceKeys;
        private Map<String, String> ignoreMap;
        private Filter complex;
        private Map<String, List<String>> excludeFilterMap;

        BuildFilterConditionParameterBuilder() {
        }

        public BuildFilterConditionParameterBuilder queryPara(Map<String, String> queryPara) {
            this.queryPara = queryPara;
            return this;
        }

        public BuildFilterConditionParameterBuilder filter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public BuildFilterConditionParameterBuilder supportFilterField(
            Map<String, SupportFilter> supportFilterField) {
            this.supportFilterField = supportFilterField;
            return this;
        }

        public BuildFilterConditionParameterBuilder nceKeys(Map<String, List<String>> nceKeys) {
            this.nceKeys = nceKeys;
            return this;
        }

        public BuildFilterConditionParameterBuilder ignoreMap(Map<String, String> ignoreMap) {
            this.ignoreMap = ignoreMap;
            return this;
        }

        public BuildFilterConditionParameterBuilder complex(Filter complex) {
            this.complex = complex;
            return this;
        }

        public BuildFilterConditionParameterBuilder excludeFilterMap(
            Map<String, List<String>> excludeFilterMap) {
            this.excludeFilterMap = excludeFilterMap;
            return this;
        }

        public BuildFilterConditionParameter build() {
            // Argument order must follow the constructor: queryPara, filter, supportFilterField,
            // nceKeys, ignoreMap, complex, excludeFilterMap.
            return new BuildFilterConditionParameter(queryPara, filter, supportFilterField, nceKeys, ignoreMap,
                complex, excludeFilterMap);
        }

        @Override
        public String toString() {
            // Prints every field, including whole maps, by concatenating their own toString
            // results, so the text grows with the size of queryPara and the key maps.
            return "BuildFilterConditionParameter.BuildFilterConditionParameterBuilder(queryPara=" + queryPara
                + ", filter=" + filter + ", supportFilterField=" + supportFilterField + ", nceKeys=" + nceKeys
                + ", ignoreMap=" + ignoreMap + ", complex=" + complex + ", excludeFilterMap=" + excludeFilterMap + ")";
        }
    }
}
