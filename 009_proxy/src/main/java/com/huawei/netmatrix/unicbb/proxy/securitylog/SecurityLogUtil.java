/*
 * Posts an AuditLogModel as JSON to the platform security-log endpoint and reports the outcome as
 * a boolean. Serialization errors, rejected statuses and REST exceptions are all logged and turned
 * into false, so callers can keep running when logging fails.
 */
package com.huawei.netmatrix.unicbb.proxy.securitylog;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.log.AuditLogModel;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SecurityLogUtil
{
    private static final String SECU_LOG_PATH = "/rest/plat/audit/v1/seculogs";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SecurityLogUtil.class);
    
    private SecurityLogUtil()
    {
    }
    
    /**
     * 写安全日志
     * <br>
     * 
     * @param log audit log
     * @return success or fail
     */
    public static boolean writeSecuLog(AuditLogModel log)
        throws ServiceException
    {
        // The parameters are filled inside a try block so that a serialization failure returns
        // false before any request is sent.
        RestfulParametes restParametes = new RestfulParametes();
        try
        {
            // 在业务层添加一个消息头消息
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Type", "application/json");
            
            // 设置请求的参数
            restParametes.setRawData(JsonUtil.marshal(log));
            // The header map holds only Content-Type and is set on the parameters together with
            // the JSON body.
            restParametes.setHeaderMap(headerMap);
        }
        catch (IOException e)
        {
            LOGGER.error("serilize log fail");
            return false;
        }
        
        try
        {
            RestfulResponse restResp = RestfulProxy.post(SECU_LOG_PATH, restParametes);
            // Only 200 and 201 count as success, so any other status, even another 2xx code such
            // as 204, returns false.
            if (restResp.getStatus() == 200 || restResp.getStatus() == 201)
            {
                return true;
            }
            LOGGER.error("writeSecuLog, post failed, status: {}", restResp.getStatus());
            // 写日志失败也会继续执行
            return false;
        }
        catch (com.huawei.bsp.remoteservice.exception.ServiceException e1)
        {
            // The REST failure is logged with its stack trace and swallowed, so the caller sees
            // only false.
            LOGGER.error("writeSystemLog, exception when call rest", e1);
            // 写日志失败也会继续执行
            return false;
        }
    }
}
