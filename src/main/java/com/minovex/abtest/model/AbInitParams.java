/*
 * Collects init settings through chained setters, each returning this, and exposes them through
 * getters. checkNecessaryParams rejects params missing the context, production id, result mode or
 * event callback. setGroupId returns nothing, so it cannot be chained. exceptionCallback is never
 * assigned in this class, so getExceptionCallback returns null.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.abtest.AbTestManager;

public class AbInitParams {
    /**
     * Required. AbRequestTask uses it for manifest meta-data, and AbTestUtil uses it for
     * preferences.
     */
    private Context context;
    private boolean debug;
    private boolean showLog;
    /**
     * Required and non-empty; sent as the productionId query parameter.
     */
    private String productionId;
    private String defaultConfigFileName;
    private boolean dyeing;
    /**
     * Sent as the groupId query parameter; checkNecessaryParams does not check it.
     */
    private String groupId;
    /**
     * Required; decides between using the local result at once and waiting for the remote one.
     */
    private AbResultMode abResultMode;
    private AbTestManager.AbResultCallback abResultCallback;
    /**
     * Required, because AbEventManager sends every event through it without a null check.
     */
    private AbTestManager.EventCallback eventCallback;
    private AbTestManager.ExceptionCallback exceptionCallback;

    public AbInitParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public AbInitParams setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AbInitParams setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public AbInitParams setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    public AbInitParams setDyeing(boolean dyeing) {
        this.dyeing = dyeing;
        return this;
    }

    public AbInitParams setAbResultMode(AbResultMode abResultMode) {
        this.abResultMode = abResultMode;
        return this;
    }

    public AbInitParams setAbResultCallback(AbTestManager.AbResultCallback abResultCallback) {
        this.abResultCallback = abResultCallback;
        return this;
    }

    public AbInitParams setEventCallback(AbTestManager.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Context getContext() {
        return context;
    }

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

    public String getGroupId() {
        return groupId;
    }

    public AbResultMode getAbResultMode() {
        return abResultMode;
    }

    public AbTestManager.AbResultCallback getAbResultCallback() {
        return abResultCallback;
    }

    public AbTestManager.EventCallback getEventCallback() {
        return eventCallback;
    }

    public AbTestManager.ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    /**
     * Throws when a parameter init cannot do without is missing.
     */
    public void checkNecessaryParams() {
        // Checks run in this order and throw on the first missing value, so each message names one
        // problem.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // TextUtils.isEmpty rejects both null and an empty id.
        if (TextUtils.isEmpty(productionId)) {
            throw new IllegalArgumentException("productionId is empty");
        }
        if (abResultMode == null) {
            throw new IllegalArgumentException("abResultMode is null");
        }
        if (eventCallback == null) {
            throw new IllegalArgumentException("eventCallback is null");
        }
    }
}
