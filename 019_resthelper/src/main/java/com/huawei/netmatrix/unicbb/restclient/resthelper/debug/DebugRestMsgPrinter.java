/*
 * Printer hooks that log REST traffic at debug level, with strings built by RestMsgLogStringUtil.
 * beforeMsg logs the verb, URI and parameters of a request, and afterMsg logs its response.
 * Calling register installs a new instance as RestfulProxy's shared printer, which replaces the
 * default for all later doMethod calls.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.debug;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestMsgPrinter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.log.RestMsgLogStringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugRestMsgPrinter implements RestMsgPrinter {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DebugRestMsgPrinter.class);
	public DebugRestMsgPrinter() {
		super();
	}

	@Override
	public void beforeMsg(String method, String uri,
			RestfulParametes restParametes) {
		// Checked first so the log string is only built when debug output is on.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(RestMsgLogStringUtil.getInstance()
					.buildRestHeaderLogString(uri, restParametes,
							method));
		}
	}

	@Override
	public void afterMsg(String method, String uri, RestfulResponse response) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(RestMsgLogStringUtil.getInstance()
				.buildRestResponseLogString(uri, response, method));
		}
	}

	public void register() {
		RestfulProxy.setPrinter(new DebugRestMsgPrinter());
	}

}
