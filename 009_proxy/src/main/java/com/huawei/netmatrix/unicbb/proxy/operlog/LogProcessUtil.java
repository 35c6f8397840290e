package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 处理获取旧对象和参数类
 *
 */
public final class LogProcessUtil {
    /**
     * Only holds static helpers, so the private constructor stops instances from being created.
     */
    private LogProcessUtil() {
    }

    /**
     * 按索引获取修改前的对象
     *
     * @param mOldObject 修改前对象的映射，可为null
     * @param index      索引
     * @return 修改前的对象，映射为null时返回null
     */
    public static Object getOldObject(Map<Integer, Object> mOldObject, int index) {
        if (mOldObject == null) {
            return null;
        }

        // A missing index also returns null, so callers cannot tell an absent entry from a null
        // map.
        return mOldObject.get(index);
    }

    /**
     * 获取参数管理类 (ModParamEntity)
     *
     * @param logParam     参数类
     * @param paramEntitys 参数管理类
     * @return 参数管理类
     */
    public static ModParamEntity getParamEntity(LogParam logParam, Map<String, ModParamEntity> paramEntitys) {
        if (logParam == null) {
            return null;
        }

        String name = logParam.getName();
        if (StringUtils.isEmpty(name)) {
            return null;
        }

        // paramEntitys is not null-checked, so it must be non-null whenever the parameter has a
        // non-empty name.
        return paramEntitys.get(name);
    }
}
