/*
 * Maps a data type name to a verifier. The built-in names (int, long, num, float, double,
 * IntRatio, IP, Neid, String and vlan) match case-insensitively, either bare or wrapped as
 * List<name>, and yield a fresh instance on every call. Other names fall back to a static registry
 * filled by registerVerifyType and keyed in upper case. That registry returns the same registered
 * object each time, so its rules are shared by all callers.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.FloatVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IPVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IntRatioVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IntVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.NeidVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.StrVerify;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 校验实现类工厂
 */
public final class VerifyFactory {
    private static final Logger LOGGER = LoggerFactory.getLogger(VerifyFactory.class);

    //静态Map，在多个类中共享,本模块之外扩展高级类型校验接口实现类，只有向此处注册
    private static final Map<String, IVerify> DATATYPE_2_VERIFYCLASS = new HashMap<>();

    private VerifyFactory() {

    }

    public static void registerVerifyType(String dataType, IVerify newVerifyObj) {
        if (null == dataType || dataType.isEmpty()) {
            LOGGER.error("registerVerifyType dataType is empty.");

            return;
        }
        // Upper-casing with a fixed English locale keeps the keys stable whatever the default
        // locale is, and a later registration under the same name replaces the earlier one. A
        // built-in name such as "int" can be registered but is never reached, because createVerify
        // checks the built-ins first.
        String dataTypeTemp = dataType.toUpperCase(Locale.ENGLISH);
        DATATYPE_2_VERIFYCLASS.put(dataTypeTemp, newVerifyObj);
    }

    /**
     * 创建校验IVerify实现类方法
     *
     * @param dataType dataType类型字符
     * @return IVerify对象
     */
    public static IVerify createVerify(String dataType) {
        if (null == dataType || dataType.isEmpty()) {
            LOGGER.error("createVerify dataType is empty,return null.");
            return null;
        }

        IVerify verify;
        verify = createNumVerify(dataType);
        if (null != verify) {
            return verify;
        }

        verify = createIPIDVerify(dataType);
        if (null != verify) {
            return verify;
        }

        verify = createStringVlan(dataType);
        if (null != verify) {
            return verify;
        }

        // Reached only when no built-in name matched; the lookup is case-insensitive through the
        // upper-cased key.
        String dataTypeTemp = dataType.toUpperCase(Locale.ENGLISH);
        if (DATATYPE_2_VERIFYCLASS.containsKey(dataTypeTemp)) {
            return DATATYPE_2_VERIFYCLASS.get(dataTypeTemp);
        }
        // For a list type the element name is looked up, so "list<mac>" becomes "LIST<MAC>" and
        // then "MAC". An unregistered element gives null.
        if (dataTypeTemp.startsWith("LIST<") && dataTypeTemp.endsWith(">")) {
            return DATATYPE_2_VERIFYCLASS.get(dataTypeTemp.substring(5, dataTypeTemp.length() - 1));
        }

        // An unknown type returns null, so callers must check the result.
        return null;
    }

    private static IVerify createNumVerify(String dataType) {
        if (checkMatchDataType(dataType, "int") || checkMatchDataType(dataType, "long")) {
            return new IntVerify();
        }
        if (checkMatchDataType(dataType, "num") || checkMatchDataType(dataType, "float") || checkMatchDataType(dataType,
            "double")) {
            return new FloatVerify();
        }
        if (checkMatchDataType(dataType, "IntRatio")) {
            return new IntRatioVerify();
        }
        return null;
    }

    private static IVerify createIPIDVerify(String dataType) {
        if (checkMatchDataType(dataType, "IP")) {
            return new IPVerify();
        }
        if (checkMatchDataType(dataType, "Neid")) {
            return new NeidVerify();
        }
        return null;
    }

    private static IVerify createStringVlan(String dataType) {
        if (checkMatchDataType(dataType, "String")) {
            return new StrVerify();
        }

        if (checkMatchDataType(dataType, "vlan")) {
            return new VlanInputVerify();
        }

        return null;
    }

    private static boolean checkMatchDataType(String dataType, String dataTypeCfg) {
        // Matches the name exactly or inside a List<> wrapper, ignoring case, so "LIST<INT>"
        // selects the integer verifier.
        return dataType.equalsIgnoreCase(dataTypeCfg) || dataType.equalsIgnoreCase("List<" + dataTypeCfg + ">");
    }
}
