/*
 * A template method that names itself; processFreeMarkerParas registers each instance under
 * getMethodName.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.template.TemplateMethodModelEx;

public interface AgileBuiltinTemplateMethod extends TemplateMethodModelEx {
    String getMethodName();
}
