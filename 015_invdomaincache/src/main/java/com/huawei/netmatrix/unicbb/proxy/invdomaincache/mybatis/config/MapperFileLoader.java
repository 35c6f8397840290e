package com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.config;

import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.parsing.XNode;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.StringUtils;

/**
 *      加载mapper文件，mapper文件需要放到resource/mappers里
 */

public class MapperFileLoader extends AbstractConfigLoader {
    private static final String MAPPER_DIR = "mappers";

    private final List<String> filePaths = new ArrayList<>(2);

    @Autowired
    @Qualifier("SqlSessionFactoryBean")
    private SqlSessionFactory sqlSessionFactory;

    public MapperFileLoader() {
        // The database type picks the mapper subdirectory. With type "zenith", the first path is
        // "mappers/zenith/GroupMembersMapper.xml", with '/' as in jar entry names.
        String dbType = AppVersionUtil.getInstance().getDbType();
        // 数据库类型为空时默认使用zenith
        if (StringUtils.isEmpty(dbType)) {
            dbType = "zenith";
        }
        filePaths.add(MAPPER_DIR + '/' + dbType + '/' + "GroupMembersMapper.xml");
        filePaths.add(MAPPER_DIR + '/' + dbType + '/' + "GroupMembersOperationMapper.xml");
    }
    public void loadMapperFile() throws ServiceException {
        super.load();
    }

    @Override
    protected boolean matched(String fileName) {
        // The match ignores case but compares the whole entry name, so mappers must sit at exactly
        // these paths inside the jar. A name from a classes directory uses the platform's separator.
        String entryName = fileName.replace(File.separatorChar, '/');
        return filePaths.stream().anyMatch(filePath -> filePath.equalsIgnoreCase(entryName));
    }

    @Override
    protected void process(InputStream fileInput, String fileName) {
        // Statements are added to the shared configuration of the injected factory, so
        // loadMapperFile must run after injection.
        Configuration configuration = sqlSessionFactory.getConfiguration();
        loadMapperFileIntoMybatis(fileInput, configuration, fileName, configuration.getSqlFragments());
    }

    /**
     * This serializes parsing on this loader instance, so two loads do not register into the
     * configuration at the same time.
     */
    private synchronized void loadMapperFileIntoMybatis(InputStream inputStream,
                                                       Configuration configuration,
                                                       String resource,
                                                       Map<String, XNode> sqlFragments) {
        new XMLMapperBuilder(inputStream, configuration, resource, sqlFragments).parse();
    }
}
