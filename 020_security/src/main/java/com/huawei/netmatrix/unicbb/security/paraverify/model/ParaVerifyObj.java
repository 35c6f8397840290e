/*
 * Holds one validation rule per method, URL and attribute, created through the Lombok builder and
 * handed to a verifier through setCfgValue. Unset builder fields stay 0, false or null.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.model;

import java.math.BigInteger;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * 参数校验规则（运行时模型），由ParaVerifyCfgFileObj转换得到
 */
@Getter
@Builder
public class ParaVerifyObj {
    private String method;

    private String url;

    private String attr;

    private String datatype;

    private BigInteger min;

    /**
     * Only max and defaultParaVerifyCfg have setters, so these two are the only fields that can
     * change after build().
     */
    @Setter
    private BigInteger max;

    private int minRatio;

    private int maxRatio;

    private int maxlistsize;

    private int errorCode;

    private boolean required;

    private boolean cancelpublicforbidenchar;

    private String forbiddenchar;

    private String validator;

    private List<String> enumscope;

    private String resourceKey;

    private boolean privacy;

    @Setter
    private ParaVerifyObj defaultParaVerifyCfg;
}
