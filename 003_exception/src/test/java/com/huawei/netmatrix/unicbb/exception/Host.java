package com.huawei.netmatrix.unicbb.exception;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Test helper: the host's Spring context (every META-INF/spring/*.xml), started once with the
 * example app root.
 */
public final class Host {
    private static ApplicationContext context;

    private Host() {
    }

    public static synchronized ApplicationContext context() {
        if (context == null) {
            System.setProperty("unicbb.app.root", "../example/approot");
            context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
        }
        return context;
    }
}
