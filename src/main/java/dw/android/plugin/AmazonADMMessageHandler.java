package dw.android.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADMMessageHandlerJobBase;
import com.amazon.device.messaging.ADMMessageReceiver;

public class AmazonADMMessageHandler extends ADMMessageHandlerJobBase {

    public static class Receiver extends ADMMessageReceiver {
        public Receiver() {
            super(AmazonADMMessageHandler.class, 521);
        }
    }

    protected void onMessage(Context context, Intent intent) {
        final Bundle extras = intent.getExtras();
        if (!extras.isEmpty()) {
            int id = 0;
            try{
                id = Integer.parseInt(extras.getString("id"));
            } catch(NumberFormatException e){}
            NotificationRegister.ShowNotification(context, id, extras.getString("title"), extras.getString("text"),
                    extras.getString("ticker"), extras.getString("query"), extras.getString("bundleid"));
        }
    }

    protected void onRegistered(Context context, String registrationId) {
        AmazonADMRegister.DispatchRegisteredMessage(registrationId);
    }

    protected void onRegistrationError(Context context, String errorId) {
        AmazonADMRegister.DispatchRegisteredMessage("");
    }

    protected void onUnregistered(Context context, String registrationId) {

    }
}
