/*
 * The example host: plays the hosting platform's part. It starts one Spring context from every
 * folder's META-INF/spring/*.xml, then an embedded Jetty with the folders' filters and a health
 * servlet, and runs until stopped.
 */
package com.huawei.netmatrix.unicbb.example;

import com.huawei.netmatrix.unicbb.hook.HookFilter;
import com.huawei.netmatrix.unicbb.hook.HookListener;
import com.huawei.netmatrix.unicbb.hook.ShutdownListener;
import com.huawei.netmatrix.unicbb.mornitor.StartupManager;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.impl.GroupCacheHelper;
import com.huawei.netmatrix.unicbb.security.paraverify.ParaVerifyFilter;
import com.huawei.netmatrix.unicbb.security.security.ForbiddenParamFilter;
import com.huawei.netmatrix.unicbb.security.urlverify.UrlVerifyFilter;
import com.huawei.netmatrix.unicbb.util.gzip.GZipFilter;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.StatisticsHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class ExampleHost {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExampleHost.class);

    private final ClassPathXmlApplicationContext context;

    private final Server server;

    private ExampleHost(ClassPathXmlApplicationContext context, Server server) {
        this.context = context;
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start();
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop, "unicbb-shutdown"));
        host.server.join();
    }

    /**
     * Starts the context, then Jetty on unicbb.port (0 picks a free port), then the start-up calls.
     */
    public static ExampleHost start() throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
        Server server = new Server(Integer.parseInt(System.getProperty("unicbb.port", "18080")));
        server.setHandler(buildHandler());
        try {
            server.start();
        } catch (Exception e) {
            context.close();
            throw e;
        }
        ExampleHost host = new ExampleHost(context, server);
        try {
            // the platform reports this process's port (AppVersionUtil.getProcessLocalPort) from unicbb.port
            System.setProperty("unicbb.port", String.valueOf(host.getPort()));
            startUp(context);
            LOGGER.info("example host listens on port {} with {} beans", host.getPort(),
                context.getBeanDefinitionCount());
        } catch (Exception e) {
            host.stop();
            throw e;
        }
        return host;
    }

    /**
     * The web.xml part: filters and listeners of the folders, and the health servlet.
     */
    static ServletContextHandler buildHandler() {
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        handler.setContextPath("/");
        // the context's stop waits up to 30 s for the requests in flight before its filters go
        handler.insertHandler(new StatisticsHandler());
        handler.setStopTimeout(30_000L);
        handler.addEventListener(new ShutdownListener());
        handler.addFilter(new FilterHolder(new HookFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addFilter(new FilterHolder(new GZipFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addFilter(new FilterHolder(new UrlVerifyFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        FilterHolder forbidden = new FilterHolder(new ForbiddenParamFilter());
        forbidden.setInitParameter("forbiddenchar", "[\"<\", \">\"]");
        forbidden.setInitParameter("urlwhitelist", "[\"" + healthPath() + "\"]");
        handler.addFilter(forbidden, "/*", EnumSet.of(DispatcherType.REQUEST));
        FilterHolder paraVerify = new FilterHolder(new ParaVerifyFilter());
        paraVerify.setInitParameter("moduleName", "example");
        handler.addFilter(paraVerify, "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addServlet(new ServletHolder(new HealthServlet()), healthPath());
        return handler;
    }

    private static String healthPath() {
        return System.getProperty("unicbb.health.path", "/unicbb/v1/health");
    }

    /**
     * The folders' start-up entry points: the shutdown hook, the readiness check and the database
     * name of the resource-group cache (unicbb.db.name).
     */
    static void startUp(ClassPathXmlApplicationContext context) {
        HookListener.initHook();
        new StartupManager(healthPath()).init();
        context.getBean(GroupCacheHelper.class).initDBCache(System.getProperty("unicbb.db.name", "unicbb"));
    }

    public ClassPathXmlApplicationContext getContext() {
        return context;
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /**
     * The servlet context first, so the requests in flight end while the connections are still
     * open and the readiness marker goes after them, then the server.
     */
    public void stop() {
        try {
            server.getHandler().stop();
            server.stop();
        } catch (Exception e) {
            LOGGER.error("jetty stop failed", e);
        }
        context.close();
    }

    private static final class HealthServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
            resp.setStatus(HttpServletResponse.SC_OK);
            resp.setContentType("application/json");
            resp.getWriter().write("{\"status\":\"ok\"}");
        }
    }
}
