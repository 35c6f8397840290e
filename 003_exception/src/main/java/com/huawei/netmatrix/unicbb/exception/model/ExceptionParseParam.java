/*
 * Carries the settings for turning a remote ServiceException into readable text: the exception, a
 * language, a map of arguments, switches for translation, logging and passing details through, and
 * a delimiter. Callers start with builder(), set values with the chained builder methods and
 * finish with build(). toBuilder() starts a new builder from an existing instance, so a variant
 * can be made without touching the original. The built object also has setters and can be changed
 * afterwards.
 */
package com.huawei.netmatrix.unicbb.exception.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.Map;

/**
 * <p>异常信息参数中英文国际化等参数封装实体<p>
 */
public class ExceptionParseParam {
	
	// 远程异常实体
	private ServiceException exception; 
	
	// 区域参数
	private String lang; 

	// 国际化参数
	private Map<String, String> argumentsArr;
	
	// 是否国际化
	private boolean isI18N; 
	
	// 是否记录日志
	private boolean isLog;
	
	// 是否透传异常信息
	private boolean isTransparent;
	
	// 分隔符
	private String delimiter;

	/**
	 * Package-private, so code outside this package must go through the builder.
	 */
	ExceptionParseParam(ServiceException exception, String lang, Map<String, String> argumentsArr, boolean isI18N, boolean isLog,
			boolean isTransparent, String delimiter) {
		this.exception = exception;
		this.lang = lang;
		this.argumentsArr = argumentsArr;
		this.isI18N = isI18N;
		this.isLog = isLog;
		this.isTransparent = isTransparent;
		this.delimiter = delimiter;
	}
	
	public static ExceptionParseParamBuilder builder() {
		return new ExceptionParseParamBuilder();
	}
	
	/**
	 * The map reference is handed over as is, so the original and the variant share one argument
	 * map; changing its entries through either shows in both.
	 */
	public ExceptionParseParamBuilder toBuilder(){
		return new ExceptionParseParamBuilder().exception(exception).lang(lang).argumentsArr(argumentsArr)
				              .isI18N(isI18N).isLog(isLog).isTransparent(isTransparent).delimiter(delimiter);
		
	}

	public ServiceException getException() {
		return exception;
	}

	public String getLang() {
		return lang;
	}

	public Map<String, String> getArgumentsArr() {
		return argumentsArr;
	}

	public boolean isI18N() {
		return isI18N;
	}

	public boolean isLog() {
		return isLog;
	}

	public boolean isTransparent() {
		return isTransparent;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setException(ServiceException exception) {
		this.exception = exception;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setArgumentsArr(Map<String, String> argumentsArr) {
		this.argumentsArr = argumentsArr;
	}

	public void setI18N(boolean isI18N) {
		this.isI18N = isI18N;
	}

	public void setLog(boolean isLog) {
		this.isLog = isLog;
	}

	public void setTransparent(boolean isTransparent) {
		this.isTransparent = isTransparent;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}



	/**
	 * Each method stores one value and returns this for chaining; values never set stay null, and
	 * the three switches stay false.
	 */
	public static class ExceptionParseParamBuilder {
		
		// 远程异常实体
		private ServiceException exception; 
		
		// 区域参数
		private String lang; 
		private Map<String, String> argumentsArr;
		// 是否需要国际化，日志打印，透传标识符
		private boolean isI18N;
		private boolean isLog;
		private boolean isTransparent;
		
		// 分隔符
		private String delimiter;

		ExceptionParseParamBuilder() {

		}
		
		public ExceptionParseParamBuilder exception(ServiceException exception){
			this.exception = exception;
			return this;
		}
		
		public ExceptionParseParamBuilder lang(String lang){
			this.lang = lang;
			return this;
		}
		
		public ExceptionParseParamBuilder argumentsArr(Map<String,String> argumentsArr){
			this.argumentsArr = argumentsArr;
			return this;
		}
		
		public ExceptionParseParamBuilder isI18N(boolean isI18N){
			this.isI18N = isI18N;
			return this;
		}
		
		public ExceptionParseParamBuilder isLog(boolean isLog){
			this.isLog = isLog;
			return this;
		}
		
		public ExceptionParseParamBuilder isTransparent(boolean isTransparent){
			this.isTransparent = isTransparent;
			return this;
		}
		
		public ExceptionParseParamBuilder delimiter(String delimiter){
			this.delimiter = delimiter;
			return this;
		}
		
		/**
		 * Each call creates a fresh instance from the current values, so one builder can produce
		 * several objects; all of them share the same exception and map references.
		 */
		public ExceptionParseParam build(){
			return new ExceptionParseParam(exception, lang, argumentsArr, isI18N, isLog, isTransparent, delimiter);
		}

		/**
		 * Prints the exception and the map through their own toString methods, so the output
		 * length depends on their contents.
		 */
		@Override
		public String toString() {
			return "ExceptionParseParam.ExceptionParseParamBuilder(exception=" + this.exception + ", lang=" + this.lang + ", argumentsArr=" + this.argumentsArr + ", isI18N=" + this.isI18N + ", isLog=" + this.isLog + ", isTransparent=" + this.isTransparent + ", delimiter=" + this.delimiter + ")";
		}
		
	}
	
}
