/*
 * Translates a list of objects of a source class into objects of a destination class.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public interface IModelClassTranslater {
  Object translate(Class<?> srcClass, List<?> srcObj, Class<?> dtsClass)
      throws InstantiationException, IllegalAccessException, ServiceException;
  
}
