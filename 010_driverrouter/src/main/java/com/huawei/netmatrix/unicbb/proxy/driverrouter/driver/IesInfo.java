package com.huawei.netmatrix.unicbb.proxy.driverrouter.driver;

import java.util.List;

/**
 * 根据ctrlid获取IES的结果
 *
 */
public class IesInfo {

    /**
     * IesServiceFactory reads only the first entry's url; a null or empty list makes its lookups
     * throw IesResponseDataException.
     */
    private List<URLModel> data;

    private String retCode;

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(List<URLModel> data) {
        this.data = data;
    }

    /**
     * Sets ret code.
     *
     * @param retCode the ret code
     */
    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<URLModel> getData() {
        return data;
    }

    /**
     * Gets ret code.
     *
     * @return the ret code
     */
    public String getRetCode() {
        return retCode;
    }
}
