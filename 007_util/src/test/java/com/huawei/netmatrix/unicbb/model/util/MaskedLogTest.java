/*
 * Tests that model logging leaves out sensitive fields: JSON and XML renderings drop @NoPrintField
 * values, and LocationLogger also drops password and key fields while reporting the caller as the
 * log source.
 */
package com.huawei.netmatrix.unicbb.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.model.util.log.LocationLogger;
import com.huawei.netmatrix.unicbb.model.util.log.ModelLogFactory;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.NoPrintField;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class MaskedLogTest {
    @Data
    @XmlRootElement
    public static class Account {
        private String name;

        private String password;

        @NoPrintField
        private String secret;

        private String authKey;
    }

    private static Account account() {
        Account account = new Account();
        account.setName("admin");
        account.setPassword("pw1");
        account.setSecret("s1");
        account.setAuthKey("k1");
        return account;
    }

    @Test
    void modelLogsLeaveOutNoPrintFields() throws Exception {
        String json = ModelLogFactory.getModelJsonLog(account());
        assertTrue(json.contains("\"name\":\"admin\""));
        // The secret field carries @NoPrintField, so its value s1 appears in neither rendering.
        assertFalse(json.contains("s1"));

        String xml = ModelLogFactory.getModelXmlLog(account());
        assertTrue(xml.contains("<name>admin</name>"), xml);
        assertFalse(xml.contains("s1"));
    }

    @Test
    void locationLoggerLeavesOutPasswordsKeysAndNoPrintFields() {
        List<String> messages = new ArrayList<>();
        LoggerContext ctx = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
        // Captures each formatted message together with the class the event names as its source,
        // for the assertions below.
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                messages.add(event.getMessage().getFormattedMessage() + "@" + event.getSource().getClassName());
            }
        };
        appender.start();
        // The logger is raised to INFO and the appender attached to its configuration; the finally
        // block detaches it so later tests do not capture into this list.
        Configurator.setLevel(LocationLogger.class.getName(), Level.INFO);
        LoggerConfig config = ctx.getConfiguration().getLoggerConfig(LocationLogger.class.getName());
        config.addAppender(appender, Level.INFO, null);
        try {
            // The second argument names the objects in order, giving the output count:3 for the
            // number.
            LocationLogger.infoObj("update account", "account,count", account(), 3);
        } finally {
            config.removeAppender("capture");
        }
        assertEquals(1, messages.size());
        String message = messages.get(0);
        assertTrue(message.contains("admin") && message.contains("count:3"), message);
        // Password, @NoPrintField and authKey values are all missing, while the plain name
        // remains.
        assertFalse(message.contains("pw1") || message.contains("s1") || message.contains("k1"), message);
        // The source is the calling test class, not LocationLogger itself.
        assertTrue(message.endsWith("@" + MaskedLogTest.class.getName()), message);
    }
}
