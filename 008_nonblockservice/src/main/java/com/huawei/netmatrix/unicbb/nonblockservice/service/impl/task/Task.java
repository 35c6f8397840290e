/*
 * Lombok builds the getter, toString, equals and hashCode from the one id field, so equal ids mean
 * equal tasks.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 任务基类: 以任务ID标识, 相等性只看任务ID
 */
@Getter
@ToString
@EqualsAndHashCode
public class Task {
    private final String taskId;

    public Task(String taskId) {
        this.taskId = taskId;
    }
}
