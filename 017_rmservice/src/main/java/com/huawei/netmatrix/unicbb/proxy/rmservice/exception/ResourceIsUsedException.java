/*
 * Raises the business error brs.resource.isused with the two given resource names as message
 * arguments. The names are passed as given and are not localized.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.DefaultBusinessBaseException;

public class ResourceIsUsedException extends DefaultBusinessBaseException {
  /** BRS_RESOURCE_ISUSED = brs.resource.isused */
  public static final String BRS_RESOURCE_ISUSED = "brs.resource.isused"; // $NON-NLS$

  private static final long serialVersionUID = 9000072338636689826L;

  public ResourceIsUsedException(String srcResName, String dstResName) {
    super(BRS_RESOURCE_ISUSED);
    // The array is ordered source, destination, source, so positions 0 and 2 both hold srcResName;
    // for ("A", "B") the arguments are [A, B, A], and the same array fills all four slots.
    String[] argument = new String[] {srcResName, dstResName, srcResName};
    ExceptionArgs args = new ExceptionArgs(argument, argument, argument, argument);
    super.setExceptionArgs(args);
  }
}
