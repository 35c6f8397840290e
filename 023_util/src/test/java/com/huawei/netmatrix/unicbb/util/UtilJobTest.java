/*
 * Groups checks of the small utility classes, each test building its own input. The IP helpers,
 * file and properties readers, Base64 encoding, time conversion with cookie-driven date formats,
 * URL validation, REST parameter and response mapping, user token lookup and XML serialization are
 * each given known input and an expected output. The final test feeds path segments that climb
 * above the root, an XML document declaring an external entity and a missing directory. It expects
 * a rejection, an exception and an empty array respectively.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.userpermission.token.AuthTokenUtil;
import com.huawei.netmatrix.unicbb.util.base64.Base64Util;
import com.huawei.netmatrix.unicbb.util.config.PropertiesReader;
import com.huawei.netmatrix.unicbb.util.date.TimeConverterUtils;
import com.huawei.netmatrix.unicbb.util.date.TimeFormatInfo;
import com.huawei.netmatrix.unicbb.util.file.FileUtils;
import com.huawei.netmatrix.unicbb.util.ip.Ip6Prefix;
import com.huawei.netmatrix.unicbb.util.ip.IpAddressUtil;
import com.huawei.netmatrix.unicbb.util.ip.Ipv6Utils;
import com.huawei.netmatrix.unicbb.util.rest.util.RequestUtils;
import com.huawei.netmatrix.unicbb.util.rest.util.ResponseUtils;
import com.huawei.netmatrix.unicbb.util.rest.util.RestParamUtil;
import com.huawei.netmatrix.unicbb.util.security.UserInfo;
import com.huawei.netmatrix.unicbb.util.security.UserPermissionUtil;
import com.huawei.netmatrix.unicbb.util.system.LocalHostInfo;
import com.huawei.netmatrix.unicbb.util.url.UrlValidator;
import com.huawei.netmatrix.unicbb.util.xml.XmlSerializeUtil;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.servlet.http.Cookie;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

class UtilJobTest {
    /**
     * Public fields become child elements of <ne> in the XML round trip.
     */
    @XmlRootElement(name = "ne")
    public static class Ne {
        public String name;

        public int port;
    }

    /**
     * Holds only name, so the extra field more in the response content has to be ignored.
     */
    public static class Body {
        public String name;
    }

    @Test
    void ipHelpers() throws Exception {
        assertEquals("10.0.0.2", IpAddressUtil.getIpOfSameMask("10.0.0.1/30"));
        assertEquals("10.0.0.1", IpAddressUtil.getIpOfSameMask("10.0.0.2"));
        // Only the entry marked global is kept, without its scope word.
        assertEquals(Collections.singletonList("2001:db8::1/64"),
            Ipv6Utils.splitIpv6Global("[\"2001:db8::1/64 global\",\"fe80::1/64 link\"]"));
        assertEquals(64, Ip6Prefix.getPrefixLength("2001:db8::1/64"));
        // Keeping the 64 prefix bits of 2001:db8::1 zeroes the rest, which is written out in full
        // with no :: form.
        assertEquals("2001:db8:0:0:0:0:0:0", Ip6Prefix.valueOf("2001:db8::1", 64));
        // getByName throws on text it cannot resolve and never returns null, so this line checks
        // that the returned text resolves.
        assertTrue(InetAddress.getByName(LocalHostInfo.getLocalHostIP()) != null);
        assertTrue(LocalHostInfo.getAllLocalHostIP().length > 0);
    }

    @Test
    void filesPropertiesAndBase64(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("a.properties"), "k=v\n".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("b.txt"), "line1\nline2\n".getBytes(StandardCharsets.UTF_8));
        // The upper-case suffix is expected to match a.properties but not b.txt.
        File[] props = FileUtils.getFiles(dir.toString(), ".PROPERTIES");
        assertEquals(1, props.length);
        assertEquals("v", FileUtils.loadProperties(props[0].getPath()).getProperty("k"));
        assertEquals("v", PropertiesReader.readPropertiesFile(props[0].getPath()).getProperty("k"));
        // The .txt file is expected to yield no properties.
        assertTrue(PropertiesReader.readPropertiesFile(dir.resolve("b.txt").toString()).isEmpty());
        // Lines are expected to be joined with no separator.
        assertEquals("line1line2", FileUtils.readFile(dir.resolve("b.txt").toFile()));
        // The encoding covers the file's raw bytes, newlines included, and has to match the JDK
        // encoder.
        assertEquals(Base64.getEncoder().encodeToString("line1\nline2\n".getBytes(StandardCharsets.UTF_8)),
            Base64Util.encodeFile(dir.resolve("b.txt").toString()));
        // The expected layout is the share dir, then alarm, then a year/month/day folder written
        // with forward slashes; Pattern.quote keeps the share dir literal.
        assertTrue(FileUtils.createDateFilePath("alarm").matches(
            java.util.regex.Pattern.quote(DefaultEnvUtil.getAppShareDir() + File.separator + "alarm" + File.separator)
                + "\\d{4}/\\d{2}/\\d{2}"));
    }

    @Test
    void timeToTextAndCookieFormats() throws Exception {
        String text = TimeConverterUtils.timeLongToStr(86400L);
        // 86400 converted to text and back is expected to come out unchanged.
        assertEquals(86400L, TimeConverterUtils.timeStrToMilliSecond(text));
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The timezone cookie is URL-encoded, and the format uses 12-hour hh with an am/pm marker.
        request.setCookies(new Cookie("timezone", "Asia%2FShanghai"), new Cookie("format", "yyyy/MM/dd hh:mm:ss a"),
            new Cookie("delimiter", "/"), new Cookie("user_time_a_lang", "zh_CN"), new Cookie("timemode", "client"));
        TimeFormatInfo format = TimeConverterUtils.getTimeFormat(new HttpContext(request, null));
        // Epoch 0 is 08:00 on 1 January 1970 in Asia/Shanghai, which is UTC+8, and the am/pm
        // marker is expected in its zh_CN form.
        assertEquals("1970/01/01 08:00:00 \u4E0A\u5348", TimeConverterUtils.getDateFormat(0L, format));
        assertEquals("1970/01/01", TimeConverterUtils.getDateYearMonthDay(0L, format));
        assertEquals("1970/01", TimeConverterUtils.getDateYearMonth(0L, format));
    }

    @Test
    void urlAndRestHelpers() throws Exception {
        assertTrue(UrlValidator.isLegalURL("/rest/v1/ne?id=1"));
        RestfulParametes parametes = RequestUtils.constructRestParameters(Collections.singletonMap("name", "n"));
        assertEquals("{\"name\":\"n\"}", parametes.getRawData());
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("locale", "zh_CN"));
        // The locale cookie is expected to become the x-local-lang header.
        RequestUtils.addLocalRestParameters(parametes, request);
        assertEquals("zh_CN", parametes.getHttpContextHeader("x-local-lang"));
        // Returns the segment that follows ne; the numeric form picks a segment by position and is
        // expected to percent-decode it.
        assertEquals("ne1", RestParamUtil.getPathParam("/rest/v1/ne/ne1/ports", "ne"));
        assertEquals("a b", RestParamUtil.getPathParam("/rest/a%20b", 2));
        RestfulResponse ok = new RestfulResponse();
        ok.setStatus(200);
        ok.setResponseContent("{\"name\":\"x\",\"more\":1}");
        // The status is 200, so the content is expected to map straight onto Body.
        assertEquals("x", ResponseUtils.transferResponse(ok, Body.class).name);
        RestfulResponse failed = new RestfulResponse();
        failed.setStatus(404);
        failed.setResponseContent("{\"exceptionId\":\"e.404\",\"descArgs\":[\"ne\"]}");
        // A 404 response is expected to become a ServiceException that carries the exceptionId and
        // the HTTP code.
        ServiceException e = assertThrows(ServiceException.class, () -> ResponseUtils.transferResponse(failed));
        assertEquals("e.404", e.getId());
        assertEquals(404, e.getHttpCode());
    }

    @Test
    void userTokenGivesUserInfo() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("x-user-token", AuthTokenUtil.getSIAToken());
        UserInfo user = UserPermissionUtil.getUserInfo(request);
        // The expected user id is the unicbb.user.id system property, or admin when that property
        // is unset.
        assertEquals(System.getProperty("unicbb.user.id", "admin"), user.getUserId());
        assertTrue(UserPermissionUtil.isAdminUser(user));
        assertTrue(UserPermissionUtil.isHavePermission("someone", new HttpContext(request, null)));
        MockHttpServletRequest forged = new MockHttpServletRequest();
        forged.addHeader("x-user-token", "forged");
        // An unrecognised token gives no user and no permission.
        assertNull(UserPermissionUtil.getUserInfo(forged));
        assertFalse(UserPermissionUtil.isHavePermission("someone", new HttpContext(forged, null)));
    }

    @Test
    void xmlRoundTripWithTheHardenedParser() throws Exception {
        Ne ne = new Ne();
        ne.name = "ne1";
        ne.port = 8;
        Ne back = XmlSerializeUtil.fromXml(XmlSerializeUtil.toXml(ne), Ne.class);
        assertEquals("ne1", back.name);
        assertEquals(8, back.port);
    }

    @Test
    void pathsClimbingAboveTheirRootAndEntityTricksAreRefused() {
        // A .. that climbs above /rest makes the URL illegal, and validateURL is expected to throw
        // for the same case.
        assertFalse(UrlValidator.isLegalURL("/rest/../etc/passwd"));
        assertThrows(IllegalArgumentException.class, () -> UrlValidator.validateURL("/rest/./v1/../../x"));
        // A DOCTYPE declaring an external entity is expected to make fromXml throw
        // ServiceException.
        assertThrows(ServiceException.class, () -> XmlSerializeUtil.fromXml("<?xml version=\"1.0\"?><!DOCTYPE ne ["
            + "<!ENTITY x SYSTEM \"file:///etc/passwd\">]><ne><name>&x;</name></ne>", Ne.class));
        // A missing directory is expected to give an empty array rather than null or an exception.
        assertArrayEquals(new String[0], FileUtils.getFiles("/no/such/dir", ".json"));
    }
}
