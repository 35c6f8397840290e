package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;

/** uuid check exception */
public class ParamUuidCheckException extends ParamCheckException {
  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** uuid */
  private static final String UUID = "uuid"; //$NON-NLS-1$

  /** Default constructor */
  public ParamUuidCheckException() {
    // Passes the fixed field name "uuid" so the failure names the offending field.
    super(UUID);
  }

  /**
   * Constructor with parameters
   *
   * @param e1 the cause
   */
  public ParamUuidCheckException(Throwable e1) {
    // Keeps the original cause along with the same field name.
    super(e1, UUID);
  }
}
