/*
 * Sets the current thread's Log4j ROUTINGKEY entry directly; clearing removes every entry of that
 * thread's context map, not only ROUTINGKEY.
 */
package com.huawei.netmatrix.unicbb.util.log.context;

import org.apache.logging.log4j.ThreadContext;

public final class LogContextUtil {
	
	private LogContextUtil(){
	}
	
	public static void setLogContext(String  name){
		ThreadContext.put("ROUTINGKEY", name);
	}
	
	public static void clearLogContext(){
		ThreadContext.clearMap();
	}

}
