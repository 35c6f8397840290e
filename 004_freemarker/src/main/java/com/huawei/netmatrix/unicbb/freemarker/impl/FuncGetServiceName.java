/*
 * Template method that ignores its arguments and returns InterfaceFuncNameParser's service name
 * for the pair stored on the current thread. setCurThreadRequestInfo must have run on this thread
 * first, because the pair's first and second values are read without a null check.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.bsp.as.util.Pair;
import com.huawei.netmatrix.unicbb.exception.InterfaceFuncNameParser;
import com.huawei.netmatrix.unicbb.freemarker.FreeMarkerCommonUtil;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

public class FuncGetServiceName implements TemplateMethodModelEx {
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        Pair<String, String> request = FreeMarkerCommonUtil.getCurThreadRequestInfo();
        return InterfaceFuncNameParser.getInstance().getServiceNameFromURL(request.first(), request.second());
    }
}
