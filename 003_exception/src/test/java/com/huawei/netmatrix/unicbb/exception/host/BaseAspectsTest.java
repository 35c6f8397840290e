/*
 * Boots a Spring context with AspectJ auto-proxying, three aspects that subclass the shared base
 * aspects, and a resource bean, then checks what the aspects do around calls made on that bean.
 * Each aspect only overrides actionPoint with one shared execution pointcut, so all three advise
 * every method of VlanResource. The test expects the context aspect to publish the HttpContext and
 * its locale cookie to ThreadContext, and the operator aspect to expose the ServiceOperation text.
 * It also expects the args aspect to prefix reasons and to lift a single sub-operation exception
 * into the thrown one.
 */
package com.huawei.netmatrix.unicbb.exception.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.ServiceExceptionMgr;
import com.huawei.netmatrix.unicbb.exception.aspect.AbstractAdjustArgsAspect;
import com.huawei.netmatrix.unicbb.exception.aspect.AbstractHttpContextAspect;
import com.huawei.netmatrix.unicbb.exception.aspect.AbstractServiceOperatorAspect;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.model.ServiceOperation;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.util.Arrays;

import javax.servlet.http.Cookie;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * A host's aspects, in the host's own package, subclassing the three base aspects.
 */
class BaseAspectsTest {
    /**
     * Matches any method of VlanResource with any arguments, so renaming or moving that nested
     * class stops all three aspects from applying.
     */
    private static final String RESOURCE = "execution(* com.huawei.netmatrix.unicbb.exception.host.BaseAspectsTest.VlanResource.*(..))";

    @Aspect
    static class HttpContextAspect extends AbstractHttpContextAspect {
        @Override
        @Pointcut(RESOURCE)
        public void actionPoint() {
        }
    }

    @Aspect
    static class OperatorAspect extends AbstractServiceOperatorAspect {
        @Override
        @Pointcut(RESOURCE)
        public void actionPoint() {
        }
    }

    @Aspect
    static class AdjustArgsAspect extends AbstractAdjustArgsAspect {
        @Override
        @Pointcut(RESOURCE)
        public void actionPoint() {
        }
    }

    /**
     * Only calls made on the bean taken from the context pass through the aspects; calling a plain
     * instance would skip them.
     */
    public static class VlanResource {
        @ServiceOperation("!Create VLAN")
        public String create(HttpContext context) {
            // Returns what the aspects left in thread state, which shows that the locale and the
            // current operation were set before the body ran.
            return ThreadContext.getLangThreadLocal() + "/" + ServiceExceptionMgr.getCurrentOperation();
        }

        /**
         * Always throws; with no subs the list is set to null rather than left empty, and that is
         * the case where only the reason prefix is expected.
         */
        public void fail(String id, SubOPException... subs) throws CommonServiceException {
            CommonServiceException e = new CommonServiceException(id, "failed",
                    new ExceptionArgs(null, new String[] {"disk full"}, null, null));
            e.setSubopExceptionList(subs.length == 0 ? null : Arrays.asList(subs));
            throw e;
        }
    }

    @EnableAspectJAutoProxy
    static class Config {
    }

    @Test
    void hostAspectsSetContextOperationAndAdjustReasons() {
        // Try-with-resources closes the context, so its proxies do not outlive the test.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class,
                HttpContextAspect.class, OperatorAspect.class, AdjustArgsAspect.class, VlanResource.class)) {
            VlanResource resource = context.getBean(VlanResource.class);
            MockHttpServletRequest request = new MockHttpServletRequest();
            // This cookie value is the first part of what create returns, giving zh-cn/Create
            // VLAN.
            request.setCookies(new Cookie("locale", "zh-cn"));
            HttpContext httpContext = new HttpContext(request, null);
            // The leading ! of the annotation value is expected to be absent from the current
            // operation.
            assertEquals("zh-cn/Create VLAN", resource.create(httpContext));
            // The same HttpContext is still in ThreadContext after the call returns, so the aspect
            // does not clear it on exit.
            assertEquals(httpContext, ThreadContext.getHttpContext());

            CommonServiceException e = assertThrows(CommonServiceException.class, () -> resource.fail("1032005"));
            // The first reason argument changes from disk full to the prefixed form.
            assertEquals("NCE-Super: disk full", e.getExceptionArgs().getReasonArgs()[0]);

            // A single child with its own id and HTTP 409: the thrown exception is expected to
            // take over the child's id, code and prefixed reason, with its sub-operation list
            // cleared.
            SubOPException child = new SubOPException("1032007", new ExceptionArgs(null,
                    new String[] {"Controller refused"}, null, null));
            child.setHttpCode(409);
            CommonServiceException lifted = assertThrows(CommonServiceException.class,
                    () -> resource.fail("dsoemanagementservice.fulfillment.child_error", child));
            assertEquals("1032007", lifted.getId());
            assertEquals(409, lifted.getHttpCode());
            assertNull(lifted.getSubopExceptionList());
            assertEquals("NCE-Super: Controller refused", lifted.getExceptionArgs().getReasonArgs()[0]);
        }
    }
}
