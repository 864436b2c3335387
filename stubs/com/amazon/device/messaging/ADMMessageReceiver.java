// Stand-in for ADM's receiver (ADM can't be had here): hands each ADM intent to a new handler of the given class.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<? extends ADMMessageHandlerJobBase> handlerClass;

    /**
     * jobId is ignored and the handler runs at once inside onReceive; ADM's own receiver hands the
     * work to a job scheduled under that id.
     */
    public ADMMessageReceiver(Class<? extends ADMMessageHandlerJobBase> handlerClass, int jobId) {
        this.handlerClass = handlerClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ADMMessageHandlerJobBase handler;
        try {
            handler = handlerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (ADM.ACTION_RECEIVE.equals(intent.getAction())) {
            handler.onMessage(context, intent);
        } else if (ADM.ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(ADM.EXTRA_ERROR)) {
                handler.onRegistrationError(context, intent.getStringExtra(ADM.EXTRA_ERROR));
            } else if (intent.hasExtra(ADM.EXTRA_UNREGISTERED)) {
                handler.onUnregistered(context, intent.getStringExtra(ADM.EXTRA_UNREGISTERED));
            } else {
                handler.onRegistered(context, intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID));
            }
        }
    }
}
