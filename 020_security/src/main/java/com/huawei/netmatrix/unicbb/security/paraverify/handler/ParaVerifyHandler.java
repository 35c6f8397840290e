/*
 * Checks the parameters of one request against the configuration entries matched to its URL, and
 * falls back to a shared default entry for parameters that no entry covers. The singleton holds
 * two lists, which callers fill through the getters because those return the lists themselves;
 * only the first default entry is ever read. verifyParaList first rejects missing required
 * parameters, then passes each parameter to verifyByCfgs. Matched parameters go into mapA and the
 * rest into mapB, both keyed by short name, and verifyDefaultPara checks the mapB names not found
 * in mapA. Any failure ends the call with false.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.handler;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ErrorMessageObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;
import com.huawei.netmatrix.unicbb.security.paraverify.verifier.LackOfRequiredParaVerifier;
import com.huawei.netmatrix.unicbb.security.paraverify.verifier.ParaVerifier;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.VerifyFactory;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IVerify;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.StrVerify;

import java.math.BigInteger;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 属性值校验处理类
 */
public final class ParaVerifyHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParaVerifyHandler.class);

    private static final ParaVerifyHandler INSTANCE = new ParaVerifyHandler();

    /**
     * Returned as is by getParaVerifyCfgData, not as a copy, so callers fill and change this list
     * directly.
     */
    private final List<ParaVerifyObj> paraVerifyCfgData = new ArrayList<ParaVerifyObj>();

    /**
     * Only element 0 is used, as the default entry. It is shared by all calls and changed by
     * verifyDefaultPara.
     */
    private final List<ParaVerifyObj> paraVerifyDefaultCfgData = new ArrayList<ParaVerifyObj>();

    private ParaVerifyHandler() {

    }

    public static ParaVerifyHandler getInstance() {
        return INSTANCE;
    }

    public List<ParaVerifyObj> getParaVerifyCfgData() {
        return paraVerifyCfgData;
    }

    public List<ParaVerifyObj> getParaVerifyDefaultCfgData() {
        return paraVerifyDefaultCfgData;
    }

    /**
     * 参数校验的入口函数。
     *
     * @param transferResponse 请求url中的参数目录
     * @param cfgObjList 在当前url匹配的参数配置对象
     * @return true：校验合法 false：校验非法
     */
    public boolean verifyParaList(Map<String, List<Object>> transferResponse, List<ParaVerifyObj> cfgObjList,
            ErrorMessageObj errorMessageObj) {

        if (LackOfRequiredParaVerifier.lackOfRequiredParameters(transferResponse, cfgObjList, errorMessageObj)) {
            return false;
        }

        // Both maps are keyed by short name, the text after the last dot. mapA holds parameters
        // checked by a matching entry, and mapB holds those that had none.
        Map<String, List<Object>> mapA = new HashMap<String, List<Object>>();
        Map<String, List<Object>> mapB = new HashMap<String, List<Object>>();

        // Read before the loop because verifyByCfgs removes entries from cfgObjList. If the list
        // empties partway through, later parameters fall through to mapB and the default check.
        boolean noCfgOnEntry = CollectionUtils.isEmpty(cfgObjList);
        for (Map.Entry<String, List<Object>> oneUrlPara : transferResponse.entrySet()) {
            // With a config list empty on entry no parameter is checked and the call returns true.
            if (noCfgOnEntry) {
                continue;
            }

            boolean bFindMatch = false;
            try {
                // A ServiceException here means a matched parameter failed its check, so the whole
                // call fails at once.
                bFindMatch = verifyByCfgs(cfgObjList, errorMessageObj, mapA, oneUrlPara);
            } catch (ServiceException e) {
                return false;
            }

            // 校验无对应的配置。
            if (!bFindMatch) {
                put2ShortKeyPara(oneUrlPara, mapB);
                continue;
            }
        }

        return verifyDefaultPara(mapA, mapB, errorMessageObj);
    }

    private boolean verifyByCfgs(List<ParaVerifyObj> cfgObjList, ErrorMessageObj errorMessageObj,
            Map<String, List<Object>> mapA, Map.Entry<String, List<Object>> oneUrlPara) throws ServiceException {
        boolean bFindMatch = false;
        ParaVerifyObj rmCfgObj = null;
        // The attr must equal the full parameter key exactly, and only the first equal entry is
        // used.
        for (ParaVerifyObj cfgObj : cfgObjList) {
            if (!oneUrlPara.getKey().equals(cfgObj.getAttr())) {
                continue;
            }

            setUncfgPara2DefaultCfgObj(cfgObj);

            IVerify verifyObj = VerifyFactory.createVerify(cfgObj.getDatatype());

            // A failed check throws so that verifyParaList stops at once; a passing parameter is
            // recorded in mapA under its short name.
            if (BooleanUtils.isFalse(ParaVerifier.verifyPara(oneUrlPara, cfgObj, verifyObj, errorMessageObj))) {
                LOGGER.error("verifyParaList verifyPara is not valid, return false.");

                throw new ServiceException("verifyPara is not valid");
            }

            rmCfgObj = cfgObj;
            bFindMatch = true;
            put2ShortKeyPara(oneUrlPara, mapA);
            break;
        }

        // The matched entry is removed from the caller's list. Within one call it covers one
        // parameter only, so a second parameter with the same key matches only if another entry
        // has that attr.
        if (null != rmCfgObj) {
            cfgObjList.remove(rmCfgObj);
        }
        return bFindMatch;
    }

    /**
     * mapB外部调用只有一层。
     */
    private boolean verifyDefaultPara(Map<String, List<Object>> mapA, Map<String, List<Object>> mapB,
            ErrorMessageObj errorMessageObj) {
        for (Map.Entry<String, List<Object>> oneUrlPara : mapB.entrySet()) {
            // Names already in mapA are skipped. If "a.name" matched an entry and "b.name" did
            // not, both shorten to "name", so "b.name" gets no default check.
            if (!mapA.containsKey(oneUrlPara.getKey())) {
                if (!verifyDefaultPara(oneUrlPara, errorMessageObj)) {
                    LOGGER.error("verifyDefaultPara return false.");
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * 按照默认的配置参数进行属性校验。
     *
     * @return 校验结果。
     */
    private boolean verifyDefaultPara(Map.Entry<String, List<Object>> oneUrlPara, ErrorMessageObj errorMessageObj) {
        // With no default entry, every unmatched parameter fails with 400 and 400 and the
        // parameter key as the message.
        if (paraVerifyDefaultCfgData.isEmpty()) {
            final int errorCode400 = 400;
            LOGGER.error("Verify failed,Obj Not config the parameter or no default config.");
            errorMessageObj.setErrorMessageObj(errorCode400, errorCode400, oneUrlPara.getKey(), null);
            return false;
        }

        ParaVerifyObj cfgObj = paraVerifyDefaultCfgData.get(0);
        String normalizedKey = Normalizer.normalize(oneUrlPara.getKey(), Normalizer.Form.NFKC);
        // For keys holding "urlpath.", the max of the shared default entry is set to 2048. The
        // change stays on that object for all later checks.
        if (normalizedKey.contains("urlpath.")) {
            final int filterUrlMaxLength = 2048;
            cfgObj.setMax(BigInteger.valueOf(filterUrlMaxLength));
        }

        // Default checks always use string rules, whatever datatype the default entry names.
        IVerify verifyObj = new StrVerify();

        return ParaVerifier.verifyPara(oneUrlPara, cfgObj, verifyObj, errorMessageObj);
    }

    /**
     * 将长名称或多要素的属性名称压缩为一个短名称，压缩原则为“最短名称优先”。
     *
     * @param oneUrlPara 单个属性
     * @param mapReturn 压缩为短名称的Map对象。
     */
    private void put2ShortKeyPara(Map.Entry<String, List<Object>> oneUrlPara, Map<String, List<Object>> mapReturn) {
        String key = oneUrlPara.getKey();

        key = Normalizer.normalize(key, Normalizer.Form.NFKC);
        // Keys holding "urlpath." are left out of both maps.
        if (!key.contains("urlpath.")) {
            // 取属性的最有效简单名称
            String[] strTemp = key.split("\\.");
            if (strTemp.length == 0) {
                mapReturn.put(key, oneUrlPara.getValue());
            } else {
                mapReturn.put(strTemp[strTemp.length - 1], oneUrlPara.getValue());
            }
        }
    }

    /**
     * 取参数定义对象的缺省配置的各个属性，放到ParaVerifyObj的 defaultParaVerifyCfg引用对象中。
     */

    private void setUncfgPara2DefaultCfgObj(ParaVerifyObj cfgObj) {
        // With no defaults loaded, the entry's default reference is left as it was.
        if (paraVerifyDefaultCfgData.isEmpty()) {
            LOGGER.error("setUncfgPara2DefaultCfgObj paraVerifyDefaultCfgData is empty.");
            return;
        }
        // 配置文件中属性的缺省值
        ParaVerifyObj defaultCfgObj = paraVerifyDefaultCfgData.get(0);

        // 取参数定义对象的缺省配置的各个属性
        cfgObj.setDefaultParaVerifyCfg(defaultCfgObj);

    }

}
