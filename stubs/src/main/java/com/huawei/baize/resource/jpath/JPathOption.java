/*
 * Stand-in for the platform's JSON path options: mapped onto Jayway json-path options.
 */
package com.huawei.baize.resource.jpath;

import com.jayway.jsonpath.Option;

public enum JPathOption {
    SUPPRESS_EXCEPTIONS(Option.SUPPRESS_EXCEPTIONS),
    REQUIRE_PROPERTIES(Option.REQUIRE_PROPERTIES);

    private final Option option;

    JPathOption(Option option) {
        this.option = option;
    }

    Option getOption() {
        return option;
    }
}
