package com.huawei.netmatrix.unicbb.util.spring;

import org.springframework.context.support.ApplicationObjectSupport;
import org.springframework.stereotype.Component;

/**
 * Spring application context helper
 */
@Component("applicationContextHelper")
public final class ApplicationContextHelper extends ApplicationObjectSupport {
}
