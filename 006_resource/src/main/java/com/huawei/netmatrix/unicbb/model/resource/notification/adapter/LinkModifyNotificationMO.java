/*
 * Modify-event link payload that declares no fields beyond those of LinkNotificationMO.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.LinkNotificationMO;

public class LinkModifyNotificationMO
        extends LinkNotificationMO {
}
