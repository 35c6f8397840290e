/*
 * Three activation states: active, inactive, or not known.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums;

/**
 * activation status
 */
public enum ActivationStatus {
    ACTIVE, INACTIVE, UNKNOWN
}
