package dw.android.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationLocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = 0;
        try{
            id = Integer.parseInt(intent.getStringExtra("id"));
        } catch(NumberFormatException e){}
        NotificationRegister.ShowNotification(context, id, intent.getStringExtra("title"), intent.getStringExtra("text"),
              intent.getStringExtra("ticker"), intent.getStringExtra("query"), intent.getStringExtra("bundleid"));
    }
}
