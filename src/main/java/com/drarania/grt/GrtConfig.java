/*
 * Carries the SDK's start-up settings from the app to LearningsGrt.init. Builder collects them
 * through chained setters, and build copies them into final fields, so a built config stays fixed
 * even if the builder is changed or reused afterwards.
 */
package com.drarania.grt;

import android.content.Context;

/**
 * Immutable SDK settings, made by Builder. The debug flag chooses the test config host.
 */
public class GrtConfig {

    private final Context context;
    private final String productionId;
    /**
     * Compared against the System.currentTimeMillis stamps of stored ad revenue, so it must use
     * the same millisecond base. A value of 0 counts all revenue.
     */
    private final long installTime;
    private final boolean debug;
    private final boolean showLog;

    private GrtConfig(Builder builder) {
        context = builder.context;
        productionId = builder.productionId;
        installTime = builder.installTime;
        debug = builder.debug;
        showLog = builder.showLog;
    }

    public Context getContext() {
        return context;
    }

    public String getProductionId() {
        return productionId;
    }

    public long getInstallTime() {
        return installTime;
    }

    /**
     * Returns the builder's debug flag under another name.
     */
    public boolean isTestEnvironment() {
        return debug;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public static class Builder {
        private final Context context;
        private String productionId;
        /**
         * Unset values stay at their defaults: install time 0, debug and showLog false, production
         * id null.
         */
        private long installTime;
        private boolean debug;
        private boolean showLog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setInstallTime(long installTime) {
            this.installTime = installTime;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public GrtConfig build() {
            return new GrtConfig(this);
        }
    }
}
