/*
 * Base class for DAOs. It holds a Spring-injected MapperManager, chosen by the qualifier
 * "mapperManager", and returns MyBatis mappers of a requested type for the database name held by
 * the DBConfig singleton.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.util.DBConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class AbstractDao {
    @Autowired
    @Qualifier("mapperManager")
    protected MapperManager mapperMgr;

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }

    /**
     * Reads the name again on each call, so a later DBConfig change applies to every lookup made
     * after it.
     */
    public <T> T getMapper(Class<T> type) {
        return (T) mapperMgr.getMapper(type, DBConfig.getInstance().getDbName());
    }
}
