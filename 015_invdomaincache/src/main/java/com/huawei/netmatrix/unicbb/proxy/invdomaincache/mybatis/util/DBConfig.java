/*
 * Holds, for the whole process, the database name that AbstractDao uses to look up mappers; the
 * single instance is created eagerly in a static initializer.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.util;

import org.apache.commons.lang3.StringUtils;

public final class DBConfig {
    private volatile String dbName;
    private static DBConfig instance;

    private DBConfig() {
    }

    static {
        instance = new DBConfig();
    }

    public static DBConfig getInstance() {
        return instance;
    }

    public String getDbName() {
        return this.dbName;
    }

    public void setDbName(String dbName) {
        // Null or empty names are ignored and the previous value is kept. Until a non-empty name
        // is set, getDbName returns null.
        if (StringUtils.isNotEmpty(dbName)) {
            this.dbName = dbName;
        }
    }
}
