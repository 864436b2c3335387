// Stand-in for ADM's handler base (ADM can't be had here): the four calls that ADMMessageReceiver makes.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;

public abstract class ADMMessageHandlerJobBase {
    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onRegistrationError(Context context, String errorId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
