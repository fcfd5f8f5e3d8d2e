// Stand-in for the Facebook Android SDK's AppEventsLogger (App Events): logEvent prints the event
// instead of sending it to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        System.out.println("AppEventsLogger " + packageName + " logEvent " + eventName + " valueToSum=" + valueToSum
                + " " + parameters);
    }

    public void logEvent(String eventName, Bundle parameters) {
        System.out.println("AppEventsLogger " + packageName + " logEvent " + eventName + " " + parameters);
    }
}
