/*
 * Factory helpers for ServiceException. Most return a CommonServiceException whose id is errCode
 * and whose arguments are built from the given strings. The overloads funnel into
 * getServiceException(String, ExceptionArgs) and then mGetServiceException; the HTTP-code variants
 * set the code on the result afterwards. The Dfx helpers put the service name into the arguments,
 * and the two that return an exception also attach the context trace id and print it. The
 * SubOPException helpers mutate the exception they are given and throw it, and toSubOPException
 * converts an exception into a SubOPException.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * service异常工具类
 */
public final class ServiceExceptionUtil {
	/**
	 * HTTP status set by throwNotFoundException.
	 */
	public static final int NOT_FOUND = 404;
	
	public static final int INITIAL_CAPACITY = 10;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceExceptionUtil.class);
	
	private ServiceExceptionUtil() {
		
	}
	
	public static ServiceException getServiceException(final String errCode) {
		// Only the third constructor slot gets a value, the application name; the other three are
		// null.
		ExceptionArgs args = new ExceptionArgs(null, null, new String[] { DefaultEnvUtil.getAppName() },null);
		return getServiceException(errCode, args);
	}
	
	public static ServiceException getServiceException(String errCode, String target) {
	    // 创建一个异常参数
        ExceptionArgs args = new ExceptionArgs(new String[] {target}, new String[] {target},
                new String[] {target}, new String[] {target});
	    return getServiceException(errCode, args);
	}
	
	public static ServiceException getServiceException(final String errCode, ExceptionArgs exceptionArgs) {
		// String.valueOf turns a null errCode into the literal id "null".
		return mGetServiceException(String.valueOf(errCode), exceptionArgs);
	}
	
	/**
	 * 根据异常标识id和http状态码创建异常
	 * @param errCode 异常标识id
	 * @param httpCode http状态码
	 * @return ServiceException
	 */
	public static ServiceException getServiceException(final String errCode, final int httpCode) {
		// Null arguments make mGetServiceException leave the exception's arguments unset.
		return getServiceException(errCode, httpCode, null);
	}
	
	public static ServiceException getServiceException(final String errCode, final int httpCode, ExceptionArgs exceptionArgs) {
		ServiceException ex = getServiceException(errCode, exceptionArgs);
		// The code is applied after creation; the 400 helpers below rely on this overload.
		ex.setHttpCode(httpCode);
		return ex;
	}

	/**
	 * The same array instance is used for all four argument kinds.
	 */
	public static ServiceException getServiceExceptionWithTarget(final String errCode,final String[] targets) {
	    ExceptionArgs args = new ExceptionArgs(targets, targets, targets,targets);
	    return getServiceException(errCode, args);
	}
	
	public static ServiceException getServiceExceptionWithCommonArgs(final String errCode,final String[] commonArgs) {
	    //创建一个异常参数
	    ExceptionArgs exceptionArgs = new ExceptionArgs();
	    //设置报错信息描述
	    exceptionArgs.setDescArgs(commonArgs);
	    //设置导致错误的具体原因
	    exceptionArgs.setDetailArgs(commonArgs);
	    //设置错误的原因
	    exceptionArgs.setReasonArgs(commonArgs);
	    //设置解决方案建议
	    exceptionArgs.setAdviceArgs(commonArgs);
	    return mGetServiceException(String.valueOf(errCode), exceptionArgs);
	}

	private static ServiceException mGetServiceException(final String errCode,ExceptionArgs exceptionArgs) {
	    CommonServiceException ex = new CommonServiceException();
		ex.setId(errCode);
		// Null arguments are skipped rather than set.
		if(null != exceptionArgs) {
		    ex.setExceptionArgs(exceptionArgs);
		}
		return ex;
	}
	
	public static void throwNotFoundException() throws ServiceException {
		CommonServiceException ex = new CommonServiceException();
		// A fixed id is used together with HTTP 404.
		ex.setId("framwork.remote.SystemError");
		ex.setHttpCode(NOT_FOUND);
		throw ex;
	}
	
	public static void judgyAdnThrowsException(final ServiceException serviceExceptione) throws ServiceException {
		// Only exceptions that are not CommonServiceException are logged with their stack trace.
		// Every input is rethrown unchanged.
		if (! (serviceExceptione instanceof CommonServiceException)) {
			LOGGER.error("there have a inter runtime error", serviceExceptione);
		}
		throw serviceExceptione;
	}
	
	/**
	 * 内部错误处理
	 * @param error 错误描述
	 * @return ServiceException
	 */
	public static ServiceException getInnerErrorException(String error) {
		// A plain ServiceException with no id is created, holding only the first argument slot.
		ServiceException exception = new ServiceException();
		ExceptionArgs args = new ExceptionArgs(new String[] {error}, null, null, null);
		exception.setExceptionArgs(args);
		return exception;
	}
	
	/**
	 * handleDfxSubExceptionPara
	 * @param errCode errCode
	 * @param serviceName serviceName
	 * @param subOPException subOPException
	 * @throws ServiceException ServiceException
	 */
	public static void handleDfxSubExceptionPara(final String errCode,
	                                             final String serviceName,
	                                             final SubOPException subOPException)
	    throws ServiceException {
	    // Mutates the caller's exception, replacing its id and arguments, then throws it; it never
	    // returns normally.
	    subOPException.setId(errCode);
	    
	    String[] reasonArgs = {serviceName};
	    String[] device = {serviceName};
	    ExceptionArgs expArg = new ExceptionArgs(device, reasonArgs,
	        new String[] {serviceName},
	        device);
	    subOPException.setExceptionArgs(expArg);
	    throw subOPException;
	}
	
	/**
	 * handleDfxSubExceptionParaWithCommonArgs
	 * @param errCode errCode
	 * @param serviceName serviceName
	 * @param reqUrl reqUrl
	 * @param subOPException subOPException
	 * @throws ServiceException ServiceException
	 */
	public static void handleDfxSubExceptionParaWithCommonArgs(final String errCode,
	                                             final String serviceName,
	                                             final String reqUrl,
	                                             final SubOPException subOPException) throws ServiceException {
	    subOPException.setId(errCode);
	    
	    // Read before the arguments are replaced below, so the text comes from the incoming
	    // description arguments or the message.
	    StringBuffer msgInfo = getArgsStringBuffer(subOPException);
	    
	    String[] reasonArgs = {serviceName};
	    // The second detail is the id just set above, so it equals errCode.
	    String[] details = {reqUrl, String.valueOf(subOPException.getId()), msgInfo.toString()};
	    String[] device = {serviceName};
	    ExceptionArgs expArg = new ExceptionArgs(device, reasonArgs,details,device);
	    subOPException.setExceptionArgs(expArg);
	    throw subOPException;
	}
	
	/**
	 * getDfxServiceExceptionConnect
	 * @param errCode errCode
	 * @param serviceName serviceName
	 * @return ServiceException ServiceException
	 */
	public static ServiceException getDfxServiceExceptionConnect(final String errCode,final String serviceName) {
	    CommonServiceException comExcp = new CommonServiceException();
		comExcp.setId(errCode);

		String[] reasonArgs = {serviceName};
		String[] device = {serviceName};
		ExceptionArgs expArg = new ExceptionArgs(device, reasonArgs, 
				new String[] {serviceName},
				device);
		comExcp.setExceptionArgs(expArg);
		
		// Attaches the trace id taken from the current context and prints the exception before
		// returning it.
		long traceID = ExceptionMgrUtil.getTraceIDFromContext();
		comExcp.setTraceID(traceID);
		ExceptionMgrUtil.printTalc(LOGGER, comExcp);
		return comExcp;
	}
	
	/**
	 * getDfxServiceExceptionWithCommonArgs
	 * @param errCode errCode
	 * @param serviceName serviceName
	 * @param reqUrl reqUrl
	 * @param serviceException serviceException
	 * @return ServiceException ServiceException
	 */
	public static ServiceException getDfxServiceExceptionWithCommonArgs(final String errCode,
	                                             final String serviceName,
	                                             final String reqUrl,
	                                             final ServiceException serviceException) {
	    CommonServiceException comExcp = new CommonServiceException();
		comExcp.setId(errCode);
		
		// Text comes from the wrapped exception, not the new one.
		StringBuffer msgInfo = getArgsStringBuffer(serviceException);
		
		
		String[] reasonArgs = {serviceName};
		// Details are the request URL, the wrapped exception's id (null becomes "null") and its
		// text passed through ExceptionUtil.checkIsEndWithPunc.
		String[] details = {reqUrl, String.valueOf(serviceException.getId()),
		    ExceptionUtil.checkIsEndWithPunc(msgInfo.toString())};
		String[] device = {serviceName};
		ExceptionArgs expArg = new ExceptionArgs(device, reasonArgs,details,device);
		comExcp.setExceptionArgs(expArg);
		
		long traceID = ExceptionMgrUtil.getTraceIDFromContext();
		comExcp.setTraceID(traceID);
		ExceptionMgrUtil.printTalc(LOGGER, comExcp);
		return comExcp;
	}

    /**
     * Concatenates the description arguments with no separator, so {"Disk ", "full"} gives "Disk
     * full". When there are no arguments or no description array, the exception message is used
     * instead.
     */
    private static StringBuffer getArgsStringBuffer(ServiceException serviceException) {
        String[] descs = serviceException.getExceptionArgs() == null?null:
        	serviceException.getExceptionArgs().getDescArgs();
        StringBuffer msgInfo = new StringBuffer();
        if(null != descs ) {
        	for(String desc : descs) {
        	    msgInfo.append(desc);
        	}
        }else {
            msgInfo.append(serviceException.getMessage());
        }
		return msgInfo;
	}
	
    /**
     * toSubOPException
     * @param se se
     * @param objId objId
     * @param objName objName
     * @return SubOPException SubOPException
     */
	public static SubOPException toSubOPException(final ServiceException se,
           final String objId, final String objName) {
       // Copies the id and message. The arguments are set only when present, and the transparent
       // flag is copied only from a CommonServiceException; the HTTP code is not copied here.
       SubOPException subException = new SubOPException(se.getId(),se.getMessage());
       if (se.getExceptionArgs() != null) {
           subException.setExceptionArgs(se.getExceptionArgs());
       }
       subException.setObjId(objId);
       subException.setObjName(objName);
       
       if (se instanceof CommonServiceException) {
           subException.setTransparent(((CommonServiceException) se).getTransparent());
       }
       return subException;
    }
	
	public static ServiceException getBadRequestServiceException(final String errCode) {
        return getBadRequestServiceException(errCode, null);
    }

    public static ServiceException getBadRequestServiceException(final String errCode, ExceptionArgs exceptionArgs) {
        // Bad request is HTTP 400, applied through the HTTP-code overload.
        return getServiceException(errCode, 400, exceptionArgs);
    }
    
    public static ServiceException getBadRequestServiceExceptionWithCommonArgs(final String errCode,final String[] commonArgs) {
        //创建一个异常参数
        ExceptionArgs exceptionArgs = new ExceptionArgs(commonArgs,
                commonArgs,
                commonArgs,
                commonArgs);
        return getBadRequestServiceException(errCode, exceptionArgs);
    }

}
