/*
 * Builds an exception for a remote call whose response signals an error, with description, reason
 * and detail text already filled in. The constructor keeps method, URL, HTTP status and a message
 * taken from the body's title, or the whole body when there is no title. buildExceptionArgs then
 * formats the base's templates with the callee service name, an interface name looked up from URL
 * and lower-cased method, the status and the text from buildDetailMsg. getMessage reads from i18n
 * bundles per locale, trying en_US next and finally returning the key.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.exception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.InterfaceFuncNameParser;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceReturnErrorException extends AbstractServiceInteractionBaseException
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceReturnErrorException.class);
    private static final String DEFAULT_I18N_DIR = "en_US";

    /**
     * 调用远程接口返回结果异常
     */
    private static final String RESPONSE_DATA_ERROR =  "sdnobasecbb.service.rsp.error";
    /**
     * 为空说明
     */
    private static final String RESPONSE_DATA_EMPTY =  "sdnobasecbb.service.rsp.empty";
    /**
     * 有ErrorData的说明
     */
    private static final String RESPONSE_DATA_NOT_EMPTY =  "sdnobasecbb.service.rsp.notempty";
    
    /**
     * 告警信息最大展示长度
     */
    private static final int MAX_DISPLAY_LENG = 500;
    
    private static final long serialVersionUID = 4870286758748851631L;
    
    // RESTFUL接口URL
    private final String url;
    
    // HTTP方法
    private final String method;
    
    //RESFUL接口调用的HTTP状态码
    private final int httpStatus;
    
    //错误消息信息
    private final String errorMsg;
    
    public ServiceReturnErrorException(final String method, final String url, final RestfulResponse restfulResponse)
    {        
        super(RESPONSE_DATA_ERROR, url);

        this.url = url;
        this.method = method;
        this.httpStatus = restfulResponse.getStatus();
        
        String responseMsg = restfulResponse.getResponseContent();
        // A null or empty body leaves the message empty; buildDetailMsg then uses the
        // empty-response text instead.
        if (StringUtils.isEmpty(responseMsg))
        {
            this.errorMsg = "";
        } else
        {
            this.errorMsg = getErrorMsgFromRsp(responseMsg);
        }
        
        // What buildExceptionArgs produces is finished text, so the base is told this exception
        // needs no i18n.
        super.setNeedI18N(false);
        // Keep this last: it depends on all four fields above and on the service name the base
        // constructor stored.
        setExceptionArgs(buildExceptionArgs());
    }
    
    /**
     * 从响应数据的title字符串中获取Errormsg
     * @param responseContent
     * @return String
     */
    private String getErrorMsgFromRsp(String responseContent) {
    	// Lazy, case-insensitive match on the first title element: "<title>Not Found</title>"
    	// yields "Not Found"; the dot does not cross line breaks, so a multi-line title is not
    	// matched and the full body is kept.
    	String regex="<title>(.*?)</title>";
    	Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    	Matcher m = p.matcher(responseContent);
    	if(m.find()){
    	return m.group(1);
    	}
		return responseContent;
	}
    
    @Override
    protected String getMessage(String msgCode, Locale locale, String... msgParams)
    {
        // Locale zh_CN maps to bundle i18n/zh_CN/sdnobasecbb_errorcode; msgParams are ignored
        // here.
        String dirName = locale.toString();
        ResourceBundle rs = getResource(dirName);
        if (null != rs)
        {
            // If the bundle loads but has no such key, getString throws MissingResourceException
            // and no fallback is tried.
            return rs.getString(msgCode);
        }
        else
        {
            // 当到语言目录未找到时，到国际化flag中取默认的语言目录中查找
            if (!DEFAULT_I18N_DIR.equals(dirName))
            {
                LOGGER.error("get {} resource fail!get default:{} resource", dirName, DEFAULT_I18N_DIR);
                rs = getResource(DEFAULT_I18N_DIR);
            }
            
            // 默认的语言目录也未找到时，记录错误
            if (null != rs)
            {
                return rs.getString(msgCode);
            }
            else
            {
                LOGGER.error("get resource fail!dirName: {}", dirName);
            }
            // 没有查找到msgCode的描述，直接返回
            return msgCode;
        }
    }
    
    /**
     * get resource
     */
    private ResourceBundle getResource(String dirName)
    {
        try
        {
            return ResourceBundle.getBundle("i18n"+"/"+ dirName+"/"
                    +"sdnobasecbb_errorcode");
        }
        catch (MissingResourceException e)
        {
            // 当获取不到资源时，只记录错误，不输出异常堆栈
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("Get resource failed, dir name:{}", dirName);
            }
        }
        
        return null;
    }
    
    /**
     * 描述: 构建异常对象
     * 
     * @return ExceptionArgs
     */
    private ExceptionArgs buildExceptionArgs()
    {
        ExceptionArgs originalArgs = super.buildOriginExceptionArgs(this.getId());
        
        String calleeServiceName = super.getInvokeServiceName();
        
        // 1.描述信息，不做改动，只是替换被调用方服务名。
        originalArgs.setDescArgs(new String[] {MessageFormat.format(originalArgs.getDescArgs()[0].replaceAll("'", "''"),
                calleeServiceName)});
        
        // 2.原因信息,只是替换服务名
        originalArgs.setReasonArgs(new String[] {MessageFormat.format(originalArgs.getReasonArgs()[0].replaceAll("'",
                "''"), calleeServiceName)});
        
        String subErrorMsg = buildDetailMsg();
        // 3.详情信息，将URL替换为接口描述
        String interfaceFuncName =
                InterfaceFuncNameParser.getInstance().getFuncNameFromURL(this.url, method.toLowerCase(Locale.ENGLISH));
        // Template 0 gets service name, interface name, status and the detail message with every
        // occurrence of the URL replaced by the interface name; entry 1 is added unformatted, so
        // the detail args must have at least two entries.
        originalArgs.setDetailArgs(new String[] {MessageFormat.format(originalArgs.getDetailArgs()[0].replaceAll("'", "''"),
                calleeServiceName, interfaceFuncName, httpStatus, subErrorMsg.replace(url, interfaceFuncName))
                + originalArgs.getDetailArgs()[1]});
        
        return originalArgs;
        
    }
    
    /**
     * 描述: 构建子异常错误消息描述
     * 
     * @return String
     */
    private String buildDetailMsg()
    {
        String subErrorMsg = this.errorMsg;
        if (StringUtils.isBlank(subErrorMsg))
        {
            subErrorMsg = getMessage(RESPONSE_DATA_EMPTY, this.getLocale());
        }
        else
        {
            String showErrData = this.errorMsg;
            // Long text is cut: a 700-character message keeps its first 499 characters and gains
            // "...", 502 characters in total.
            if (showErrData.length() > MAX_DISPLAY_LENG)
            {
                showErrData = showErrData.substring(0, MAX_DISPLAY_LENG - 1) + "...";
            }
            subErrorMsg =
                    MessageFormat.format(getMessage(RESPONSE_DATA_NOT_EMPTY, this.getLocale()).replaceAll("'", "''"),
                            showErrData);
        }
        
        return subErrorMsg;
    }

    

    /**
     * Returns the title text or raw body kept from the response, or empty for an empty body;
     * unlike the detail text it is not cut to 500 characters.
     */
    public String getErrorMsg()
    {
        return errorMsg;
    }

    public int getHttpStatus()
    {
        return httpStatus;
    }
 
}
