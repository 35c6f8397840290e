package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

/** A exception class of the project */
public class RmsAsyncRuntimeException extends RuntimeException {
  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** Explicit-value constructor */
  public RmsAsyncRuntimeException(String message) {
    super(message);
  }

  /** Explicit-value constructor */
  public RmsAsyncRuntimeException(Throwable cause) {
    // With only a cause, the message becomes cause.toString(), or null when cause is null.
    super(cause);
  }

  /** Explicit-value constructor */
  public RmsAsyncRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
