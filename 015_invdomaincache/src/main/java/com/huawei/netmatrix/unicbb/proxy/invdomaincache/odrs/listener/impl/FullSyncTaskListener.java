package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.listener.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.GroupClient;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.InitTaskLock;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler.GroupMembersDao;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.util.DBConfig;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 创建资源组成员表，并拉取所有资源组成员信息，同步到数据库
 */
public class FullSyncTaskListener extends DefaultOdrsTaskListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(FullSyncTaskListener.class);

    private GroupSync groupSync;
    private GroupMembersDao membersCacheDao;

    /**
     * setter method for variable groupSync
     *
     * @param groupSync className of GroupSync type
     */
    public void setGroupSync(GroupSync groupSync) {
        this.groupSync = groupSync;
    }

    /**
     * setter method for variable membersCacheDao
     *
     * @param membersCacheDao className of GroupMembersDao type
     */
    public void setMembersCacheDao(GroupMembersDao membersCacheDao) {
        this.membersCacheDao = membersCacheDao;
    }

    @Override
    public void afterTaskSucceed(String odrsTaskName) {
        LOGGER.info("OdrsTaskFinish {}", odrsTaskName);
        // Blocks until the db config has a name or the thread is interrupted; the table creation
        // below never runs without it.
        waitReady();
        if (StringUtils.isEmpty(DBConfig.getInstance().getDbName())) {
            LOGGER.warn("wait for db config interrupted, skip full sync");
            return;
        }
        // 判断是否需要初始化本机数据库
        if (!InitTaskLock.tryLock()) {
            LOGGER.warn("another machine has been restart and do full sync");
            return;
        }
        long start = System.currentTimeMillis();
        // The lock is released only when this block throws an exception, so another node can
        // retry. After a successful sync it stays held.
        try {
            membersCacheDao.createTable();
            GroupClient.fullSync(groupSync);
        } catch (ServiceException | RuntimeException ex) {
            LOGGER.error("Sync group resource failed,so unlock key to let others do sync", ex);
            InitTaskLock.unLock();
        } finally {
            // The cost is logged whether the sync succeeded or failed.
            long cost = System.currentTimeMillis() - start;
            LOGGER.warn("DBCache Initialization completed. time cost {} ms", cost);
        }
    }

    /**
     * 等待db config就绪，每秒检查一次，直到db名称不为空
     */
    private void waitReady() {
        // The count is only for the log. The loop has no limit and returns once the db name is
        // non-empty or the thread is interrupted.
        int count = 0;
        while (true) {
            count++;
            if (!StringUtils.isEmpty(DBConfig.getInstance().getDbName())) {
                return;
            }
            LOGGER.error("Error, cannot get db config, maybe service is not ready, count={}.", count);
            try {
                // Waits one second between checks. An interrupt is logged, the interrupt flag is
                // restored and the waiting stops.
                TimeUnit.SECONDS.sleep(1L);
            } catch (InterruptedException ex) {
                LOGGER.error("TimeUnit exception {}", CommExceptionUtil.getCallStack(ex));
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
