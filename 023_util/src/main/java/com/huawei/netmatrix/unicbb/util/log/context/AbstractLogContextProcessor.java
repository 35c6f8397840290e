/*
 * Before each call selected by actionPoint() on an object whose class carries LogContext, logs
 * that annotation's ROUTINGKEY and stores it in the current thread's Log4j context under the key
 * ROUTINGKEY.
 */
package com.huawei.netmatrix.unicbb.util.log.context;

import org.apache.logging.log4j.ThreadContext;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请用spring配置文件的方式，将此处理器与目标AP类合作，代理其actionPoint()方法
 */
public abstract class AbstractLogContextProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLogContextProcessor.class);

	public abstract void actionPoint();

	@Before(value = "actionPoint() && @target(logContext)", argNames = "logContext")
	public void setLogContext(LogContext logContext) {
		LOGGER.info("set ROUTINGKEY for log4j:{}", logContext.ROUTINGKEY());
		ThreadContext.put("ROUTINGKEY", logContext.ROUTINGKEY());
	}

}
