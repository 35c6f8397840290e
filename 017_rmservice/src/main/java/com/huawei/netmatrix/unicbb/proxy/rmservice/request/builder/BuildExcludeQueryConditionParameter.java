/*
 * Bundles the six inputs of one exclude-query condition build into a single object, so they travel
 * together instead of as a long argument list. Instances come from the nested builder: builder()
 * starts one, the chained setters record values, and build() passes them to the package-private
 * constructor. Setters on the built object allow later changes. Every member is stored by
 * reference as given, so maps shared with a caller see the same edits. Any value never given to
 * the builder stays null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;

import java.util.List;
import java.util.Map;

/**
 * 查询条件参数对象。
 *
 */
public class BuildExcludeQueryConditionParameter {

    /**
     * 查询字段。
     */
    private Map<String, SupportFilter> supportFilterField;

    /**
     * 无需转换的字段。
     */
    private Map<String, String> ignoreMap;

    /**
     * Both complex and filter are of type Filter, so the compiler cannot catch the two being
     * swapped in the constructor or builder calls.
     */
    private Filter complex;

    private Filter filter;

    private Map<String, List<String>> excludeFilterMap;

    private String excludeQuery;

    /**
     * Package-private, so code outside this package must go through builder(). The argument order
     * here must match the call in build(), where complex comes before filter.
     */
    BuildExcludeQueryConditionParameter(Map<String, SupportFilter> supportFilterField,
                                        Map<String, String> ignoreMap, Filter complex, Filter filter,
                                        Map<String, List<String>> excludeFilterMap, String excludeQuery) {
        this.supportFilterField = supportFilterField;
        this.ignoreMap = ignoreMap;
        this.complex = complex;
        this.filter = filter;
        this.excludeFilterMap = excludeFilterMap;
        this.excludeQuery = excludeQuery;
    }

    public static BuildExcludeQueryConditionParameterBuilder builder() {
        return new BuildExcludeQueryConditionParameterBuilder();
    }

    public void setSupportFilterField(Map<String, SupportFilter> supportFilterField) {
        this.supportFilterField = supportFilterField;
    }

    public void setIgnoreMap(Map<String, String> ignoreMap) {
        this.ignoreMap = ignoreMap;
    }

    public void setComplex(Filter complex) {
        this.complex = complex;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setExcludeFilterMap(Map<String, List<String>> excludeFilterMap) {
        this.excludeFilterMap = excludeFilterMap;
    }

    public void setExcludeQuery(String excludeQuery) {
        this.excludeQuery = excludeQuery;
    }

    public Map<String, SupportFilter> getSupportFilterField() {
        return supportFilterField;
    }

    public Map<String, String> getIgnoreMap() {
        return ignoreMap;
    }

    public Filter getComplex() {
        return complex;
    }

    public Filter getFilter() {
        return filter;
    }

    public Map<String, List<String>> getExcludeFilterMap() {
        return excludeFilterMap;
    }

    public String getExcludeQuery() {
        return excludeQuery;
    }

    /**
     * Keeps its own copy of the fields. Each build() call makes a new parameter object from the
     * current values, so one builder can produce several, and reassigning a builder field
     * afterwards leaves objects already built unchanged.
     */
    public static class BuildExcludeQueryConditionParameterBuilder {
        private Map<String, SupportFilter> supportFilterField;
        private Map<String, String> ignoreMap;
        private Filter complex;
        private Filter filter;
        private Map<String, List<String>> excludeFilterMap;
        private String excludeQuery;

        BuildExcludeQueryConditionParameterBuilder() {
        }

        public BuildExcludeQueryConditionParameterBuilder supportFilterField(
            Map<String, SupportFilter> supportFilterField) {
            this.supportFilterField = supportFilterField;
            return this;
        }

        public BuildExcludeQueryConditionParameterBuilder ignoreMap(Map<String, String> ignoreMap) {
            this.ignoreMap = ignoreMap;
            return this;
        }

        public BuildExcludeQueryConditionParameterBuilder complex(Filter complex) {
            this.complex = complex;
            return this;
        }

        public BuildExcludeQueryConditionParameterBuilder filter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public BuildExcludeQueryConditionParameterBuilder excludeFilterMap(
            Map<String, List<String>> excludeFilterMap) {
            this.excludeFilterMap = excludeFilterMap;
            return this;
        }

        public BuildExcludeQueryConditionParameterBuilder excludeQuery(String excludeQuery) {
            this.excludeQuery = excludeQuery;
            return this;
        }

        public BuildExcludeQueryConditionParameter build() {
            // Arguments follow the constructor's order. Because complex and filter share a type,
            // keep them in these positions when adding fields.
            return new BuildExcludeQueryConditionParameter(supportFilterField, ignoreMap, complex,
                filter, excludeFilterMap, excludeQuery);
        }

        @Override
        public String toString() {
            // Lists each field by string concatenation, so maps and filters appear through their
            // own toString and unset ones as null.
            return "BuildExcludeQueryConditionParameter.BuildExcludeQueryConditionParameterBuilder(supportFilterField="
                + supportFilterField + ", ignoreMap=" + ignoreMap + ", complex=" + complex + ", filter=" + filter
                + ", excludeFilterMap=" + excludeFilterMap + ", excludeQuery=" + excludeQuery + ")";
        }
    }
}
