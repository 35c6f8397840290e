/*
 * Loads the adapter entries for one adapter name from the classpath resource
 * "/adapter/<name>.json" the first time that name is asked for, then answers lookups by service
 * class and method name. getAdapter calls preCheckConfig, which calls loadConfigFile, and the
 * parsed list is kept in adapterMaps under the name. The class is a singleton, and its methods are
 * synchronized on that one instance, so a load and the lookups that follow it never overlap.
 */
package com.huawei.netmatrix.unicbb.util.adapterframe;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AdapterConfigure.
 *
 */
public final class AdapterConfigure {
    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AdapterConfigure.class);
    
    /**
     * MAPPER.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    
    /**
     * INSTANCE.
     */
    private static final AdapterConfigure INSTANCE = new AdapterConfigure();
    
    /**
     * map for config.
     */
    private final Map<String, List<Adapter>> adapterMaps = new ConcurrentHashMap<>();
    
    /**
     * Constructor.
     */
    private AdapterConfigure() {
        // MAPPER is declared before INSTANCE, so it already exists when this constructor runs
        // during static initialisation. With single quotes allowed, config files may write 'name'
        // as well as "name".
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }
    
    /**
     * getInstance.
     * 
     * @return AdapterConfigure
     */
    public static AdapterConfigure getInstance() {
        return INSTANCE;
    }
    
    /**
     * getAdapter.
     * @param adapterName adapterName
     * @param serviceClass serviceClass
     * @param serviceMethod serviceMethod
     * @return Adapter Adapter
     */
    public synchronized Adapter getAdapter(final String adapterName,final String serviceClass, final String serviceMethod) {
        // After this call an entry for adapterName always exists, even if it is only an empty
        // list.
        this.preCheckConfig(adapterName);
        List<Adapter> adapters = this.adapterMaps.get(adapterName);
        if (CollectionUtils.isNotEmpty(adapters)) {
            for (Adapter adapter : adapters) {
                // Both names must match exactly and the first match in file order wins, so a later
                // entry with the same class and method is never returned.
                if (serviceClass.equals(adapter.getServiceClass()) && serviceMethod.equals(adapter.getServiceMethod())) {
                    return adapter;
                }
            }
        }
        // Returned both when the file gave no entries and when no entry matches; the aspect then
        // proceeds with the original method.
        return null;
    }
    
    /**
     * preCheckConfig.
     * @param adapterName adapterName
     */
    private synchronized void preCheckConfig(final String adapterName) {
        // The empty list is stored before the file is read, so a name whose file failed to load
        // keeps its empty list and the file is not read again for that name.
        if (!this.adapterMaps.containsKey(adapterName)) {
            this.adapterMaps.put(adapterName, new ArrayList<Adapter>());
            this.loadConfigFile(adapterName);
        }
    }
    
    /**
     * loadConfigFile.
     * @param adapterName adapterName
     */
    private synchronized void loadConfigFile(final String adapterName) {
        // If the resource does not exist, the stream is null; try-with-resources skips close() on
        // a null resource.
        try (InputStream in = this.getClass().getResourceAsStream("/adapter/" + adapterName + ".json")) {
            List<Adapter> adapterList = MAPPER.readValue(in, new TypeReference<List<Adapter>>() {
            });
            // Replaces the empty placeholder put in by preCheckConfig.
            this.adapterMaps.put(adapterName, adapterList);
        } catch (IOException | IllegalArgumentException e) {
            // A missing file, a read or a parse failure is logged and leaves the empty list in place.
            LOGGER.warn("Read adapter config failed for {}.", adapterName);
            LOGGER.error(ExceptionStackLogger.getCallStack(e));
        }
    }
}
