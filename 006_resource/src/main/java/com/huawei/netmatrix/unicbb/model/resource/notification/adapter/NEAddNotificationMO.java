/*
 * Add-event payload that declares no fields beyond those of NENotificationMO.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.NENotificationMO;

public class NEAddNotificationMO
        extends NENotificationMO {
}
