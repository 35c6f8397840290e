package com.huawei.netmatrix.unicbb.proxy.invdomaincache.executor;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * Thread pool executor with named threads
 *
 */
public class MyThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {

    private static final long serialVersionUID = -3175995030593776943L;

    /**
     * Create an instance
     *
     * @param functionName  functionName
     * @param moduleName   moduleName
     */
    public MyThreadPoolTaskExecutor(String functionName, String moduleName) {
        // set ThreadFactory
        this.setThreadFactory(new MyCustomizableThreadFactory(functionName, moduleName));
        // The thread factory must be set before initialize, which builds the pool. Calling it here
        // makes the executor usable right after construction.
        this.initialize();
    }

    /**
     * Thread factory naming threads by module and function
     *
     */
    private static final class MyCustomizableThreadFactory extends CustomizableThreadFactory {

        private static final long serialVersionUID = 6387323645724493906L;

        private final String functionName;

        private final String moduleName;

        /**
         * Create a new ThreadFactory
         *
         * @param functionName 线程后缀名
         * @param moduleName 线程前缀
         */
        MyCustomizableThreadFactory(String functionName, String moduleName) {
            this.functionName = functionName;
            this.moduleName = moduleName;
        }

        @Override
        public String getThreadNamePrefix() {
            // Spring appends a counter to this prefix. For example, module "cache" and function
            // "notify" give threads named "hwthread-cache-notify1", "hwthread-cache-notify2".
            return "hwthread-" + this.moduleName + "-" + this.functionName;
        }
    }
}
