/*
 * Lists the non-static field names of a model class and caches them in the class-name map shared
 * with NceModelManger.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SuperModelManager {

    private final Class<?> superModelCalss;

    public SuperModelManager(Class<?> superModelCalss) {
        this.superModelCalss = superModelCalss;
    }

    public List<String> getAllSuperModelFieldNames()
    {
        if(AbstractModelManger.RESOURCE_FILED_NAME_MAP.containsKey(superModelCalss.getName())){
            // Returns a copy so callers can edit their list without altering the cached one.
            return new ArrayList<>(AbstractModelManger.RESOURCE_FILED_NAME_MAP.get(superModelCalss.getName()));
        }
        List<Field> fields = ClassFieldManager.getInstance().getAllField(superModelCalss);
        List<String> modelFieldNameList = new ArrayList<>(fields.size());
        for (Field field : fields) {
            if(Modifier.isStatic(field.getModifiers()))
                continue;
            modelFieldNameList.add(field.getName());
        }
        // Stored before returning; a later NceModelManger lookup for the same class name would get
        // this unfiltered Java-name list.
        AbstractModelManger.RESOURCE_FILED_NAME_MAP.put(superModelCalss.getName(), modelFieldNameList);
        return new ArrayList<>(modelFieldNameList);
    }

}
