/*
 * Readdresses each received broadcast, extras intact, to NotificationIntentService and starts that
 * service through startWakefulService, which takes a wake lock for the handoff.
 */
package dw.android.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName componentName = new ComponentName(context, NotificationIntentService.class);
        startWakefulService(context, intent.setComponent(componentName));
    }
}
