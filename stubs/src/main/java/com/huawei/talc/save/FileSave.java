/*
 * Stand-in for the platform's trace file writer: its CbbSaveLogger is a plain slf4j logger.
 */
package com.huawei.talc.save;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileSave {
    private FileSave() {
    }

    public static final class CbbSaveLogger {
        public static final Logger LOGGER = LoggerFactory.getLogger("CbbSaveLogger");

        private CbbSaveLogger() {
        }
    }
}
