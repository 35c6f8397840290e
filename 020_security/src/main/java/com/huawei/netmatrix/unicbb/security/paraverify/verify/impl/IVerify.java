package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;

/**
 * 校验实现类接口
 */
public interface IVerify {
    /**
     * 校验入口
     *
     * @param value 待校验的值
     * @return true => 校验成功 false => 校验失败
     */
    boolean verify(String value);

    /**
     * 设置校验规则
     *
     * @param cfgObj 校验规则配置
     */
    void setCfgValue(ParaVerifyObj cfgObj);
}
