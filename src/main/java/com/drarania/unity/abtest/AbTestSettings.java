/*
 * Plain holder for the init settings JSON. With no setters or constructor, only reflective JSON
 * parsing can fill its fields, so each field name must match its JSON key exactly. Fields have no
 * initializers, so their defaults are false and null.
 */
package com.drarania.unity.abtest;

import com.minovex.abtest.model.AbResultMode;

/**
 * The settings JSON Unity passes to AbTestBridge.init, e.g.
 * {"debug":false,"showLog":true,"productionId":"...","defaultConfigFileName":"abtest_default_config.json",
 * "dyeing":true,"abResultMode":{"localMode":false,"waitTime":3000}}.
 */
public class AbTestSettings {
    private boolean debug;
    private boolean showLog;
    private String productionId;
    private String defaultConfigFileName;
    private boolean dyeing;
    /**
     * The nested object, such as localMode and waitTime in the example, read into the SDK's own
     * AbResultMode type.
     */
    private AbResultMode abResultMode;

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public boolean isDyeing() {
        return dyeing;
    }

    public AbResultMode getAbResultMode() {
        return abResultMode;
    }
}
