/*
 * Lists the operation kinds a TranslatorCtx can record and report.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context;

public enum OperType {
    CREATE,
    DELETE,
    MODIFY,
    QUERY,
    BATCH_CREATE
}
