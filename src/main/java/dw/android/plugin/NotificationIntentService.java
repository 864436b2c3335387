package dw.android.plugin;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("NotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {
            if (messageType.equals("gcm")) {
                int id = 0;
                try{
                    id = Integer.parseInt(extras.getString("id"));
                } catch(NumberFormatException e) {}
                NotificationRegister.ShowNotification(this, id, extras.getString("title"), extras.getString("text"),
                        extras.getString("ticker"), extras.getString("query"), extras.getString("bundleid"));
            }
        }
        NotificationBroadcastReceiver.completeWakefulIntent(intent);
    }
}
