/*
 * Robolectric tests of AmazonADMRegister. Before each test the Unity player activity is launched,
 * the recorded UnitySendMessage calls are cleared and the register is initialized with the game
 * object "Push". Registration answers are read back as "Push.OnRegisterDevice(...)" strings, which
 * are empty inside when ADM is missing or reports an error. ADM broadcasts run by idling the main
 * looper.
 */
package dw.android.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.messaging.ADM;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmazonADMTest {
    private Application app;

    @Before
    public void launchGame() {
        // sentMessages is static and outlives each test, so it must be emptied for the get(0)
        // checks to see only this test's calls.
        UnityPlayer.sentMessages.clear();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        AmazonADMRegister.Initialize("Push");
    }

    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app's own receivers. Idling the main looper then
        // runs their onReceive before the caller checks results.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAdmRegistrationAnswersEmpty() {
        assertFalse(AmazonADMRegister.IsSupported());
        AmazonADMRegister.RegisterDevice();
        assertEquals("Push.OnRegisterDevice()", UnityPlayer.sentMessages.get(0));
    }

    @Test
    public void admRegistrationAnswersNewIdThenStoredIdThenErrors() {
        // Declaring ADM.FEATURE is what makes ADM.isSupported true.
        shadowOf(app.getPackageManager()).setSystemFeature(ADM.FEATURE, true);
        assertTrue(AmazonADMRegister.IsSupported());
        AmazonADMRegister.RegisterDevice();
        // startRegister broadcasts the new id, which reaches the app only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        String first = UnityPlayer.sentMessages.get(0);
        assertTrue(first.matches("Push\\.OnRegisterDevice\\(.+\\)"));
        AmazonADMRegister.RegisterDevice();
        assertEquals(first, UnityPlayer.sentMessages.get(1));

        // An "error" extra routes the registration to onRegistrationError, which answers with an
        // empty id.
        deliver(new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("Push.OnRegisterDevice()", UnityPlayer.sentMessages.get(2));
    }

    @Test
    public void admMessageShowsNotification() {
        deliver(new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("id", "9").putExtra("title", "Title")
                .putExtra("text", "Text").putExtra("ticker", "Ticker").putExtra("query", "gift=9").putExtra("bundleid", "dw.android.plugin"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(9);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("gift=9", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("query"));
    }
}
