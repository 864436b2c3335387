/*
 * Robolectric tests of NativeAccessor's static calls, made as Unity would after the player
 * activity has started. Each test starts from a fresh launch with the recorded UnitySendMessage
 * calls cleared. It then drives Android services through Robolectric shadows (clipboard, storage,
 * log, package manager, dialogs, vibrator) and checks what the calls return or which Unity
 * messages they send. Work posted to the main thread takes effect only once the main looper is
 * idled.
 */
package dw.android.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeAccessorTest {
    private Activity activity;

    /**
     * Returns the activity that onCreate stored in UnityPlayer.currentActivity; each call builds a
     * new activity, which replaces the earlier one there.
     */
    private static Activity launch(Intent intent) {
        Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return UnityPlayer.currentActivity;
    }

    @Before
    public void launchGame() {
        UnityPlayer.sentMessages.clear();
        activity = launch(null);
    }

    @Test
    public void startUpShowsMessageAndLoadsNativeLibrary() throws Exception {
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up work posted to the main thread is idled first. /proc/self/maps lists the files
        // mapped into the test's own process, so the named native library appears there only once
        // it has been loaded.
        assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("libplatinmods.so"));
    }

    @Test
    public void clipboardRoundTrips() throws Exception {
        NativeAccessor.SetClipboard("copied text");
        assertEquals("copied text", NativeAccessor.GetClipboard());

        // A nanoTime suffix makes the text unique, so a clip left from the first round can't pass
        // the check.
        String text = "copied " + System.nanoTime();
        NativeAccessor.SetClipboard(text);
        FutureTask<String> fromUnityThread = new FutureTask<>(NativeAccessor::GetClipboard);
        new Thread(fromUnityThread).start();
        // Draining the main looper while the background call runs lets a GetClipboard that hands
        // work to the main thread and waits still finish instead of hanging.
        while (!fromUnityThread.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, fromUnityThread.get());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected value shows that a URI clip comes back as the URI's text.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/a")));
        assertEquals("https://example.com/a", NativeAccessor.GetClipboard());
    }

    @Test
    public void storageReportsPathsAndSizes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes total, free and available block counts. The free sizes below expect
        // the available count (10 here, 4 for internal storage) times BLOCK_SIZE, not the free
        // count of 20 or 5.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 50, 5, 4);
        assertTrue(NativeAccessor.IsExternalStorage());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), NativeAccessor.GetExternalStoragePath());
        assertEquals(10L * ShadowStatFs.BLOCK_SIZE, NativeAccessor.GetExternalStorageFreeSize());
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, NativeAccessor.GetExternalStorageTotalSize());
        assertEquals(activity.getFilesDir().getAbsolutePath(), NativeAccessor.GetInternalStoragePath());
        assertEquals(4L * ShadowStatFs.BLOCK_SIZE, NativeAccessor.GetInternalStorageFreeSize());
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, NativeAccessor.GetInternalStorageTotalSize());

        // With external storage unmounted, the path is null and both sizes are 0 instead of the
        // registered stats.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(NativeAccessor.IsExternalStorage());
        assertNull(NativeAccessor.GetExternalStoragePath());
        assertEquals(0, NativeAccessor.GetExternalStorageFreeSize());
        assertEquals(0, NativeAccessor.GetExternalStorageTotalSize());
    }

    @Test
    public void logCatGivesTheUnityLines() throws Exception {
        String line = "log line " + System.nanoTime();
        Log.i("Unity", line);
        Log.i("Other", "other " + line);
        String log = NativeAccessor.GetLogCat();
        // The log ends with the latest Unity line in logcat's "I/tag: message" form, so GetLogCat
        // keeps only that tag and puts the newest line last.
        assertTrue(log.endsWith("I/Unity: " + line));
        assertFalse(log.contains("other " + line));

        Log.i("Unity", "next " + line);
        FutureTask<String> fromUnityThread = new FutureTask<>(NativeAccessor::GetLogCat);
        new Thread(fromUnityThread).start();
        // No looper is idled here, so GetLogCat must finish off the main thread on its own; the 10
        // second limit turns a hang into a failure.
        assertTrue(fromUnityThread.get(10, TimeUnit.SECONDS).endsWith("I/Unity: next " + line));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("dw.android.plugin", NativeAccessor.GetPackageName());
        assertEquals("10.0.3", NativeAccessor.GetVersionName());
    }

    @Test
    public void runArgumentsComeFromViewUriOrQueryExtra() {
        // Each launch replaces the current activity, so GetRunArguments reads the newest intent. A
        // VIEW URI gives its query, a VIEW with no data gives "", and any other intent gives its
        // "query" extra.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?stage=3")));
        assertEquals("stage=3", NativeAccessor.GetRunArguments());
        launch(new Intent(Intent.ACTION_VIEW));
        assertEquals("", NativeAccessor.GetRunArguments());
        launch(new Intent().putExtra("query", "gift=5"));
        assertEquals("gift=5", NativeAccessor.GetRunArguments());
    }

    @Test
    public void otherAppsAreFoundLaunchedAndOpenedInTheStore() {
        assertTrue(NativeAccessor.IsInstalled("dw.android.plugin"));
        // Launching this app's own package starts its launcher activity, which the next check
        // reads back.
        assertTrue(NativeAccessor.LaunchApplication("dw.android.plugin"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());

        assertFalse(NativeAccessor.IsInstalled("com.example.absent"));
        assertFalse(NativeAccessor.LaunchApplication("com.example.absent"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        NativeAccessor.OpenGooglePlay("com.example.absent");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.absent", started.getDataString());
    }

    private AlertDialog openDialog() {
        // Opens a dialog whose buttons answer the Unity object "Dialog" with the method names
        // "OnYes" and "OnNo".
        NativeAccessor.OpenDialog("Dialog", "OnYes", "OnNo", "Title", "Message", "Yes", "No");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message", shadowOf(dialog).getMessage());
        return dialog;
    }

    @Test
    public void dialogButtonsAndCancelAnswerTheGameObject() {
        openDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        openDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling answers with the negative method, the same as the negative button.
        openDialog().cancel();
        // Idling runs any answers posted to the main thread before the full list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("Dialog.OnYes()", "Dialog.OnNo()", "Dialog.OnNo()"), UnityPlayer.sentMessages);
    }

    @Test
    public void vibrationRunsForTheSecondsGivenAndStops() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is in seconds: 1.5 becomes 1500 ms of vibration.
        NativeAccessor.StartVibrate(1.5f);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(1500, shadowOf(vibrator).getMilliseconds());
        NativeAccessor.StopVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
