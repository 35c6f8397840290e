package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper;

import com.huawei.netmatrix.unicbb.model.resource.LtpExtendAttribute;

/**
 * port extension properties
 */
public class LTPExtAttr extends LtpExtendAttribute {
}
