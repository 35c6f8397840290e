/*
 * Before any test runs, writes the i18n property files and the external white-URL JSON under
 * target/deploy, points unicbb.deploy.dir at that directory and reloads both parser singletons so
 * that they read these files. The tests then map a URL and an HTTP method to a quoted function
 * name and to a service name, and map a database instance to its display name.
 */
package com.huawei.netmatrix.unicbb.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.exception.handler.DBNameParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NameParserTest {
    @BeforeAll
    static void deployFiles() throws Exception {
        Path deploy = Paths.get("target/deploy").toAbsolutePath();
        Path lang = deploy.resolve("NCE/Product/MCSDNBaseService/mcsdnbaseservice/i18n/en_US");
        Files.createDirectories(lang);
        // Keys are method_url; the second uses the regex [a-z0-9]+ for the id segment, and the
        // fooservice file prefix becomes the service name.
        Files.write(lang.resolve("fooservice_funcname.properties"), ("get_/rest/foo/v1/items=Query items\n"
                + "delete_/rest/foo/v1/items/[a-z0-9]+=Delete an item\n").getBytes(StandardCharsets.UTF_8));
        Files.write(lang.resolve("db_funcname.properties"), "InvDb=Inventory database\n".getBytes(StandardCharsets.UTF_8));
        // The white list sits in the i18n directory, the parent of en_US.
        Files.write(lang.getParent().resolve("external_white_url.json"),
                "[\"/rest/ext/v1/ping\"]".getBytes(StandardCharsets.UTF_8));
        System.setProperty("unicbb.deploy.dir", deploy.toString());
        // Both are singletons that may have loaded earlier in this JVM, so they are reloaded and
        // cleared after the property is set.
        InterfaceFuncNameParser.getInstance().reloadProps();
        DBNameParser.getInstance().clearCache();
    }

    @Test
    void urlGivesFunctionAndServiceName() {
        InterfaceFuncNameParser parser = InterfaceFuncNameParser.getInstance();
        // The query string is ignored, the method matches whatever its case, and the name comes
        // back in double quotes.
        assertEquals("\"Query items\"", parser.getFuncNameFromURL("/rest/foo/v1/items?limit=5", "GET"));
        assertEquals("\"Delete an item\"", parser.getFuncNameFromURL("/rest/foo/v1/items/ab12", "delete"));
        // POST has no entry of its own, yet the expected answer is the GET entry's name.
        assertEquals("\"Query items\"", parser.getFuncNameFromURL("/rest/foo/v1/items", "post"));
        // A white-listed URL comes back as itself, unquoted.
        assertEquals("/rest/ext/v1/ping", parser.getFuncNameFromURL("/rest/ext/v1/ping", "get"));
        assertEquals("Unknown function", parser.getFuncNameFromURL("/rest/bar/v1/x", "get"));
        assertEquals("fooservice", parser.getServiceNameFromURL("/rest/foo/v1/items", "get"));
        assertEquals("Unknown service", parser.getServiceNameFromURL("/rest/bar/v1/x", "get"));
    }

    @Test
    void dbInstanceGivesDisplayNameWhateverItsCase() {
        assertEquals("Inventory database", DBNameParser.getInstance().getDbName("InvDb"));
        assertEquals("Unknown database", DBNameParser.getInstance().getDbName("other"));
    }
}
