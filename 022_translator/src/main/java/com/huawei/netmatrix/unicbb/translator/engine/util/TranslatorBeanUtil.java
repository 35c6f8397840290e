/*
 * Exposes the Spring context to static code: once Spring calls setApplicationContext on this bean,
 * the context is kept in a static field that both lookup methods read.
 */
package com.huawei.netmatrix.unicbb.translator.engine.util;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class TranslatorBeanUtil implements ApplicationContextAware {
  /**
   * Null until Spring calls setApplicationContext, so getBean and getBeansOfType throw
   * NullPointerException before then.
   */
  private static ApplicationContext appCtx;
  
  public static <T> T getBean(Class<T> beanClass) {
    return appCtx.getBean(beanClass);
  }
  
  public static <T> Map<String, T> getBeansOfType(Class<T> beanClass) {
    return appCtx.getBeansOfType(beanClass);
  }
  
  private static void setApplication(ApplicationContext application) {
    appCtx = application;
  }
  
  @Override
  public void setApplicationContext(ApplicationContext applicationContext)
      throws BeansException {
    setApplication(applicationContext);
  }
  
}
