/*
 * Writes a Spring component index file listing the classes of the application's non-framework bean
 * definitions. The ApplicationContextAware callback must supply the context before build is
 * called. build then filters the definition names with BeanDefFilter and turns each named class
 * into a ComponentIndexItem tagged with the Component stereotype. It stores the items as sorted
 * properties under the base directory plus /WEB-INF/classes/META-INF/spring.components. An
 * existing index file is left untouched, so the file is written at most once per location.
 */
package com.huawei.netmatrix.unicbb.util.spring;

import com.huawei.baize.base.io.FileUtils;
import com.huawei.bsp.framework.FrameworkLoader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections4.properties.SortedProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;

/** Spring index builder */
public class SpringIndexBuilder implements ApplicationContextAware {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringIndexBuilder.class);

    private static final String INDEX_PATH = "/WEB-INF/classes/META-INF/spring.components";

    private ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Build bean index
     */
    public void build() {
        try {
            // The cast to ConfigurableApplicationContext is needed to reach the bean factory. A
            // context of another type, like any failure below, ends in the catch and is only
            // logged, so build never throws.
            ConfigurableApplicationContext context = (ConfigurableApplicationContext) applicationContext;
            ConfigurableListableBeanFactory beanFactory = context.getBeanFactory();
            String[] beanDefinitionNames = context.getBeanDefinitionNames();
            // Names containing org.springframework are dropped, so framework beans do not enter
            // the index.
            List<String> filerBeanNameList = BeanDefFilter.doFilter(Arrays.asList(beanDefinitionNames));
            List<ComponentIndexItem> metadata = buildMetadataList(beanFactory, filerBeanNameList);
            writeMetadata(metadata);
        } catch (Exception e) {
            LOGGER.error("Build spring index file failed.", e);
        }
    }

    /** Gets classpath
     * @return String */
    public String getClassPathDir() {
        // The base directory comes from FrameworkLoader keyed by the current thread's name, so it
        // depends on which thread calls build.
        return FrameworkLoader.getBaseHome(Thread.currentThread().getName());
    }

    /** Gets index path
     * @return String */
    public String getIndexPath() {
        return INDEX_PATH;
    }

    private List<ComponentIndexItem> buildMetadataList(ConfigurableListableBeanFactory beanFactory,
                                                               List<String> filerBeanNameList) {
        List<ComponentIndexItem> metadata = new ArrayList<>(filerBeanNameList.size());
        Set<String> stereotypes = new HashSet<>();
        // One set instance is shared by every item, so every indexed class gets the same single
        // stereotype.
        stereotypes.add("org.springframework.stereotype.Component");
        for (String beanDefinitionName : filerBeanNameList) {
            BeanDefinition beanDefinition = beanFactory.getBeanDefinition(beanDefinitionName);
            String beanClassName = beanDefinition.getBeanClassName();
            // Definitions that report no class name cannot be keyed by class, so they are skipped.
            if (beanClassName == null) {
                continue;
            }
            ComponentIndexItem itemMetadata = new ComponentIndexItem(beanClassName, stereotypes);
            metadata.add(itemMetadata);
        }
        return metadata;
    }

    private void writeMetadata(List<ComponentIndexItem> metadata) throws IOException {
        // An empty list creates no file at all.
        if (metadata.isEmpty()) {
            return;
        }
        // The target is the base directory with INDEX_PATH appended, for example /opt/app followed
        // by /WEB-INF/classes/META-INF/spring.components.
        String componentFile = this.getClassPathDir() + INDEX_PATH;
        File file = new File(componentFile);
        // Because an existing file is kept, the index is never regenerated here even if the beans
        // change; the file must be deleted before a rebuild.
        if (file.exists()) {
            LOGGER.warn("index file exists,ignore it {}", INDEX_PATH);
            return;
        }
        try (OutputStream outputStream = Files.newOutputStream(FileUtils.createFile(file.getCanonicalPath()))) {
            write(metadata, outputStream);
            LOGGER.warn("Spring index build done. {}", INDEX_PATH);
        }
    }

    /**
     * write file
     * @param metadataList List<ComponentIndexItem> metadataList
     * @param out OutputStream out
     * @throws IOException IOException
     */
    private void write(List<ComponentIndexItem> metadataList, OutputStream out) throws IOException {
        // SortedProperties sorts the keys, so the classes are written in order. Two beans of the
        // same class share a key and collapse into one line, such as
        // com.example.Foo=org.springframework.stereotype.Component.
        Properties props = new SortedProperties();
        metadataList.forEach(metaData -> props.put(metaData.getType(), String.join(",", metaData.getStereotypes())));
        // A null comment still leaves the timestamp line that Properties.store writes before the
        // entries.
        props.store(out, null);
    }
}
