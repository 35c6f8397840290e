/*
 * Collects log templates from every .json file under a directory that a subclass supplies through
 * getFilePath. Each file is read whole and parsed as a JSON array of LogTemplate. Only templates
 * that pass LogTemplateUtil.isValid are kept, and the results of all files are appended to one
 * list in the order the files are returned. Failures are logged and never thrown, so the caller
 * always gets a list, possibly empty.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.reader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.LogTemplate;
import com.huawei.netmatrix.unicbb.proxy.operlog.LogTemplateUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.ILogReader;
import com.huawei.netmatrix.unicbb.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public abstract class AbstractJsonFileReader implements ILogReader
{
    /**
     * Suffix filter handed to FileUtils.getFiles, so only files with this extension are
     * considered.
     */
    private static final String FILE_TYPE = ".json";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractJsonFileReader.class);
    
    /**
     * event log configuration path
     */
    public abstract String getFilePath();
    
    /**
     * read logTemplate configuration from the json files under the configured path
     */
    @Override
    public List<LogTemplate> readConfigFile()
    {
        //组件层处理所有文件
        List<LogTemplate> templateList = new ArrayList<LogTemplate>();
        String filePath = getFilePath();
        // A null or empty path is logged and answered with an empty list instead of an exception.
        if (!StringUtils.hasLength(filePath))
        {
            //未配置路径，提示异常
            LOGGER.error("LogSchema : LogConfigFilePath is invalid!");
            return templateList;
        }
        File[] files = FileUtils.getFiles(filePath,FILE_TYPE);
        // With no matching files the loop is skipped and the empty list is returned.
        if (files.length > 0)
        {
            for (File file : files)
            {
                String jsonContent = FileUtils.readFile(file);
                try
                {
                    // If a file fails to parse, that whole file is skipped by the catch below, and
                    // the files after it are still processed.
                    List<LogTemplate> allTemplateList = JsonUtil.unMarshal(jsonContent,
                            new TypeReference<List<LogTemplate>>(){});
                    for (LogTemplate template : allTemplateList)
                    {
                        // Invalid templates are dropped one at a time, so the valid ones in the
                        // same file are still kept. Templates that repeat across files are all
                        // added, because nothing removes duplicates.
                        if (LogTemplateUtil.isValid(template))
                        {
                            templateList.add(template);
                        }
                        else
                        {
                            LOGGER.warn("LogTemplate is invalid !File Name is {}" ,file.getName());
                        }
                    }   
                }
                catch (IOException ex)
                {
                    //单个文件解析失败时继续处理其他文件
                    LOGGER.warn("LogSchema : JSONException !File Name is {}", file.getName() , ex);
                }
            }
        }
        
        return templateList;
    }
}
