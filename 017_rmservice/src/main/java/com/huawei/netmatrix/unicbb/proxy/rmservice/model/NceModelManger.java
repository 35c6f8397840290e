/*
 * Converts field names between model classes by reflection and keeps the results in static caches
 * keyed by class name. translateToNceFieldMap looks up, for each source field name, the
 * destination names that TanslateConfigure gives for the source/sink class pair, then keeps only
 * those names that match fields of the sink class. Matching fields yield their JsonProperty value,
 * or else their Java name; static fields and NceRelationField fields are dropped. getResourceType
 * memoizes the ResourceType annotation value per class. The no-argument name lookup stores its
 * list in AbstractModelManger.RESOURCE_FILED_NAME_MAP, which SuperModelManager also fills under
 * its own class names.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.model.resource.annotation.NceRelationField;
import com.huawei.netmatrix.unicbb.model.resource.annotation.ResourceType;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.Configure;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.TanslateConfigure;
import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NceModelManger
{
    private static final Logger LOGGER = LoggerFactory.getLogger(NceModelManger.class);
    /**
     * Maps class name to ResourceType value; only annotated classes are stored, so a class without
     * the annotation is checked by reflection on every call.
     */
    private static final Map<String, String> RESOURCE_TYPE_NAME_MAP = new HashMap<>();
    private final Class<?> nceModelCalss;

    public NceModelManger(Class<?> nceModelCalss)
    {
        this.nceModelCalss = nceModelCalss;
        this.nceModelCalssName = nceModelCalss.getName();
    }

    private final String nceModelCalssName;

    public static Map<String, List<String>> translateToNceFieldMap(Class<?> srcType, Class<?> snkType, List<String> superFields) {
        // superFields must not be null; a name with no match in the sink model is logged and
        // skipped, so the result can hold fewer keys than superFields.
        Map<String, List<String>> nceFiled = new HashMap<>(superFields.size());
        Map<String, List<Configure>> modelConfig = TanslateConfigure.getInstance().getConfigs(srcType, snkType);
        for (String superFiledName : superFields) {
            List<String> nceName = TanslateConfigure.getInstance().getDtsFieldName(modelConfig, superFiledName);

            // Narrows the configured names to ones the sink class really declares, turning each
            // into its JSON name.
            nceName = new NceModelManger(snkType).getNceModelJsonPropertiesField(nceName);
            if (CollectionUtils.isEmpty(nceName)) {
                LOGGER.info("can't find [{}] in nce model", superFiledName);
                continue;
            }
            nceFiled.put(superFiledName, nceName);
        }
        return nceFiled;
    }

    public Class<?> getNceModelCalss()
    {
        return nceModelCalss;
    }

    public String getResourceType()
    {
        if(RESOURCE_TYPE_NAME_MAP.containsKey(nceModelCalssName)){
            return RESOURCE_TYPE_NAME_MAP.get(nceModelCalssName);
        }

        if (nceModelCalss.getAnnotation(ResourceType.class) != null)
        {
            ResourceType resourceType = nceModelCalss.getAnnotation(ResourceType.class);
            RESOURCE_TYPE_NAME_MAP.put(nceModelCalssName,resourceType.value());
            return resourceType.value();
        }
        else
        {
            return null;
        }
    }

    public List<String> getNceModelJsonPropertiesField()
    {
        if (AbstractModelManger.RESOURCE_FILED_NAME_MAP.containsKey(nceModelCalssName)) {
            return AbstractModelManger.RESOURCE_FILED_NAME_MAP.get(nceModelCalssName);
        }
        // Builds with a null name filter and caches that list, so later calls return the same list
        // instance.
        List<String> modelFieldNameList =getNceModelJsonPropertiesField(null);
        AbstractModelManger.RESOURCE_FILED_NAME_MAP.put(nceModelCalssName, modelFieldNameList);
        return modelFieldNameList;
    }
    public List<String> getNceModelJsonPropertiesField( List<String> fieldNames)
    {
        return getNceModelJsonPropertiesField(fieldNames, nceModelCalss);
    }

    public static List<String> getNceModelJsonPropertiesField(List<String> fieldNames, Class<?> clazz)
    {
        // Fields come from ClassFieldManager, so the output order follows the order that manager
        // returns.
        List<Field> fields = ClassFieldManager.getInstance().getAllField(clazz);
        List<String> modelFieldNameList = new ArrayList<>(fields.size());
        for (Field field : fields) {

            if(Modifier.isStatic(field.getModifiers()))
                continue;
            // Fields whose name is not accepted by AbstractModelManger.isContainName for the given
            // list are left out.
            if(!AbstractModelManger.isContainName(fieldNames,field))
                continue;
            NceRelationField relationFiledAno=field.getAnnotation(NceRelationField.class);
            if(relationFiledAno!=null)
                continue;

            // The JSON name wins over the Java name, e.g. a field neId annotated
            // JsonProperty("ne_id") adds "ne_id".
            JsonProperty jsonProAno = field.getAnnotation(JsonProperty.class);
            if (jsonProAno != null) {
                modelFieldNameList.add(jsonProAno.value());
            } else {
                modelFieldNameList.add(field.getName());
            }
        }
        return modelFieldNameList;
    }
}
