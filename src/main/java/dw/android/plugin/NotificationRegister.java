package dw.android.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class NotificationRegister
{
    private static String senderId;
    private static String gameObjectName;

    private static GoogleCloudMessaging gcm;

    public static void CancelNotification(int id) {
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = new Intent(activity.getApplicationContext(), NotificationLocalReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void ClearAllNotifications()
    {
        NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static void ClearNotification(int id)
    {
        NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public static void Initialize(String senderId, String gameObjectName)
    {
        NotificationRegister.senderId = senderId;
        NotificationRegister.gameObjectName = gameObjectName;
    }

    public static void RegisterDevice()
    {
        final Activity activity = UnityPlayer.currentActivity;
        gcm = GoogleCloudMessaging.getInstance(activity);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        String msg = "";
                        try {
                            if (gcm == null) {
                                gcm = GoogleCloudMessaging.getInstance(activity);
                            }
                            String regid = gcm.register(senderId);
                            msg = "Device registered, registration ID=" + regid;
                            UnityPlayer.UnitySendMessage(gameObjectName, "OnRegisterDevice", regid);

                        }  catch (Exception ex) {
                            msg = "Error: " + ex.getMessage();
                            UnityPlayer.UnitySendMessage(gameObjectName, "OnRegisterDevice", "");
                        }
                        return msg;
                    }
                }.execute(null, null, null);
            }
        });
    }

    public static void ScheduleLocalNotification(int id, String title, String text, String ticker, float delaySeconds) {
        Activity activity = UnityPlayer.currentActivity;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (long)(delaySeconds * 1000));
        Intent intent = new Intent(activity.getApplicationContext(), NotificationLocalReceiver.class);
        // NotificationLocalReceiver reads the id as a string extra
        intent.putExtra("id", Integer.toString(id));
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("ticker", ticker);
        intent.putExtra("bundleid", activity.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void ShowNotification(Context context, int id, String title, String text, String ticker, String query, String bundleId)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(bundleId);
        if (query != null && !query.isEmpty()) {
            intent.putExtra("query", query);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(ticker);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        Resources resources = context.getResources();
        builder.setSmallIcon(resources.getIdentifier("notify", "drawable", context.getPackageName()));
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier("app_icon", "drawable", context.getPackageName())));
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
