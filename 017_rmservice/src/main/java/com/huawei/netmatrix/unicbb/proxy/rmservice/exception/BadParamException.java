/*
 * Signals that a request parameter breaks its specification. It raises the business error code
 * brs.bad.param and passes the caller's message as the only message argument.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;

/**
 * a request parameter does not fulfil the specification
 */
public class BadParamException extends DefaultBusinessBaseException {

  private static final long serialVersionUID = -3348299856688286724L;

  public BadParamException(String errorMsg) {
    super("brs.bad.param", errorMsg);
    // A single one-element array holding errorMsg fills all four argument slots of ExceptionArgs.
    String[] argument = new String[] {errorMsg};
    super.setExceptionArgs(new ExceptionArgs(argument, argument, argument, argument));
  }
}
