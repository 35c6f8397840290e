/*
 * Template method that ignores its arguments and returns the string from UUIDUtils.createUuid(),
 * which is called again on every invocation.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.List;

public class AllocUuid implements AgileBuiltinTemplateMethod {
    /**
     * Creates a new UUID
     *
     * @param arguments List
     * @return TemplateScalarModel
     * @throws TemplateModelException TemplateModelException
     */
    @Override
    public TemplateModel exec(@SuppressWarnings("rawtypes") List arguments) throws TemplateModelException {
        return new SimpleScalar(UUIDUtils.createUuid());
    }

    @Override
    public String getMethodName() {
        // This is the key under which processFreeMarkerParas exposes this method.
        return "juuid";
    }
}
