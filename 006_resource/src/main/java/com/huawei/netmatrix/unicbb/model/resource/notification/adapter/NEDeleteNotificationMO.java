/*
 * Delete-event payload that carries only the common EventNotificationMO identity and status
 * fields.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.EventNotificationMO;

public class NEDeleteNotificationMO
        extends EventNotificationMO {
}
