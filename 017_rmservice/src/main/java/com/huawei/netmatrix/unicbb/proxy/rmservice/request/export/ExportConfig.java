package com.huawei.netmatrix.unicbb.proxy.rmservice.request.export;

/**
 * The "export" part of an export request: where and how the result files are written.
 */
public class ExportConfig extends TextExportConfig {
}
