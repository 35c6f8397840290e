package com.huawei.netmatrix.unicbb.proxy.gencfg;

import org.apache.commons.lang3.StringUtils;

/**
 * The type provider utils.
 */
public final class ProviderUtils {
    /**
     * The constant DEFAULT_RESOURCE_KEY.
     */
    public static final String DEFAULT_RESOURCE_KEY = "default";

    private ProviderUtils() {
    }

    /**
     * Gets resource key.
     *
     * @param controllerType the controller type
     * @return the resource key
     */
    public static String getResourceKey(String controllerType) {
        // Null, empty or whitespace-only input maps to "default". Any other value is returned
        // unchanged, so " a " stays " a ".
        return StringUtils.isBlank(controllerType) ? DEFAULT_RESOURCE_KEY : controllerType;
    }

}
