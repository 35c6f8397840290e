/*
 * Stand-in for the platform MQ client's send result: where a record was stored.
 */
package com.huawei.cloudsop.mq.api.common;

public interface IRecordMetadata {
    String topic();

    int partition();

    long offset();
}
