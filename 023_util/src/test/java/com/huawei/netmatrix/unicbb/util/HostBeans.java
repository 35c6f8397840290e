/*
 * Declares two aspect subclasses whose actionPoint pointcuts select every method of the nested
 * Service, together with Service, ServiceAdapter and Resource as plain classes to advise or call.
 * Service.greet reports the ROUTINGKEY value it finds in the log4j ThreadContext, so a caller can
 * check what advice around the call placed there.
 */
package com.huawei.netmatrix.unicbb.util;

import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.netmatrix.unicbb.util.adapterframe.AbstractAdapterAspect;
import com.huawei.netmatrix.unicbb.util.adapterframe.AdapterMethod;
import com.huawei.netmatrix.unicbb.util.log.context.AbstractLogContextProcessor;
import com.huawei.netmatrix.unicbb.util.log.context.LogContext;

import org.apache.logging.log4j.ThreadContext;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * The host's part of the aspect jobs: its aspects on 023's advices and the beans they advise.
 */
public final class HostBeans {
    /**
     * Private, so the holder cannot be instantiated from outside; only its nested types are used.
     */
    private HostBeans() {
    }

    @Aspect
    public static class HostAdapterAspect extends AbstractAdapterAspect {
        /**
         * The expression matches execution of any method of HostBeans.Service, with any arguments.
         */
        @Override
        @Pointcut("execution(* com.huawei.netmatrix.unicbb.util.HostBeans.Service.*(..))")
        public void actionPoint() {
        }
    }

    @Aspect
    public static class HostLogContextProcessor extends AbstractLogContextProcessor {
        @Override
        @Pointcut("execution(* com.huawei.netmatrix.unicbb.util.HostBeans.Service.*(..))")
        public void actionPoint() {
        }
    }

    @LogContext(ROUTINGKEY = "site-service")
    public static class Service {
        @AdapterMethod
        public String greet(String name) {
            // If ROUTINGKEY is unset, string concatenation yields "hello <name> null".
            return "hello " + name + " " + ThreadContext.get("ROUTINGKEY");
        }
    }

    public static class ServiceAdapter {
        public String greetForSite(String name) {
            return "site hello " + name;
        }
    }

    public static class Resource {
        public String get(@PathParam("id") String id, String other) {
            return id + "|" + other;
        }
    }
}
