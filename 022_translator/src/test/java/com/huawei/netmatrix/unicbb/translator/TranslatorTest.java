/*
 * Loads a Spring XML context from the util, translator and test XML files, then translates Src to
 * Snk through TranslatorHelper. It covers per-field rules, type conversion, nested fields,
 * multi-source merging and a default when a nested model is missing. One test uses TranslatorProxy
 * on a pair with matching field names only.
 */
package com.huawei.netmatrix.unicbb.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.translator.engine.TranslatorHelper;
import com.huawei.netmatrix.unicbb.translator.engine.TranslatorProxy;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

class TranslatorTest {
    public enum Status {
        UP, DOWN
    }

    @Data
    public static class Address {
        private String city;
    }

    @Data
    public static class Src {
        private String name;

        private Integer flag;

        private Address address;

        private String status;

        private Long count;

        private List<String> tags;
    }

    @Data
    public static class Snk {
        private String fullName;

        private Short level;

        private Boolean enabled;

        private String city;

        private Status status;

        private Integer count;

        private List<String> tags;
    }

    @Data
    public static class Other {
        private String name;

        private Status status;

        private Integer count;
    }

    private static GenericXmlApplicationContext ctx;

    @BeforeAll
    static void start() {
        // classpath*: loads every 023_util.xml found on the classpath, while classpath: takes only
        // the first match.
        ctx = new GenericXmlApplicationContext("classpath*:META-INF/spring/023_util.xml",
            "classpath:META-INF/spring/022_translator.xml", "classpath:translator-test.xml");
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    private static Src src() {
        Src src = new Src();
        src.setName("ne1");
        src.setFlag(1);
        src.setAddress(new Address());
        src.getAddress().setCity("Xi'an");
        src.setStatus("DOWN");
        src.setCount(7L);
        src.setTags(Arrays.asList("a", "b"));
        return src;
    }

    @Test
    void rulesAndDefaultsTranslateThePair() {
        Snk snk = ctx.getBean(TranslatorHelper.class).translate(src(), Snk.class);
        assertEquals("ne1", snk.getFullName());
        // The test expects flag 1 to give level 3 and enabled true.
        assertEquals(Short.valueOf((short) 3), snk.getLevel());
        assertTrue(snk.getEnabled());
        assertEquals("Xi'an", snk.getCity());
        // The string "DOWN" is expected to become Status.DOWN, and Long 7 to become Integer 7.
        assertEquals(Status.DOWN, snk.getStatus());
        assertEquals(Integer.valueOf(7), snk.getCount());
        assertEquals(Arrays.asList("a", "b"), snk.getTags());
    }

    @Test
    void pairWithoutTranslatorCopiesSameNamesWithDefaultConverters() {
        Other other = new Other();
        // Other shares the field names name, status and count with Src, and the expected results
        // show those fields copied and converted.
        TranslatorProxy.translate(src(), other);
        assertEquals("ne1", other.getName());
        assertEquals(Status.DOWN, other.getStatus());
        assertEquals(Integer.valueOf(7), other.getCount());
    }

    @Test
    void laterSourcesWinInMultiTranslate() {
        Src second = new Src();
        second.setName("ne2");
        second.setFlag(0);
        Snk snk = ctx.getBean(TranslatorHelper.class).multiTranslate(new Object[] {src(), second}, Snk.class);
        // The second source's name and flag win, but its null status leaves the first source's
        // DOWN in place.
        assertEquals("ne2", snk.getFullName());
        assertFalse(snk.getEnabled());
        assertEquals(Status.DOWN, snk.getStatus());
    }

    @Test
    void missingSubModelFallsBackToTheRuleDefault() {
        Src src = src();
        src.setAddress(null);
        Snk snk = ctx.getBean(TranslatorHelper.class).translate(src, Snk.class);
        // With address null, city takes "unknown" while the other fields still translate.
        assertEquals("unknown", snk.getCity());
        assertEquals("ne1", snk.getFullName());
    }
}
