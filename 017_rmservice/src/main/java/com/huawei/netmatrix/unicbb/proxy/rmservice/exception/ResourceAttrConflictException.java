/*
 * Signals that a resource attribute value conflicts with an existing one. It raises code
 * brs.resource.attribute.conflict with three message arguments: the localized resource name, the
 * attribute name and the attribute value.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;

/** an attribute value of the resource conflicts with an existing one */
public class ResourceAttrConflictException extends DefaultBusinessBaseException {
  public static final String BRS_RESOURCE_ATTR_CONFLICT =
      "brs.resource.attribute.conflict";

  private static final long serialVersionUID = -268274147577660797L;

  public ResourceAttrConflictException(
      ResourceNameConst resName, String attrName, String attrValue) {
    super(BRS_RESOURCE_ATTR_CONFLICT);
    // The resource name is localized through ErrorResourceUtil, so NE yields the lookup key
    // baseresservice_managedelement.name; resName is dereferenced here and must not be null.
    String[] argument = new String[] {ErrorResourceUtil.getResourceName(resName.getName()),
        attrName, attrValue};
    super.setExceptionArgs(new ExceptionArgs(argument, argument, argument, argument));
  }
}
