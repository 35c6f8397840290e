/*
 * Defines A and Z as the two end roles of a link's port relation.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.link;

public class LinkSuperBusiness
{
    public enum RelLinkPortAttrRole
    {
        /**
         * 端口A
         */
        A,
        /**
         * 端口Z
         */
        Z
    };
    
}
