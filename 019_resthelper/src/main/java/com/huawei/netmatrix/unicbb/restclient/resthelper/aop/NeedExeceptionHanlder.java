/*
 * Runtime-retained marker carrying a service name that reflection can read; servicename has no
 * default, so every use must set it.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NeedExeceptionHanlder {
	public String servicename();
}
