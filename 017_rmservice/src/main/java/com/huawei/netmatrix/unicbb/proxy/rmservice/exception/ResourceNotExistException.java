/*
 * Signals that a requested resource is missing. One constructor takes any error code and sets no
 * arguments. The other uses brs.resource.not.exist with two arguments: the localized resource name
 * and the id.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBusinessBaseException;

import java.util.Objects;

/** the resource should got but not exist */
public class ResourceNotExistException extends AbstractBusinessBaseException {

  private static final long serialVersionUID = -264225219595056069L;

  /**
   * Constructor
   */
  public ResourceNotExistException(String errorCode) {
    super(errorCode);
  }

  /**
   * Constructor
   *
   * @param resName
   * @param resId
   */
  public ResourceNotExistException(ResourceNameConst resName, String resId) {
    super(ResourceErrorCode.BRS_RESOURCE_NOT_EXIST);
    // A null resName is tolerated: the name becomes empty, so the lookup key becomes
    // baseresservice_.name instead of throwing.
    String resourceName = Objects.nonNull(resName) ? resName.getName() : "";
    String[] argument = new String[] {ErrorResourceUtil.getResourceName(resourceName), resId};
    super.setExceptionArgs(new ExceptionArgs(argument, argument, argument, argument));
  }
}
