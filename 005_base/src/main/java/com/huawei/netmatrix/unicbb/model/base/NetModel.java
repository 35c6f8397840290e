/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.huawei.netmatrix.unicbb.model.base;

public interface NetModel {

}
