/*
 * Checks that IRestModule.start registers on ROA only the resources that have a non-empty URI, and
 * that stop removes them again. Registration is observed through ROA's own exceptions: adding
 * again fails as a duplicate, and removing something never registered fails as not existing.
 */
package com.huawei.netmatrix.unicbb.service;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.roa.ROA;
import com.huawei.bsp.roa.exception.DuplicateServiceException;
import com.huawei.bsp.roa.exception.NotExistServiceException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class IRestModuleTest {
    private static IResource<IService> resource(String uri) {
        return new IResource<IService>() {
            @Override
            public String getResUri() {
                return uri;
            }
        };
    }

    @Test
    void registersResourcesWithUriOnStartAndRemovesThemOnStop() throws Exception {
        IResource<IService> devices = resource("/devices");
        IResource<IService> empty = resource("");
        IResource<IService> noUri = resource(null);
        IRestModule module = new IRestModule();
        // A null entry, an empty URI, a null URI and the same resource twice; start must complete
        // despite all of them.
        module.setRestResList(Arrays.asList(devices, null, empty, noUri, devices));

        module.start();
        assertThrows(DuplicateServiceException.class, () -> ROA.addRestfulService(devices));
        assertThrows(NotExistServiceException.class, () -> ROA.removeRestfulService(empty));
        assertThrows(NotExistServiceException.class, () -> ROA.removeRestfulService(noUri));

        module.stop();
        // After stop, devices is no longer registered, so removing it fails.
        assertThrows(NotExistServiceException.class, () -> ROA.removeRestfulService(devices));
    }
}
