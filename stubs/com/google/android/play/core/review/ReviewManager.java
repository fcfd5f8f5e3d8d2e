// Stand-in for Play In-App Review's ReviewManager. The request succeeds only when the Play Store
// (com.android.vending) is installed; the launched flow shows nothing and finishes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new Task<>(true, new ReviewInfo(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(false, null);
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        System.out.println("ReviewManager launchReviewFlow " + reviewInfo.packageName + " on " + activity);
        return new Task<>(true, null);
    }
}
