/*
 * Removes from a list of bean names every name containing any FilterConstants value, so callers
 * receive only non-framework names.
 */
package com.huawei.netmatrix.unicbb.util.spring;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Bean definition filter */
final class BeanDefFilter {
    /**
     * FILTER_CONSTANTS
     */
    private static final FilterConstants FILTER_CONSTANTS[] = new FilterConstants[] {
            FilterConstants.SPRINGFRAMEWORK_REG
    };

    private BeanDefFilter() {
    }

    /** Filter bean name
     * @param originList List
     * @return List */
    static List<String> doFilter(List<String> originList) {
        // Each constant adds one more filter to the lazy stream, and nothing runs until collect;
        // for example, "org.springframework.foo" is dropped and "orderService" is kept.
        Stream<String> stream = originList.stream();
        for (FilterConstants filterConstant : FILTER_CONSTANTS) {
            stream = stream.filter(name -> !name.contains(filterConstant.getValue()));
        }

        return stream.collect(Collectors.toList());
    }
}
