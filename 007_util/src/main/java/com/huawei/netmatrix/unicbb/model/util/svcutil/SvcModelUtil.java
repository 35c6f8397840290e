/*
 * Helpers that fill in missing UUIDs on SvcModel objects and collect the UUIDs from a list of
 * them.
 */
package com.huawei.netmatrix.unicbb.model.util.svcutil;

import com.huawei.netmatrix.unicbb.model.base.SvcModel;
import com.huawei.netmatrix.unicbb.util.uuid.UUIDUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * 包含与SvcModel相关的实用方法，如：
 * 	1、拿出接口参数中的所有uuid
 * 	2、在UUID为空时生成并设置UUID
 */
public final class SvcModelUtil {
	
	private SvcModelUtil() {
		
	}
    /**
     * 系统生成UUID，并设置到SvcModel中<br>
     * 注：只在UUID为空时设置，不为空时不特意覆盖
     * @param mo SvcModel
     */
    public static void setUuidIfEmpty(SvcModel mo) {
        // Both null and empty UUIDs are replaced; a null model is ignored.
        if (null != mo && StringUtils.isEmpty(mo.getUuid())) {
            mo.setUuid(UUIDUtils.createUuid());
        }
    }
    
     /**
     * 取得集合中的所有SvcModel的UUID
     * @param mos 元素为SvcModel子类对象的集合
     * @return List<String>
     */
    public static List<String> getUuids(List<? extends SvcModel> mos) {
        // Capacity matches the input size; null or empty input returns an empty mutable list.
        List<String> uuids = new ArrayList<String>(mos == null ? 0 : mos.size());
        if (CollectionUtils.isEmpty(mos)) {
            return uuids;
        }
        for (SvcModel mo : mos) {
            String uuid = mo.getUuid();
            // Null UUIDs are skipped, so the result can be shorter than the input; order follows
            // the input.
            if (uuid != null) {
                uuids.add(uuid);
            }
        }
        return uuids;
    }
}
