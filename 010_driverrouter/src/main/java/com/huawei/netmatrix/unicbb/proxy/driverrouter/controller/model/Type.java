package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

/**
 * method type
 */
public enum Type {
    /**
     * Constant names are what valueOf and name() use; renaming one changes that text.
     */
    IP,

    CID,

    NOP // 占位
}
