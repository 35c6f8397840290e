package com.huawei.netmatrix.unicbb.proxy.rmservice.exception;

/** ResourceErrorCode */
public final class ResourceErrorCode {

  /**
   * The *_NOT_EXIST codes here use the unicbb prefix; the brs and brApp codes below are separate
   * key families.
   */
  public static final String NE_NOT_EXIST = "unicbb.ne.notexist";

  public static final String LINK_NOT_EXIST = "unicbb.link.notexist";

  public static final String SITE_NOT_EXIST = "unicbb.site.notexist";

  public static final String NCD_NOT_EXIST = "unicbb.ncd.notexist";

  public static final String FD_NOT_EXIST = "unicbb.fd.notexist";

  public static final String TP_NOT_EXIST = "unicbb.tp.notexist";

  /** some parameters in body is invalid */
  public static final String BRS_BAD_PARAM = "brs.bad.param";

  /** the other Port is the same */
  public static final String BRS_LINK_INTERFACE_SAME = "brs.link.port.same";

  /** the border port type is not the same with operation type */
  public static final String BRS_FIBERLINK_PORTLOGICALTYPE_MISMATCH =
      "brs.fiberLink.portLogicalType.mismatch";

  /** the portlogicalType of border port doesn't match port role */
  public static final String BRS_LINK_PORTROLE_NOTMATCH = "brs.link.portrole.notmatch";

  /** the portLogicaltype of the sourcePort is incorrect. */
  public static final String BRS_CROSSLAYERLINK_SOURCEPORTLOGICALTYPE_ERROR =
      "brs.crossLayerLink.sourceportLogicalType.error";

  /** the portLogicaltype of the sinkPort is incorrect. */
  public static final String BRS_CROSSLAYERLINK_SINKPORTLOGICALTYPE_ERROR =
      "brs.crossLayerLink.sinkportLogicalType.error";

  /**
   * ResourceNotExistException(ResourceNameConst, String) raises this code with the resource name
   * and id as arguments.
   */
  public static final String BRS_RESOURCE_NOT_EXIST = "brs.resource.not.exist";

  public static final String BRAPP_RESOURCE_SITE_NOTEXIST = "brApp.res.site.notexist";

  public static final String BRAPP_RESOURCE_NCD_NOTEXIST = "brApp.ncd.not.exist";

  public static final String BRAPP_RESOURCE_FD_NOTEXIST = "brApp.fd.not.exist";

  public static final String BRAPP_RESOURCE_AREA_NOTEXIST = "brApp.res.area.notexist";

  public static final String BRAPP_RESOURCE_POP_NOTEXIST = "brApp.res.pop.notexist";

  /**
   * The codes from here to BRS_MEPGUNIT_MEID_DUPLICATE report a value that clashes with an
   * existing resource.
   */
  public static final String DUPLICATE_NAME = "brApp.para.duplicate.name";

  public static final String IP_CONFLICT = "brApp.res.ip.conflict";

  public static final String PHYNEID_CONFLICT = "brApp.resource.PhyNeID.conflict";

  public static final String SERIALNUMBER_CONFLICT = "brApp.res.serialnumber.conflict";

  public static final String BRS_RESOURCE_EXID_DUPLICATE = "brs.resource.exid.duplicate";

  public static final String BRS_MEPGUNIT_MEID_DUPLICATE = "brs.mepgunit.meid.duplicate";

  /** export file timeout */
  public static final String BRS_EXPORT_FILE_TIMEOUT = "brs.export.file.timeout";

  /** export file error */
  public static final String BRS_EXPORT_FILE_ERROR = "brs.export.file.error";

  /** simple constructor */
  private ResourceErrorCode() {
    // simple constructor
  }
}
