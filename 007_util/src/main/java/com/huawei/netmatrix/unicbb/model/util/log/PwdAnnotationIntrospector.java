/*
 * Jackson introspector that reports any member carrying NoPrintField as ignored, so a mapper using
 * it neither writes nor reads that member; it reports no version.
 */
package com.huawei.netmatrix.unicbb.model.util.log;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.NoPrintField;

public class PwdAnnotationIntrospector extends AnnotationIntrospector {

    private static final long serialVersionUID = 3839010308122416140L;

    @Override
    public boolean hasIgnoreMarker(AnnotatedMember m) {
        NoPrintField ann = _findAnnotation(m, NoPrintField.class);
        return ann != null;
    }

    /**
     * 覆盖version方法返回null
     *
     * @return version
     */
    @Override
    public Version version() {
        return null;
    }
}
