/*
 * A plain unchecked exception that carries only a message and adds nothing to RuntimeException.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

/** IDMappingRuntimeException */
public class IDMappingRuntimeException extends RuntimeException {
  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** Constructor */
  public IDMappingRuntimeException(String message) {
    super(message);
  }
}
