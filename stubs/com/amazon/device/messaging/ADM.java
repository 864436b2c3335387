// Stand-in for Amazon Device Messaging's client and server (ADM can't be had here): only the members
// that the plug-in calls. The device offers ADM when it declares the system feature FEATURE.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {
    public static final String FEATURE = "com.amazon.device.messaging";
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isSupported() {
        return context.getPackageManager().hasSystemFeature(FEATURE);
    }

    /** The id that an earlier registration stored for the app; null before one. */
    public String getRegistrationId() {
        return store().getString(EXTRA_REGISTRATION_ID, null);
    }

    /** Stands for ADM's server: makes an id for the app, stores it and delivers it to the app's receiver. */
    public void startRegister() {
        String registrationId = "adm-" + context.getPackageName() + "-" + UUID.randomUUID();
        store().edit().putString(EXTRA_REGISTRATION_ID, registrationId).commit();
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
    }
}
