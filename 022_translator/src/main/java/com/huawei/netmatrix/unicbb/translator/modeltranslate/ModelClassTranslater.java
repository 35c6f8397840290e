/*
 * Delegates to a new ModelTranslater per call; a list argument returns a list of translated
 * elements, and a null list returns null.
 */
package com.huawei.netmatrix.unicbb.translator.modeltranslate;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.List;

public class ModelClassTranslater implements IModelClassTranslater {
  @Override
  public Object translate(Class<?> srcClass, List<?> srcObjList, Class<?> dtsClass)
      throws InstantiationException, IllegalAccessException, ServiceException {
    return new ModelTranslater().translateObject(srcClass, dtsClass, srcObjList);
  }
  
}
