/*
 * Interface holding only string constants that name resource model kinds, such as network
 * elements, links, LTPs and subnets.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

public interface RssModelNameConstant {
    String FORWARDING_DOMAIN = "forwarding-domain";

    String FIXED_NETWORK_ELEMENT = "network-element";

    String FIXED_NETWORK_LINK = "link";

    String FIXED_NETWORK_LTP = "ltp";

    String NETWORK_CONTROL_DOMAIN = "network-controll-domain";

    String IGP_LINK = "igp-link";

    String TE_LINK = "te-link";

    String IETF_NETWORK = "ietf-network";

    String VE_GROUP = "ve-group";

    String SUBNET = "subnet";

    String FRAME = "frame";
}
