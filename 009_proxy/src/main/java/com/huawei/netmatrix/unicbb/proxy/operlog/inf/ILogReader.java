package com.huawei.netmatrix.unicbb.proxy.operlog.inf;

import com.huawei.netmatrix.unicbb.proxy.operlog.LogTemplate;

import java.util.List;

/**
 * 日志配置文件读取接口
 * 
 */
public interface ILogReader
{
    /**
     * 读取配置文件内容
     * 
     * @return 日志模板  
     */
    List<LogTemplate> readConfigFile();
}
