package com.huawei.netmatrix.unicbb.util;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Spring context a host starts from this folder's XML and its own (test-host.xml), shared by the tests of one run.
 */
final class TestHost {
    static final ClassPathXmlApplicationContext CONTEXT =
        new ClassPathXmlApplicationContext("META-INF/spring/023_util.xml", "test-host.xml");

    private TestHost() {
    }
}
