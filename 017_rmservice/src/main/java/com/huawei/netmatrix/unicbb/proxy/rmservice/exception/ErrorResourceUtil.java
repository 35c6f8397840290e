/*
 * Looks up the localized display name of a resource for error messages. It builds the key
 * baseresservice_<resName>.name and resolves it in the system locale, so resName
 * "forwardingdomain" gives the key baseresservice_forwardingdomain.name.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;

public final class ErrorResourceUtil {
  private ErrorResourceUtil() {

  }

  public static String getResourceName(String resName) {
    return ResourceUtil.getMessage(
        "baseresservice_" + resName + ".name",
        SysEnvironment.getLocale());
  }
}
