/*
 * Jackson annotation introspector used by LocationLoggerUtil's mapper. It hides members annotated
 * NoPrintField and gives every class the same filter id, so the name filter registered under that
 * id applies to every serialized bean.
 */
package com.huawei.netmatrix.unicbb.model.util.log;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.NoPrintField;

/**
 * AnnotationIntrospector 注解操作类
 *
 */
public class LoggerFilterIntrospector extends AnnotationIntrospector {
    /**
     * serialVersionUID<br>
     */
    private static final long serialVersionUID = 25396780181540366L;

    /**
     * FILTER_ID<br>
     */
    public static final String FILTER_ID = "filter_sensitive";

    @Override
    public boolean hasIgnoreMarker(final AnnotatedMember member) {
        // Members carrying NoPrintField are treated as ignored and never written.
        return _findAnnotation(member, NoPrintField.class) != null;
    }

    @Override
    public Object findFilterId(Annotated ann) {
        // Returned for every annotated class, even one without a filter annotation.
        return FILTER_ID;
    }

    @Override
    public Version version() {
        return null;
    }
}
