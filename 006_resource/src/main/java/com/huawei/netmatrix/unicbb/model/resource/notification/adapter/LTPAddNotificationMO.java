/*
 * Add-event LTP payload that declares no fields of its own and serialises exactly as
 * LTPNotificationMO.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.LTPNotificationMO;

public class LTPAddNotificationMO
        extends LTPNotificationMO {
}
