/*
 * Captures the current thread's trace IDs, user token, HTTP context and language when constructed.
 * recoverContext installs them on whichever thread calls it, so build it on the parent thread and
 * call recoverContext on the child.
 */
package com.huawei.netmatrix.unicbb.util.thread;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.util.context.HttpContextStructure;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NCEThreadContextConstructor
{
	private static final Logger LOGGER = LoggerFactory.getLogger(NCEThreadContextConstructor.class);

	/**
	 * Always a new object, filled from the parent's trace values only when the parent thread had a
	 * TALC context.
	 */
	private final TalcThreadCtxExchange threadContext;

	private final String xUserTokenThread;

	private HttpContext newHttpContext;

	private final String lang;
	// constructor
	public NCEThreadContextConstructor()
	{
		threadContext = new TalcThreadCtxExchange();

		// The thread-local may hold null; constructTraceIDContext then leaves threadContext empty.
		constructTraceIDContext((TalcThreadCtxExchange) TalcMgr.getInstance().getThreadLocal().get());

		xUserTokenThread = ThreadContext.getXUserToken();

		HttpContext httpContext = ThreadContext.getHttpContext();

		// With no HTTP context on the parent, newHttpContext stays null and recoverContext skips
		// it.
		if (httpContext != null)
		{
			newHttpContext = new HttpContextStructure().constructHttpContext(ThreadContext.getHttpContext());
		}
		lang = ThreadContext.getLangThreadLocal();
	}	

	private void constructTraceIDContext(TalcThreadCtxExchange parentCtx)
	{
		if(parentCtx == null)
		{
			return;
		}
		threadContext.setTraceID(parentCtx.getTraceID());
		threadContext.setParentID(parentCtx.getParentID());
		threadContext.setSpanID(parentCtx.getSpanID());
		threadContext.setSampling(parentCtx.getSampling());
		threadContext.setTraceBusiness(parentCtx.getTraceBusiness());


		LOGGER.info("Set child thread ctx:TraceID:{},ParentID:{},SpanID:{},Sampling:{}",
				parentCtx.getTraceID(),
				parentCtx.getParentID(),
				parentCtx.getSpanID(),
				parentCtx.getSampling());
	}

	public void recoverContext()
	{
		// Set every time, so the child's TALC thread-local is replaced even when the parent had
		// none.
		TalcMgr.getInstance().getThreadLocal().set(threadContext);

		// Null values and an empty language are skipped, so values already on the running thread
		// are kept.
		if (xUserTokenThread != null)
		{
			ThreadContext.setXUserToken(xUserTokenThread);			
		}

		if (newHttpContext != null)
		{
			ThreadContext.setHttpContext(newHttpContext);			
		}
		if (StringUtils.isNotEmpty(lang)) {
			ThreadContext.setLangThreadLocal(lang);
		}
	}
}
