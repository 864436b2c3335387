// Stand-in for Google Cloud Messaging's client and server (GCM can't be had here): only the members
// that the plug-in calls. register() answers as GCM's server does, with an id for this app and sender.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The message's "message_type" extra; a plain message has none and is "gcm". */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /** Blocks as GCM's does; fails as the server does when there is no sender id. */
    public String register(String senderId) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = context.getPackageName() + ":" + senderId;
        return "gcm-" + UUID.nameUUIDFromBytes(key.getBytes("UTF-8"));
    }
}
