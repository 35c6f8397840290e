/*
 * Supplies named template methods that initFreeMarkerCfg registers as shared variables.
 */
package com.huawei.netmatrix.unicbb.freemarker;

import freemarker.template.TemplateMethodModelEx;

import java.util.Map;

public interface FreemarkerHook {
    Map<String, TemplateMethodModelEx> getFreemarkerMethod();
}
