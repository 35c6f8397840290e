/*
 * Implements the template method "jsonToString", which turns exactly one template argument into a
 * string model. A hash is converted to a Java map and a sequence to a Java list, and each is
 * serialized through JsonUtil.toJsonWithNull into text. A string scalar is returned unchanged, and
 * any other model falls back to its toString text. An IllegalArgumentException thrown during
 * serialization is rethrown as a TemplateModelException.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.SimpleHash;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JsonToString implements AgileBuiltinTemplateMethod {

    @Override
    public TemplateModel exec(List args) throws TemplateModelException {
        // Exactly one non-null argument is required, so a call with no arguments, two arguments or
        // a null argument fails instead of printing anything.
        if (args.size() != 1 || Objects.isNull(args.get(0))) {
            throw new TemplateModelException("Wrong arguments");
        }

        if (args.get(0) instanceof SimpleHash) { //pharse json
            SimpleHash map = (SimpleHash) args.get(0);
            return getMapTemplateModel(map);
        } else if (args.get(0) instanceof SimpleSequence) {//pharse json
            // The wrapper is built per call for the running FreeMarker version, and unwrap turns
            // each element model back into a plain Java object so the serializer gets ordinary
            // values rather than template models.
            BeansWrapper bw = new BeansWrapperBuilder(Configuration.getVersion()).build();
            List<Object> javaList = new ArrayList<>();
            for (int i = 0; i < ((SimpleSequence) args.get(0)).size(); i++) {
                Object elem = ((SimpleSequence) args.get(0)).get(i);
                // Null elements are added as null rather than skipped, so positions are kept: a
                // two-element sequence with a null second entry stays two entries.
                if (elem != null) {
                    elem = bw.unwrap((TemplateModel) elem);
                }
                javaList.add(elem);
            }
            return getListTemplateModel(javaList);
        } else if (args.get(0) instanceof SimpleScalar) {
            // The value is already text, so it is returned without quoting or escaping.
            return (TemplateModel) args.get(0);
        } else {
            // Other models, such as numbers or booleans, get no JSON serialization and are printed
            // through toString.
            return new SimpleScalar(args.get(0).toString());
        }
    }

    private TemplateModel getMapTemplateModel(SimpleHash map) throws TemplateModelException {
        try {
            String mapContent = JsonUtil.toJsonWithNull(map.toMap());
            return new SimpleScalar(mapContent);
        } catch (IllegalArgumentException e) {
            // The cause is not attached to the new exception, so only this fixed message reaches
            // the template error.
            throw new TemplateModelException("pharse json error");
        }
    }

    private TemplateModel getListTemplateModel(List<Object> javaList) throws TemplateModelException {
        try {
            String mapContent = JsonUtil.toJsonWithNull(javaList);
            return new SimpleScalar(mapContent);
        } catch (IllegalArgumentException e) {
            throw new TemplateModelException("pharse json error");
        }
    }

    @Override
    public String getMethodName() {
        return "jsonToString";
    }
}
