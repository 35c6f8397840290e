/*
 * Servlet context listener that does nothing at startup and, when the context is destroyed, waits
 * up to 30 one-second polls for requests and then removes the marker file.
 */
package com.huawei.netmatrix.unicbb.hook;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public final class ShutdownListener extends CommonHookListener implements ServletContextListener{

    private static final int TIME_LIMIT_COUNT = 30;

    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {

    }

    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        checkAndWaitTaskEnd(TIME_LIMIT_COUNT);
    }
}
