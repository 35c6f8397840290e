package com.huawei.netmatrix.unicbb.restclient.resthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.restclient.resthelper.debug.DebugRestMsgPrinter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.urlhelper.ServiceNameParser;

import java.io.StringWriter;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

class RestConfTest {
    @Test
    void noAuthUrlsAndServiceNamesComeFromTheRestconfFiles() {
        StandIn.server();
        assertTrue(NoAuthUrlParser.getInstance().isNoAuthUrl("/rest/login/v1/session"));
        assertFalse(NoAuthUrlParser.getInstance().isNoAuthUrl("/rest/resource/v1/nes"));

        ServiceNameParser names = ServiceNameParser.getInstance();
        // A path with segments beyond the resource prefix still maps to the resource service, and
        // a non-/rest path such as /mq maps too.
        assertEquals("ResourceInventoryService", names.getMappedServiceName("/rest/resource/v1/nes/v2/x"));
        assertEquals("StateMonitorService", names.getMappedServiceName("/rest/statemonitor/v1/states"));
        assertEquals("MessageService", names.getMappedServiceName("/mq/consumers/c1"));
    }

    @Test
    void debugPrinterSeesRequestAndReply() throws Exception {
        StandIn.reply("GET__rest_resource_v1_printed", 200, "{\"printed\":true}");
        StringWriter out = new StringWriter();
        // Captures only the message text plus a line break into the StringWriter, so the asserts
        // can search it.
        WriterAppender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(),
                null, out, "capture", false, true);
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(DebugRestMsgPrinter.class);
        logger.addAppender(appender);
        logger.setLevel(Level.DEBUG);
        // register() replaces the proxy's printer, so the old one is kept here and set back in
        // finally; otherwise other tests would log through the debug printer.
        RestMsgPrinter before = RestfulProxy.getPrinter();
        new DebugRestMsgPrinter().register();
        try {
            assertEquals(200, RestfulProxy.get("/rest/resource/v1/printed").getStatus());
        } finally {
            RestfulProxy.setPrinter(before);
            logger.removeAppender(appender);
        }
        assertTrue(out.toString().contains("/rest/resource/v1/printed"), out.toString());
        assertTrue(out.toString().contains("\"printed\" : true"), out.toString());
    }
}
