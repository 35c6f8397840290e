/*
 * Keeps one adapter name per thread, which the adapter aspect reads to decide whether to reroute a
 * call.
 */
package com.huawei.netmatrix.unicbb.util.adapterframe;

/**
 * AdapterTaskSessionContext.
 * 
 * 
 */
public final class AdapterTaskSessionContext {
    
    /**
     * Constructor.
     */
    private AdapterTaskSessionContext() {
        
    }
    
    /**
     * ADAPTER_MAP.
     */
    private static final ThreadLocal<String> ADAPTER_MAP = new ThreadLocal<String>() {
        
        @Override
        protected String initialValue() {
            // A thread that never called setAdapter sees "", and the aspect's empty check then
            // runs the original method.
            return "";
        }
        
    };
    
    /**
     * setAdapter.
     * @param adapterName adapterName
     */
    public static void setAdapter(final String adapterName) {
        // Only the calling thread's value changes; it stays until that thread sets another.
        ADAPTER_MAP.set(adapterName);
    }
    /**
     * getAdapterName.
     * 
     * @return adapterName
     */
    public static String getAdapterName() {
        return ADAPTER_MAP.get();
    }
}
