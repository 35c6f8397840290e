/*
 * Stand-in for the platform's mapper manager: mappers from a real MyBatis SqlSessionFactory, each
 * call in its own session. The platform keeps one database a service names; this stand-in has one,
 * the PostgreSQL database of the settings unicbb.db.url, unicbb.db.user and unicbb.db.password
 * (default jdbc:postgresql://127.0.0.1:5432/unicbb, unicbb, unicbb), whatever name is asked for.
 */
package com.huawei.bsp.mybatis.session;

import javax.sql.DataSource;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;

public class MapperManager {
    private final SqlSessionTemplate sessions;

    public MapperManager(SqlSessionFactory sqlSessionFactory) {
        this.sessions = new SqlSessionTemplate(sqlSessionFactory);
    }

    /**
     * The process's database connection pool, from the settings.
     */
    public static DataSource dataSource() {
        return new PooledDataSource("org.postgresql.Driver",
                System.getProperty("unicbb.db.url", "jdbc:postgresql://127.0.0.1:5432/unicbb"),
                System.getProperty("unicbb.db.user", "unicbb"), System.getProperty("unicbb.db.password", "unicbb"));
    }

    public <T> T getMapper(Class<T> type, String dbName) {
        return sessions.getMapper(type);
    }
}
