/*
 * Holds the settings Analytics.init reads, built once through Builder. The constructor copies each
 * Builder field into a final field, so changing the Builder afterwards leaves a built config as it
 * was. Only the Application is required, and it is given when the Builder is created. The other
 * fields start as null or false, and the log level starts at INFO.
 */
package com.drarania.analyze;

import android.app.Application;

import com.drarania.analytics.common.LogLevel;
import com.drarania.analyze.l.ConversionListener;

/**
 * Settings Analytics.init starts the trackers with.
 */
public class AnalyzeConfig {
    private final Application application;
    private final boolean devMode;
    private final ConversionListener conversionListener;
    private final String packageName;
    private final String productId;
    private final String secret;
    private final String apiKey;
    private final String afDevKey;
    private final LogLevel logLevel;

    /**
     * Private, so a config can only be created through Builder.build.
     */
    private AnalyzeConfig(Builder builder) {
        application = builder.application;
        devMode = builder.devMode;
        conversionListener = builder.conversionListener;
        packageName = builder.packageName;
        productId = builder.productId;
        secret = builder.secret;
        apiKey = builder.apiKey;
        afDevKey = builder.afDevKey;
        logLevel = builder.logLevel;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public ConversionListener getConversionListener() {
        return conversionListener;
    }

    public String getProductId() {
        return productId;
    }

    public String getSecret() {
        return secret;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public static class Builder {
        /**
         * Fixed at Builder creation; there is no setter for it.
         */
        private final Application application;
        private boolean devMode;
        private ConversionListener conversionListener;
        private String packageName;
        private String productId;
        private String secret;
        private String apiKey;
        private String afDevKey;
        /**
         * INFO unless setLogLevel is called; passing null there stores null.
         */
        private LogLevel logLevel = LogLevel.INFO;

        public Builder(Application application) {
            this.application = application;
        }

        /**
         * Each setter returns the same Builder so calls can be chained; setting a field twice
         * keeps the last value.
         */
        public Builder setDevMode(boolean devMode) {
            this.devMode = devMode;
            return this;
        }

        public Builder setConversionListener(ConversionListener conversionListener) {
            this.conversionListener = conversionListener;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setAfDevKey(String afDevKey) {
            this.afDevKey = afDevKey;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Every call makes a new config from the values set at that moment, so one Builder can
         * produce several configs that differ.
         */
        public AnalyzeConfig build() {
            return new AnalyzeConfig(this);
        }
    }
}
