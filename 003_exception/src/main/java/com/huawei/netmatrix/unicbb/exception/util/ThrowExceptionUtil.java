/*
 * Throws a runtime exception built from an operation name, an exception id, a message and an
 * optional single parameter. ServiceExceptionMgr builds the parameter object, which is handed to
 * ExceptionMgr.throwRunTimeException together with this class's logger.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.ExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.ServiceExceptionMgr;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * throw异常的工具类
 */
public final class ThrowExceptionUtil {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ThrowExceptionUtil.class);
	
	private ThrowExceptionUtil() {
		
	}

    /**
     * 抛出运行时异常(带参数)
     * 参数说明：操作名称，异常编码，异常信息，参数信息
     *
     * @param opName 操作名称
     * @param exceptionId 异常编码
     * @param appendMessage 异常信息
     * @param parameters 参数信息(此处只设置了一个参数)
     * @exception com.huawei.bsp.remoteservice.exception.ServiceException 异常
     */
	public static void throwException(String opName, String exceptionId, String appendMessage,String parameters) throws ServiceException {
	    String[] args = null;
        // A null, empty or whitespace-only parameter leaves args null; e.g. "  " gives null, while
        // "x" gives {"x"}.
        if (StringUtils.isNotBlank(parameters)) {
            args = new String[] {parameters};
        }
	    ExceptionMgr.throwRunTimeException(LOGGER,
                ServiceExceptionMgr.getRunTimeExceptionParam(opName,
        		        exceptionId, appendMessage, args));
	}
	
}
