package com.huawei.netmatrix.unicbb.util.collector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * CollectionBuilder.
 * 
 */
public final class CollectionBuilder {
    /**
     * Constructor.
     */
    private CollectionBuilder() {
        
    }
    
    /**
     * Build List.
     * 
     * @param obj obj
     * @param <T> <T>
     * @return List
     */
    @SafeVarargs
    public static <T> List<T> newList(final T... obj) {
        // Returns a new mutable ArrayList in argument order. An explicit null array throws
        // NullPointerException.
        List<T> list = new ArrayList<>();
        for (T v : obj) {
            list.add(v);
        }
        return list;
    }
    
    /**
     * Build Set.
     * 
     * @param obj obj
     * @param <T> <T>
     * @return Set
     */
    @SafeVarargs
    public static <T> Set<T> newSet(final T... obj) {
        // Duplicates are dropped, and argument order is not kept.
        Set<T> set = new HashSet<>();
        for (T v : obj) {
            set.add(v);
        }
        return set;
    }
}
