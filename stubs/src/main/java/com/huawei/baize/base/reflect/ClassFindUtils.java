/*
 * Stand-in for the platform's class finder: lists the top-level classes of one package on the
 * classpath, using Guava's ClassPath scan.
 */
package com.huawei.baize.base.reflect;

import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;
import java.util.TreeSet;

public final class ClassFindUtils {
    private ClassFindUtils() {
    }

    public static Set<String> getTopLevelClassNames(String packageName) {
        Set<String> names = new TreeSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (ClassPath.ClassInfo info : ClassPath.from(loader).getTopLevelClasses(packageName)) {
                names.add(info.getName());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return names;
    }
}
