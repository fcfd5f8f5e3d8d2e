// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message as the extras Firebase
// delivered it with ("from" is the sender).
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * The message as an Intent whose extras are its fields.
     */
    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }
}
