/*
 * Static helpers for paging. analysicQueryString copies four keys of a query map into a
 * PagingQueryPara, and checkPagedParameters then checks limit and sort against a model class.
 * Blank values pass unchecked.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PagingQueryPara;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.SuperModelManager;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads and checks the paging parameters of a query string.
 */
public final class PagingQueryCheckUtil {

    private PagingQueryCheckUtil() {
    }

    /**
     * Only "limit", "marker", "sort" and "fields" are read. Missing keys give null, other keys are
     * ignored, and a null map throws NullPointerException.
     */
    public static PagingQueryPara analysicQueryString(Map<String, String> queryPara) {
        PagingQueryPara para = new PagingQueryPara();
        para.setLimit(queryPara.get("limit"));
        para.setMarker(queryPara.get("marker"));
        para.setSort(queryPara.get("sort"));
        para.setFields(queryPara.get("fields"));
        return para;
    }

    /**
     * limit must be 1-1000 (blank allowed), and sort, with or without a leading "-", must name a
     * field of the model class.
     */
    public static void checkPagedParameters(PagingQueryPara para, Class<?> modelClass) throws ServiceException {
        String limit = para.getLimit();
        // isNumeric rejects signs, decimals and spaces. The length check keeps long digit strings
        // out of parseInt. For example, "99999999999" is rejected before parseInt could overflow,
        // "0500" passes as 500, "1001" fails, and "00010" fails on length alone.
        if (StringUtils.isNotBlank(limit) && (!StringUtils.isNumeric(limit) || limit.length() > 4
                || Integer.parseInt(limit) < 1 || Integer.parseInt(limit) > 1000)) {
            throw new ParamCheckException("limit:" + limit + " is out of range, the range is 1-1000.", null);
        }
        String sort = para.getSort();
        // Only one leading "-" is removed: "-name" is checked as "name", but "--name" is checked
        // as "-name". A SuperModelManager is built on every call. marker and fields are not
        // checked here.
        if (StringUtils.isNotBlank(sort) && !new SuperModelManager(modelClass).getAllSuperModelFieldNames()
                .contains(StringUtils.removeStart(sort, "-"))) {
            throw new ParamCheckException("sort:" + sort + " is not a field.", null);
        }
    }
}
