/*
 * Starts and ends a TALC tracker around a call. beginTrack builds an AppPoint for the current app
 * and process, asks the manager for a tracker and begins it. The returned tracker, possibly null,
 * is later passed to endTrack. endTrack is not static, so it needs an instance.
 */
package com.huawei.netmatrix.unicbb.util.talc;

import com.huawei.bsp.deploy.model.IpPortPair;
import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.talc.api.AppPoint;
import com.huawei.talc.api.Tracker;
import com.huawei.talc.api.TrackerContext;
import com.huawei.talc.api.TrackerFactory;
import com.huawei.talc.api.TrackerManager;

public final class TrackerMgr
{
    /**
     * 启动监控.<br/>
     * 
     * @param method 方法名称
     * @param param 参数
     * @param protocol 协议类型
     * @param url 协议链接
     * @return 监控上下文
     */
    public static Tracker beginTrack(String method, String param, String protocol,
        String url)
    {
        TrackerManager manager = TrackerFactory.getTrackerManager();
        // When tracking is disabled nothing is built and null is returned.
        if (manager.enableTracker())
        {
            TrackerContext context = new TrackerContext();
            AppPoint apppoint = new AppPoint();
            String processName = DefaultEnvUtil.getProcessName();
            String appName = DefaultEnvUtil.getAppName();
            IpPortPair pp = AppVersionUtil.getInstance().getProcessIRAddress(processName);
            apppoint.setAppName(appName);
            apppoint.setProcessName(processName);
            // Message IP and port are set only when an address is found for the process; a port
            // text that is not a number makes parseInt throw NumberFormatException.
            if (pp != null)
            {
                apppoint.setMessageIP(pp.getIp());
                apppoint.setMessagePort(Integer.parseInt(pp.getPort()));
            }
            // createTracker may give null, which is returned as is without being begun.
            Tracker tracker = manager.createTracker(true);
            if (tracker != null)
            {
                tracker.begin(context, apppoint, protocol, url, url,
                    method);
            }
            return tracker;
        }
        return null;
    }

    /**
     * 结束监控.<br/>
     * 
     * @param tracker 监控上下文
     * @param result 结果
     */
    public void endTrack(Tracker tracker, boolean result)
    {
        // A null tracker from beginTrack is ignored.
        if (tracker != null)
        {
            tracker.end(result);
        }
    }
}
