/*
 * Describes one failed remote call: the target service name and URI, an error code, an HTTP status
 * and the remote exception arguments, set through one of four constructors or the setters.
 */
package com.huawei.netmatrix.unicbb.exception.model;

public class InvokeParams {
	
	private String invokeServiceName;
	
	private String invokeURI;
	
	private String errorCode;
	
	/**
	 * Stays 500 unless the five-argument constructor or setHttpCode replaces it; the other three
	 * constructors keep the default.
	 */
	private int httpCode = 500;
	
	private com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs;
	
	/**
	 * errorCode and exceptionArgs stay null here; the three-argument form leaves only
	 * exceptionArgs null.
	 */
	public InvokeParams(String invokeServiceName, String invokeURI){
		super();
		this.invokeServiceName = invokeServiceName;
		this.invokeURI = invokeURI;
	}
	
	public InvokeParams(String invokeServiceName, String invokeURI, String errorCode){
		super();
		this.invokeServiceName = invokeServiceName;
		this.invokeURI = invokeURI;	
		this.errorCode = errorCode;
	}
	
	public InvokeParams(String invokeServiceName, String invokeURI, String errorCode, int httpCode,com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs){
		super();
		this.invokeServiceName = invokeServiceName;
		this.invokeURI = invokeURI;	
		this.errorCode = errorCode;
		this.httpCode = httpCode;
		this.exceptionArgs = exceptionArgs;
	}
	
	public InvokeParams() {
	}

	public void setInvokeServiceName(String invokeServiceName) {
		this.invokeServiceName = invokeServiceName;
	}

	public void setInvokeURI(String invokeURI) {
		this.invokeURI = invokeURI;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public void setExceptionArgs(com.huawei.bsp.remoteservice.exception.ExceptionArgs exceptionArgs) {
		this.exceptionArgs = exceptionArgs;
	}

	public String getInvokeServiceName() {
		return invokeServiceName;
	}

	public String getInvokeURI() {
		return invokeURI;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public com.huawei.bsp.remoteservice.exception.ExceptionArgs getExceptionArgs() {
		return exceptionArgs;
	}

}
