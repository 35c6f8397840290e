/*
 * Eagerly created singleton with query helpers. It joins id lists into an ids parameter, joins
 * filter strings with '|', collects the SupportFilter annotations on a model class's fields, and
 * answers whether a field name is in its fixed pass-through set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.reflect.JavaEntityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询参数创建类。
 *
 */
public final class FilterBuilder {
    private static final FilterBuilder INSTANCE = new FilterBuilder();
    /**
     * Filled only in the constructor, with the single key operState, and never changed afterwards,
     * so callers sharing the singleton only read it.
     */
    private final Map<String, String> transparentTransmissionFieldName = new HashMap<>();

    private FilterBuilder() {
        transparentTransmissionFieldName.put("operState", "operState");
    }

    public static FilterBuilder getInstance() {
        return INSTANCE;
    }

    private String buildIdsString(List<String> idList) {
        return ListUtil.listToString(idList, ',');
    }

    /**
     * 构造查询集合，批量查询。
     *
     * @param idList 资源IDs
     * @return 查询ID参数
     */
    public Map<String, String> buildIdsParam(List<String> idList) {
        Map<String, String> queryParam = new HashMap<String, String>();
        // Uses ',' as the separator, the same character RequestUtil.getObjIDs splits on.
        queryParam.put("ids", buildIdsString(idList));
        return queryParam;
    }

    /**
     * builder specific filter field.
     *
     * @param modelClass modelClass
     * @return Map<String, SupportFilter>
     */
    public Map<String, SupportFilter> getSupportFilterFieldNameList(Class<?> modelClass) {
        List<Field> fields = JavaEntityUtil.getAllField(modelClass);
        Map<String, SupportFilter> supportFilterFieldNameMap = new HashMap<>();
        // Static fields are skipped and fields without SupportFilter are left out. If two fields
        // share a name, the later one in the list replaces the earlier.
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            SupportFilter supportFilterAnnotation = field.getAnnotation(SupportFilter.class);
            if (supportFilterAnnotation != null) {
                supportFilterFieldNameMap.put(field.getName(), supportFilterAnnotation);
            }
        }
        return supportFilterFieldNameMap;
    }

    public boolean isTransparentTransmissionFieldName(String field) {
        if (null == field) {
            return false;
        }
        return transparentTransmissionFieldName.containsKey(field);
    }

    public String buildFilterStr(List<String> filterList) {
        // Uses '|' as the separator, the character SpecUndefFilterBuilder splits query values on.
        return ListUtil.listToString(filterList, '|');
    }

}
