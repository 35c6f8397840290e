/*
 * Marker interface with no methods that bounds the service type held by IResource.
 */
package com.huawei.netmatrix.unicbb.service;

public interface IService {
}
