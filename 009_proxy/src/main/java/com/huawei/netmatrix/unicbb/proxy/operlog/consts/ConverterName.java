/*
 * String constants that identify parameter converters by key; the class is final and its only
 * constructor is private, so it is never instantiated and only holds these keys.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.consts;

public final class ConverterName
{
    /**
     *  默认国际化转换器
     */
    public static final String I18NCONVERTER = "default";
    
    /**
     * nename 转换器
     */
    public static final String NE_NAME = "nename";
    
    /**
     * portName 转换器 
     */
    public static final String PORT_NAME = "portname";
    
    /**
     * controller 转换器 
     */
    public static final String CONTROLLER_NAME = "ctrlName";
    
    private ConverterName()
    {
        
    }
}
