// Stand-in for Google Play services' com.google.android.gms.tasks.Task: an already finished task
// whose listeners run on a later main-looper turn, as the real one calls them on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        if (!successful) {
            // A failed task throws IllegalStateException here, where Play services throws
            // RuntimeExecutionException with the failure as its cause.
            throw new IllegalStateException("task failed, no result");
        }
        return result;
    }
}
