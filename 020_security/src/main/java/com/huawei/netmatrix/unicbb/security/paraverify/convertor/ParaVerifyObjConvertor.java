/*
 * Turns one parsed rule-file entry into an immutable ParaVerifyObj through its builder. Most
 * fields are copied as they are. A missing resource key is derived from the attribute name and
 * written back into the source entry. The comma-separated enumscope string becomes a list, and
 * numeric ranges are expanded for num, int and long datatypes. toParaVerifyObj reads the entry
 * given to the one-argument constructor; with the no-argument constructor that field stays null.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.convertor;

import static com.huawei.netmatrix.unicbb.security.paraverify.constant.ParaVerifyConstants.URL_PATH_PARA_NAME;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyCfgFileObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ParaVerifyObjConvertor {
    /**
     * Number of parts a range item must split into on '-': "1-3" gives 2 parts and is expanded,
     * while "1-2-3" gives 3 parts and adds nothing.
     */
    private static final int EXPECT_SIZE = 2;

    private ParaVerifyCfgFileObj paraVerifyCfgFileObj;

    public ParaVerifyObjConvertor() {
        //无需实现
    }

    public ParaVerifyObjConvertor(ParaVerifyCfgFileObj paraVerifyCfgFileObj) {
        this.paraVerifyCfgFileObj = paraVerifyCfgFileObj;
    }

    public ParaVerifyObj toParaVerifyObj() {
        ParaVerifyObj.ParaVerifyObjBuilder paraVerifyObjBuilder = ParaVerifyObj.builder();
        paraVerifyObjBuilder.method(paraVerifyCfgFileObj.getMethod())
                .url(paraVerifyCfgFileObj.getUrl())
                .attr(paraVerifyCfgFileObj.getAttr())
                .datatype(paraVerifyCfgFileObj.getDatatype())
                .min(paraVerifyCfgFileObj.getMin())
                .max(paraVerifyCfgFileObj.getMax())
                .minRatio(paraVerifyCfgFileObj.getMinRatio())
                .maxRatio(paraVerifyCfgFileObj.getMaxRatio())
                .maxlistsize(paraVerifyCfgFileObj.getMaxlistsize())
                .errorCode(paraVerifyCfgFileObj.getErrorCode())
                .validator(paraVerifyCfgFileObj.getValidator())
                .required(paraVerifyCfgFileObj.isRequired())
                .forbiddenchar(paraVerifyCfgFileObj.getForbiddenchar())
                .cancelpublicforbidenchar(paraVerifyCfgFileObj.isCancelpublicforbidenchar());
        // A null or empty resource key is replaced on the source entry itself, so later calls with
        // the same entry see the derived key.
        if (StringUtils.isEmpty(paraVerifyCfgFileObj.getResourceKey())) {
            paraVerifyCfgFileObj.setResourceKey(getShortAttrName(paraVerifyCfgFileObj.getAttr()));
        }
        paraVerifyObjBuilder.resourceKey(paraVerifyCfgFileObj.getResourceKey())
                .privacy(paraVerifyCfgFileObj.isPrivacy());
        if (StringUtils.isEmpty(paraVerifyCfgFileObj.getEnumscope())) {
            return paraVerifyObjBuilder.build();
        }
        // Split on commas with no trimming, so "a, b" yields "a" and " b".
        String[] strEnumscopes = paraVerifyCfgFileObj.getEnumscope().split(",");
        final List<String> strEnumscopeList = Arrays.asList(strEnumscopes);
        // Expansion happens only when the whole string contains '-' and the datatype is num, int
        // or long, ignoring case. For any other datatype, "a-b" stays a literal value.
        if ((paraVerifyCfgFileObj.getEnumscope().contains("-")) && ("num".equalsIgnoreCase(paraVerifyCfgFileObj.getDatatype())
                || "int".equalsIgnoreCase(paraVerifyCfgFileObj.getDatatype())
                || "long".equalsIgnoreCase(paraVerifyCfgFileObj.getDatatype()))) {
            // A separate list is needed because one range item can add many values. The list's
            // capacity is only a starting size.
            List<String> strEnumscopeOfIntList = new ArrayList<>(strEnumscopeList.size());
            addNumListValue(strEnumscopeList, strEnumscopeOfIntList);
            paraVerifyObjBuilder.enumscope(strEnumscopeOfIntList);
            return paraVerifyObjBuilder.build();
        }
        paraVerifyObjBuilder.enumscope(strEnumscopeList);
        return paraVerifyObjBuilder.build();
    }

    /**
     * Keeps the last dot in the result: "user.address.city" gives ".city". Attributes containing
     * "urlpath.", and attributes without a dot, are returned unchanged.
     */
    private String getShortAttrName(String attribute) {
        String resName = attribute;
        if (StringUtils.isNotEmpty(attribute) && !attribute.contains(URL_PATH_PARA_NAME) && attribute.contains(".")) {
            resName = attribute.substring(attribute.lastIndexOf('.'));
        }
        return resName;
    }

    /**
     * For "1-3" and "7" the output gets "1", "2", "3", "7". A range whose start exceeds its end
     * adds nothing. A non-numeric part, or the empty part left by an item such as "-5", makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void addNumListValue(List<String> strEnumscopeList, List<String> strEnumscopeOfIntList) {
        for (String enumscopeItem : strEnumscopeList) {
            if (enumscopeItem.contains("-")) {
                String[] strTemps = enumscopeItem.split("-");
                if (strTemps.length == EXPECT_SIZE) {
                    int num = Integer.parseInt(strTemps[0]);
                    int iMax = Integer.parseInt(strTemps[1]);
                    for (; num <= iMax; num++) {
                        strEnumscopeOfIntList.add(Integer.toString(num));
                    }
                }
            } else {
                strEnumscopeOfIntList.add(enumscopeItem);
            }
        }
    }
}
