/*
 * Resolves the PUT operation for /example/v1/devices/{id} through SwaggerManager using the example
 * approot. It then checks a SimpleRequest against that operation with SwaggerRequestValidator and
 * asserts whether the report has errors.
 */
package com.huawei.netmatrix.unicbb.swagger.validator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.oai.validator.model.ApiOperation;
import com.atlassian.oai.validator.model.Request;
import com.atlassian.oai.validator.model.SimpleRequest;
import com.atlassian.oai.validator.report.ValidationReport;
import com.huawei.netmatrix.unicbb.swagger.validator.util.SwaggerManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SwaggerRequestValidatorTest {
    @BeforeAll
    static void appRoot() {
        // This relative path resolves against the working directory, so the tests rely on running
        // from the module directory.
        System.setProperty("unicbb.app.root", "../example/approot");
    }

    private static ValidationReport validate(String id, String body) {
        String url = "/example/v1/devices/" + id;
        // get() throws NoSuchElementException when no operation matches, which fails the test.
        ApiOperation ao = SwaggerManager.getInstance().findMatchingApiOperation(url, "PUT").get();
        Request request = SimpleRequest.Builder.put(url).withContentType("application/json").withBody(body).build();
        return SwaggerRequestValidator.validate(request, ao, SwaggerManager.getInstance().getSwagger());
    }

    @Test
    void findsOperationAndValidatesBody() {
        // GET is not defined on the device path and the other path matches nothing, so both
        // lookups come back empty.
        assertFalse(SwaggerManager.getInstance().findMatchingApiOperation("/example/v1/devices/a1", "GET").isPresent());
        assertFalse(SwaggerManager.getInstance().findMatchingApiOperation("/nothing/here", "PUT").isPresent());

        // A body with name and count 3 passes; count 11 fails, and so does a body without name.
        assertFalse(validate("a1", "{\"name\":\"sw1\",\"count\":3}").hasErrors());
        assertTrue(validate("a1", "{\"name\":\"sw1\",\"count\":11}").hasErrors());
        assertTrue(validate("a1", "{\"count\":3}").hasErrors());
    }

    @Test
    void pathPatternMatchesWholeValue() {
        // the spec pattern has no anchors; a value that only contains a match must still fail
        assertTrue(validate("ab!c", "{\"name\":\"sw1\"}").hasErrors());
    }
}
