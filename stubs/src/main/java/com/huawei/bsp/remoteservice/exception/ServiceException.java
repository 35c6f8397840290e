/*
 * Stand-in for the platform's checked service exception: an id, an http code and the
 * localisable ExceptionArgs.
 */
package com.huawei.bsp.remoteservice.exception;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_HTTP_CODE = 500;

    private String id;

    private int httpCode = DEFAULT_HTTP_CODE;

    private ExceptionArgs exceptionArgs;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
        this.id = message;
    }

    public ServiceException(Throwable cause) {
        super(cause);
        if (cause instanceof ServiceException) {
            ServiceException other = (ServiceException) cause;
            this.id = other.getId();
            this.httpCode = other.getHttpCode();
            this.exceptionArgs = other.getExceptionArgs();
        }
    }

    public ServiceException(String id, String message) {
        super(message);
        this.id = id;
    }

    public ServiceException(String id, int httpCode) {
        super(id);
        this.id = id;
        this.httpCode = httpCode;
    }

    public ServiceException(String id, Throwable cause) {
        super(id, cause);
        this.id = id;
    }

    public ServiceException(String id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public ExceptionArgs getExceptionArgs() {
        return exceptionArgs;
    }

    public void setExceptionArgs(ExceptionArgs exceptionArgs) {
        this.exceptionArgs = exceptionArgs;
    }
}
