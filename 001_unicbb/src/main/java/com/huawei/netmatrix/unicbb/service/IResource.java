/*
 * Base for REST resources, holding an injected service of type T; each subclass must report its
 * resource URI.
 */
package com.huawei.netmatrix.unicbb.service;

public abstract class IResource<T extends IService> {
    protected T service;

    public T getService() {
        return service;
    }

    public void setService(T service) {
        this.service = service;
    }

    public abstract String getResUri();
}
