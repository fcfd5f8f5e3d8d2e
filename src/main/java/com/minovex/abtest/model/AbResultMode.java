/*
 * Read-only pair of result-mode settings. Nothing here assigns them, so a new instance has
 * localMode false and waitTime 0.
 */
package com.minovex.abtest.model;

/**
 * Local mode uses the local data at once; otherwise init waits up to waitTime (ms) for the remote
 * result.
 */
public class AbResultMode {
    private boolean localMode;
    private long waitTime;

    public boolean isLocalMode() {
        return localMode;
    }

    public long getWaitTime() {
        return waitTime;
    }
}
