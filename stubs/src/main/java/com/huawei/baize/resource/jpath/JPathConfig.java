/*
 * Stand-in for the platform's JSON path configuration: builds a Jayway json-path Configuration.
 */
package com.huawei.baize.resource.jpath;

import com.huawei.baize.resource.jpath.provider.converter.JacksonConverter;
import com.jayway.jsonpath.Configuration;

public final class JPathConfig {
    private final Configuration configuration;

    private JPathConfig(Configuration configuration) {
        this.configuration = configuration;
    }

    public static Builder builder() {
        return new Builder();
    }

    Configuration getConfiguration() {
        return configuration;
    }

    public static final class Builder {
        private JacksonConverter converter = new JacksonConverter();

        private JPathOption[] options = new JPathOption[0];

        public Builder converterProvider(JacksonConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder jPathOptions(JPathOption[] options) {
            this.options = options.clone();
            return this;
        }

        public JPathConfig build() {
            Configuration.ConfigurationBuilder builder = Configuration.builder()
                    .jsonProvider(converter.jsonProvider()).mappingProvider(converter.mappingProvider());
            for (JPathOption option : options) {
                builder.options(option.getOption());
            }
            return new JPathConfig(builder.build());
        }
    }
}
