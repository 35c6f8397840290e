package com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.node;

/** tag flag interface. */
public interface IComparedNode {
}
