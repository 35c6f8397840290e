/*
 * Holds the LTP query parameters read from a request map and splits the ME id parameter into a
 * list.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.ltp.model;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.springframework.util.StringUtils;

public class FilterParam {
    @Getter
    @Setter
    private String ids;
    
    @Getter
    @Setter
    private String fdID;
    
    @Getter
    @Setter
    private String roleUser;
    
    @Getter
    @Setter
    private String role;
    
    @Getter
    @Setter
    private String meid;
    
    @Getter
    @Setter
    private String name;
    
    @Getter
    @Setter
    private String logicalType;
    
    @Getter
    @Setter
    private String adminState;
    
    @Getter
    @Setter
    private String operState;
    
    @Getter
    @Setter
    private String ipAddress;

    public FilterParam() {
        super();
    }
    
    /**
     * 由查询参数构造FilterParam
     * @param queryPara Map<String, String>
     */
    public FilterParam(Map<String, String> queryPara) {
        // Each field is looked up by a fixed key; missing keys leave the field null, and meid is
        // read from the key "meID".
        this.ids = queryPara.get("ids");
        this.fdID = queryPara.get("fdID");
        this.roleUser = queryPara.get("roleUser");
        this.role = queryPara.get("role");
        this.meid = queryPara.get("meID");
        this.name = queryPara.get("name");
        this.logicalType = queryPara.get("logicalType");
        this.adminState = queryPara.get("adminState");
        this.operState = queryPara.get("operState");
        this.ipAddress = queryPara.get("ipAddress");
    }

    /**
     * 按逗号拆分的ME ID列表
     * @return List<String>
     */
    public List<String> getMEIDList() { 
        // A null or empty meid yields a new empty list instead of a list holding one empty string.
        if (StringUtils.isEmpty(meid)) {
            return new ArrayList<String>();
        } else {
            // Guava splits on every comma without trimming or dropping blanks, e.g. "a, b,,c"
            // gives ["a", " b", "", "c"], and returns an unmodifiable list.
            return Splitter.on(",").splitToList(meid);
        }
    }

    
}
