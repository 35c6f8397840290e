/*
 * Stand-in for the platform's REST framework registry: holds the REST resource objects a host
 * registers; adding one twice or removing an unknown one throws the framework's checked exceptions.
 */
package com.huawei.bsp.roa;

import com.huawei.bsp.roa.exception.DuplicateServiceException;
import com.huawei.bsp.roa.exception.IllegalServiceException;
import com.huawei.bsp.roa.exception.NotExistServiceException;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class ROA {
    private static final Set<Object> SERVICES = Collections.synchronizedSet(
        Collections.newSetFromMap(new IdentityHashMap<>()));

    private ROA() {
    }

    public static void addRestfulService(Object service) throws IllegalServiceException, DuplicateServiceException {
        if (service == null) {
            throw new IllegalServiceException("restful service is null");
        }
        if (!SERVICES.add(service)) {
            throw new DuplicateServiceException("restful service already registered: " + service.getClass().getName());
        }
    }

    public static void removeRestfulService(Object service) throws IllegalServiceException, NotExistServiceException {
        if (service == null) {
            throw new IllegalServiceException("restful service is null");
        }
        if (!SERVICES.remove(service)) {
            throw new NotExistServiceException("restful service not registered: " + service.getClass().getName());
        }
    }
}
