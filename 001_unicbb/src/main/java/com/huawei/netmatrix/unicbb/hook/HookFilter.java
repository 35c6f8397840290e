/*
 * Servlet filter that counts each request passing through it in TaskCounter, so shutdown listeners
 * can wait for requests still in flight.
 */
package com.huawei.netmatrix.unicbb.hook;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HookFilter implements Filter {
    private static final Logger LOGGER = LoggerFactory.getLogger(HookFilter.class);

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        LOGGER.info("HookFilter init.");
    }

    @Override
    public void doFilter(
            ServletRequest servletRequest,
            ServletResponse servletResponse,
            FilterChain filterChain) throws IOException, ServletException {
        try{
            TaskCounter.addTask();
            filterChain.doFilter(servletRequest,servletResponse);
        } finally {
            // The decrement sits in finally, so a chain that throws still lowers the count;
            // otherwise the count would stay above zero and shutdown would wait its full limit.
            TaskCounter.endTask();
        }
    }

    @Override
    public void destroy() {
        LOGGER.info("HookFilter destroy.");
    }
}
