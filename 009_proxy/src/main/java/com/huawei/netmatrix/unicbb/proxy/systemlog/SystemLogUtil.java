/*
 * Writes an AuditLog to the platform system-log endpoint and returns the sequence number that the
 * server sends back. The log is stamped with the current time and passed through every
 * OperLogFilter bean found in the Spring context. It is then serialized to JSON and posted, and
 * the response body is parsed as a long. Any failure along the way is logged, and the method
 * returns -1 instead of throwing.
 */
package com.huawei.netmatrix.unicbb.proxy.systemlog;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.exception.constants.HttpCode;
import com.huawei.netmatrix.unicbb.proxy.operlog.inf.OperLogFilter;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;

public final class SystemLogUtil
{
    private static final String SYS_LOG_URI = "/rest/plat/audit/v1/systemlogs";
    
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemLogUtil.class);
    
    private SystemLogUtil()
    {
    }
    
    /**
     * 写autit log
     * @param logmo AuditLog
     * @return log sn, -1 on failure
     */
    public static long writeSystemLog(AuditLog logmo)
    {
        // This overwrites any dateTime the constructor or caller set, and it changes the caller's
        // object, so the time recorded is the moment of sending.
        logmo.setDateTime(System.currentTimeMillis());
        RestfulParametes restParametes = new RestfulParametes();
        // -1 is the failure result. It is returned for a failing status, a serialization error, a
        // REST exception or an unparsable response.
        long sn = -1;
        try
        {
            restParametes.putHttpContextHeader("Content-Type", "application/json");
            restParametes.setRawData(JsonUtil.marshal(filterLogObject(logmo)));
            
            RestfulResponse restRsp = RestfulProxy.post(SYS_LOG_URI, restParametes);
            // Success is decided by HttpCode.isSucess, not by fixed 200 or 201 codes as in
            // SecurityLogUtil.
            if (!HttpCode.isSucess(restRsp.getStatus()))
            {
                LOGGER.error("writeSystemLog, post failed, status: {}", restRsp.getStatus());
                return sn;
            }
            // The body must be a bare number: "42" gives 42, but "42\n" or an empty body throws
            // NumberFormatException, and the method returns -1.
            sn = Long.parseLong(restRsp.getResponseContent());
        }
        catch (IOException e)
        {
            LOGGER.error("writeSystemLog, serilize logmo fail", e);
        }
        catch (ServiceException e1)
        {
            LOGGER.error("writeSystemLog, exception when call rest", e1);
        }
        catch (NumberFormatException nfe)
        {
            LOGGER.error("log autit response not long", nfe);
        }
        return sn;
    }
    
    /**
     * 依次经所有 OperLogFilter 过滤日志对象，无过滤器时原样返回
     * @param obj Object
     * @return LogObject
     */
    private static Object filterLogObject(Object obj)
    {
        try
        {
            // All OperLogFilter beans are looked up on every call.
            Map<String, OperLogFilter> operLogFilterMap = SpringContextHelper.getBeanOfType(OperLogFilter.class);
            if (MapUtils.isEmpty(operLogFilterMap))
            {
                return obj;
            }
            
            Object result = obj;
            // The filters are chained, with each filter's output fed to the next: with filters A
            // and B the result is B(A(obj)). The order is the iteration order of the returned map.
            for (OperLogFilter logFilter : operLogFilterMap.values())
            {
                result = logFilter.filterLogInfo(result);
            }
            
            return result;
        }
        catch (BeansException bean)
        {
            LOGGER.debug("no filter config");
            return obj;
        }
    }
}
