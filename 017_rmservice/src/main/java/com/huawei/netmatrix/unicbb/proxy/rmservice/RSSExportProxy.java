/*
 * Starts asynchronous export jobs on the remote resource service and waits for them to finish.
 * doExportObjectFromRSS or doExportRelationFromRSS posts the export request and returns a
 * TaskInfo. queryHfsFiles then takes that TaskInfo and polls queryTaskStatus once per second until
 * the task reports completion. It returns the file name list from that last status, and no state
 * is kept between calls.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MappingQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.RelationExportParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.export.TaskStatus;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.TaskInfo;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.text.MessageFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RSSExportProxy {
    private static final Logger LOGGER = LoggerFactory.getLogger(RSSExportProxy.class);

    // 资源任务导出
    private static final String RSS_FILE_EXPORT = "/rest/resource/v3/objects/action/export";

    // 关系任务导出
    private static final String RSS_FILE_RELATION_EXPORT = "/rest/resource/v3/relations/action/export";

    /**
     * The {0} slot is filled with the task id by MessageFormat in queryTaskStatus.
     */
    private static final String RSS_TASK_STATUS = "/rest/resource/v3/export-tasks/{0}";

    private static final long ONE_SECOND = 1000;

    /**
     * Upper bound on one-second waits: 1800 waits of ONE_SECOND milliseconds each is about thirty
     * minutes of sleeping before the export is declared timed out.
     */
    private static final int WAITING_FILE_TIMEOUT_TIMES = 1800;

    private RSSExportProxy() {
    }

    /**
     * doExportObjectFromRSS
     *
     * 调用 nce 文件导出接口，导出到hfs文件服务器
     *
     * @param param param
     * @return 导出任务信息
     */
    public static TaskInfo doExportObjectFromRSS(MappingQueryParam param) throws ServiceException {
        // The response body is parsed into TaskInfo, whose task id is the handle that
        // queryHfsFiles later polls.
        RestfulResponse rsp = RestfulProxy.post(RSS_FILE_EXPORT, param);
        return JsonUtil.fromJson(rsp.getResponseContent(), TaskInfo.class);
    }

    /**
     * doExportRelationFromRSS
     *
     * 调用 nce 文件关系导出接口，导出到hfs文件服务器
     *
     * @param param param
     * @return 导出任务信息
     */
    public static TaskInfo doExportRelationFromRSS(RelationExportParam param) throws ServiceException {
        RestfulResponse rsp = RestfulProxy.post(RSS_FILE_RELATION_EXPORT, param);
        return JsonUtil.fromJson(rsp.getResponseContent(), TaskInfo.class);
    }

    /**
     * queryTaskStatus
     *
     * 调用nce获取导出结果文件任务状态
     *
     * @param taskId taskId
     * @return 导出任务状态
     */
    public static TaskStatus queryTaskStatus(String taskId) throws ServiceException {
        String url = MessageFormat.format(RSS_TASK_STATUS, taskId);
        RestfulResponse rsp = RestfulProxy.get(url);
        return JsonUtil.fromJson(rsp.getResponseContent(), TaskStatus.class);
    }

    /**
     * queryHfsFiles
     *
     * 统一管理， 等待taskInfo对应的任务，完成后返回对应的 文件 路径列表
     *
     * @param taskInfo taskInfo
     * @return 文件路径
     * @throws ServiceException ex
     */
    public static List<String> queryHfsFiles(TaskInfo taskInfo) throws ServiceException {
        String taskId = taskInfo.getTaskId();
        // The first status is read before any wait, so a task that is already complete returns its
        // files with no sleep.
        TaskStatus taskStatus = queryTaskStatus(taskId);

        int times = 0;
        while (!taskStatus.isTaskCompleted()) {
            times++;
            // Trace: the loop can run 1800 times, each pass sleeping and re-querying; on the
            // 1801st pass times exceeds the limit and a timeout is thrown, so at most 1801 status
            // queries happen in total.
            if (times > WAITING_FILE_TIMEOUT_TIMES) {
                LOGGER.error("RSS export data timeout.");
                throw new ServiceException("brs.export.file.timeout", 500);
            }

            // A reported error is checked only inside the loop, that is while the task is not yet
            // completed, and it ends polling at once.
            if (taskStatus.isTaskError()) {
                LOGGER.error("taskStatus: {}.", taskStatus.toString());
                throw new ServiceException("brs.export.file.error", 500);
            }

            try {
                Thread.sleep(ONE_SECOND);
            } catch (InterruptedException e) {
                LOGGER.error("Warning, run export catch an exception.", e);
                // Restores the interrupt flag that catching the exception cleared, so callers up
                // the stack can still see the interruption, then aborts the wait.
                Thread.currentThread().interrupt();
                throw new ServiceException("brs.export.file.error", 500);
            }

            taskStatus = queryTaskStatus(taskId);
            LOGGER.info("taskStatus: {}.", taskStatus.toString());
        }
        LOGGER.warn("taskStatus: {}.", taskStatus.toString());
        return taskStatus.getFileNameList();
    }
}
