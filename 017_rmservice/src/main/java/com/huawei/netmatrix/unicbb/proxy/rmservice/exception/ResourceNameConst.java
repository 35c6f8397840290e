/*
 * Enumerates resource kinds, each paired with the lowercase type string it stands for. The
 * exception classes pass that string through ErrorResourceUtil to get a localized name for their
 * messages.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

/**
 * resource name, maybe is used in exception
 */
public enum ResourceNameConst {
  NE("managedelement"),

  LTP("terminationpoint"),

  LINK("topologicallink"),

  NCD("networkcontroldomain"),

  FD("forwardingdomain"),

  RECYCLEBIN("recyelebin"),

  MEGROUP("meprotectgroup"),

  TENANT("tenant"),

  CONTROLLER("controller");

  private String name;

  /**
   * ResourceNameConst
   */
  private ResourceNameConst(String name) {
    this.name = name;
  }

  /**
   * getResourceNamebyResType
   */
  public static ResourceNameConst getResourceNamebyResType(String resType) {
    // A linear scan with an exact, case-sensitive match, so "forwardingdomain" yields FD. An
    // unknown resType, or a null one, returns null, and callers must handle that.
    for (ResourceNameConst nameConst : ResourceNameConst.values()) {
      if (nameConst.getName().equals(resType)) {
        return nameConst;
      }
    }
    return null;
  }

  // getter
  /** @return name return the name */
  public String getName() {
    return name;
  }
}
