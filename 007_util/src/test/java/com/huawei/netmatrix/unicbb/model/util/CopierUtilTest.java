/*
 * Tests bean copying with type conversions: enums from names, booleans from text, times formatted
 * from cookies in the thread's HTTP context, nested beans into differently typed beans, lists of
 * beans, primitive fields and mask copying.
 */
package com.huawei.netmatrix.unicbb.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.model.util.copier.CopierUtil;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import lombok.Data;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CopierUtilTest {
    public enum Status {
        UP, DOWN
    }

    @Data
    public static class Inner {
        private String id;
    }

    @Data
    public static class InnerDto {
        private String id;
    }

    @Data
    public static class Src {
        private String name;

        private Status state;

        private String status;

        private String enabled;

        private Long created;

        private Inner inner;

        private List<String> tags;

        private Integer size;
    }

    @Data
    public static class Dst {
        private String name;

        private Status state;

        private Status status;

        private boolean enabled;

        private String created;

        private InnerDto inner;

        private List<String> tags;

        private Long size;
    }

    @Data
    public static class Measure {
        private double ratio;

        private char unit;
    }

    /**
     * The HTTP context is bound to the thread, so it is cleared after each test to keep cookies
     * from reaching other tests.
     */
    @AfterEach
    void clear() {
        ThreadContext.setHttpContext(null);
    }

    /**
     * The proxy request answers getCookies with the given cookies and returns null for every other
     * method.
     */
    private static void requestWithCookies(Cookie... cookies) {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(CopierUtilTest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class},
            (proxy, method, args) -> "getCookies".equals(method.getName()) ? cookies : null);
        ThreadContext.setHttpContext(new HttpContext(request, null));
    }

    private static Src src(String name) {
        Src src = new Src();
        src.setName(name);
        src.setState(Status.UP);
        src.setStatus("DOWN");
        src.setEnabled("true");
        src.setCreated(0L);
        src.setInner(new Inner());
        src.getInner().setId("i-" + name);
        src.setTags(Arrays.asList("a", "b"));
        src.setSize(5);
        return src;
    }

    @Test
    void copiesBeansAndListsWithConversions() {
        requestWithCookies(new Cookie("format", "yyyy/MM/dd HH:mm"), new Cookie("timezone", "Asia/Shanghai"),
            new Cookie("timemode", "client"));

        Dst dst = CopierUtil.copy(src("ne1"), Dst.class);
        assertEquals("ne1", dst.getName());
        assertEquals(Status.UP, dst.getState());
        // The String DOWN becomes the enum constant of that name; the text true becomes boolean
        // true.
        assertEquals(Status.DOWN, dst.getStatus());
        assertTrue(dst.isEnabled());
        // Epoch 0 in the Asia/Shanghai zone, UTC+8, formatted with the cookie pattern yyyy/MM/dd
        // HH:mm gives 1970/01/01 08:00.
        assertEquals("1970/01/01 08:00", dst.getCreated());
        assertEquals("i-ne1", dst.getInner().getId());
        assertEquals(Arrays.asList("a", "b"), dst.getTags());
        // Inner is copied into a new InnerDto, and Integer 5 widens to Long 5.
        assertEquals(Long.valueOf(5), dst.getSize());

        List<Dst> dsts = CopierUtil.copy(Arrays.asList(src("ne1"), src("ne2")), Dst.class);
        assertEquals("i-ne2", dsts.get(1).getInner().getId());
        assertEquals("10.0.0.2/24", CopierUtil.copyMask("10.0.0.1/24", "10.0.0.2"));
    }

    /**
     * double and char properties survive a copy to the same type unchanged.
     */
    @Test
    void copiesDoubleAndCharProperties() {
        Measure src = new Measure();
        src.setRatio(0.75);
        src.setUnit('%');

        Measure dst = CopierUtil.copy(src, Measure.class);
        assertEquals(0.75, dst.getRatio());
        assertEquals('%', dst.getUnit());
    }
}
