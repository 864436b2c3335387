/*
 * Robolectric tests of NotificationRegister and of the push path to NotificationIntentService.
 * Local notifications are scheduled on AlarmManager and shown when the test fires the alarm. GCM
 * registration runs as an AsyncTask on an executor the test drains. GCM messages are broadcast;
 * the service start they cause is caught, and its intent is handled by calling onHandleIntent
 * directly. Notifications are read back from the shadow NotificationManager by id.
 */
package dw.android.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationRegisterTest {
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void launchGame() {
        UnityPlayer.sentMessages.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification shown(int id) {
        return shadowOf(notificationManager).getNotification(id);
    }

    @Test
    public void localNotificationShowsWhenItsAlarmFires() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // This time is read before scheduling, so a 60 second delay must put the alarm at least
        // 60000 ms after it; the 70000 bound leaves slack for the test's own run time.
        long now = System.currentTimeMillis();
        NotificationRegister.ScheduleLocalNotification(7, "Title", "Text", "Ticker", 60);
        NotificationRegister.ScheduleLocalNotification(8, "Gone", "Gone", "Gone", 60);
        // Cancelling before the alarm fires removes that alarm, so only one remains and id 8 never
        // shows.
        NotificationRegister.CancelNotification(8);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= now + 60000 && alarm.getTriggerAtMs() < now + 70000);
        assertNull(shown(7));

        shadowOf(alarmManager).fireAlarm(alarm);
        // Firing only sends the alarm's broadcast. Idling the main looper runs the work it posts,
        // so the notification exists only after this.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shown(7);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ticker", notification.tickerText);
        // The small icon is the app's "notify" drawable, looked up by name in this package.
        assertEquals(app.getResources().getIdentifier("notify", "drawable", "dw.android.plugin"),
                notification.getSmallIcon().getResId());
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        assertNull(shown(8));
    }

    @Test
    public void clearRemovesOneOrAll() {
        for (int id = 1; id <= 3; id++) {
            // Each id gets its own notification, so clearing id 2 leaves two active, ids 1 and 3.
            NotificationRegister.ShowNotification(app, id, "T", "X", "K", null, "dw.android.plugin");
        }
        NotificationRegister.ClearNotification(2);
        assertNull(shown(2));
        assertEquals(2, notificationManager.getActiveNotifications().length);
        NotificationRegister.ClearAllNotifications();
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void gcmRegistrationAnswersTheIdOrEmpty() {
        // AsyncTask work goes onto this paused executor and runs only at runAll, so each
        // RegisterDevice finishes before the next Initialize changes the sender.
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        NotificationRegister.Initialize("1234", "Push");
        NotificationRegister.RegisterDevice();
        executor.runAll();
        // An empty sender id makes GCM registration fail, which is answered with an empty id.
        NotificationRegister.Initialize("", "Push");
        NotificationRegister.RegisterDevice();
        executor.runAll();
        // Idling delivers any answers posted to the main thread. Exactly two are expected, and
        // only the first carries an id.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, UnityPlayer.sentMessages.size());
        assertTrue(UnityPlayer.sentMessages.get(0).matches("Push\\.OnRegisterDevice\\(.+\\)"));
        assertEquals("Push.OnRegisterDevice()", UnityPlayer.sentMessages.get(1));
    }

    private Intent gcmMessage(String id) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (String key : Arrays.asList("title", "text", "ticker")) {
            message.putExtra(key, key + " " + id);
        }
        return message.putExtra("id", id).putExtra("query", "gift=" + id).putExtra("bundleid", "dw.android.plugin");
    }

    private void deliver(Intent message) {
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast leads to a start of NotificationIntentService. Robolectric records that
        // start without running the service, so the test builds it and calls onHandleIntent itself
        // with the same intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationIntentService.class, service).create().get().onHandleIntent(service);
    }

    @Test
    public void gcmMessageShowsNotificationThatLaunchesTheAppWithItsQuery() {
        deliver(gcmMessage("5"));
        deliver(gcmMessage("6"));
        Notification notification = shown(5);
        assertEquals("title 5", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        // Launching with the notification's saved intent does what a tap would do; its query extra
        // then becomes the run arguments.
        Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        assertEquals("gift=5", NativeAccessor.GetRunArguments());
    }

    @Test
    public void gcmMessageWithBadIdShowsAsZeroAndOtherTypesShowNothing() {
        // A non-numeric "id" falls back to notification id 0.
        deliver(gcmMessage("five"));
        assertEquals("title five", shown(0).extras.getString(Notification.EXTRA_TITLE));
        // A message_type other than a plain message ("gcm") is not shown.
        deliver(gcmMessage("6").putExtra("message_type", "deleted_messages"));
        assertNull(shown(6));
    }
}
