package dw.android.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class NativeAccessor {

    private static String clipboardText = "";

    private static String logcatText = "";

    public static String GetClipboard() {
        final Activity activity = UnityPlayer.currentActivity;
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null) {
                    clipboardText = clipData.getItemAt(0).coerceToText(activity).toString();
                }
            }
        }, null);
        activity.runOnUiThread(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipboardText;
    }

    public static long GetExternalStorageFreeSize() {
        if (IsExternalStorage()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            return (long)stat.getAvailableBlocks()*stat.getBlockSize();
        }
        return 0;
    }

    public static String GetExternalStoragePath() {
        if (IsExternalStorage()) {
            return UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath();
        }
        else {
            return null;
        }
    }

    public static long GetExternalStorageTotalSize() {
        if (IsExternalStorage()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            return (long)stat.getBlockCount()*stat.getBlockSize();
        }
        return 0;
    }

    public static long GetInternalStorageFreeSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return (long)stat.getAvailableBlocks()*stat.getBlockSize();
    }

    public static String GetInternalStoragePath() {
        return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
    }

    public static long GetInternalStorageTotalSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        return (long)stat.getBlockCount()*stat.getBlockSize();
    }

    public static String GetLogCat() {
        new Runnable() {
            public void run() {
                BufferedReader reader = null;
                try {
                    final String cmd[] = { "logcat", "-d", "-s", "Unity" };
                    final Process process = Runtime.getRuntime().exec(cmd);
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                    String line;
                    List<String> buffer = new ArrayList<String>();
                    while ((line = reader.readLine()) != null) {
                        if (buffer.size() > 100) {
                            buffer.remove(0);
                        }
                        buffer.add(line);
                    }
                    StringBuffer text = new StringBuffer();
                    int len = buffer.size();
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            text.append("\n");
                        }
                        text.append(buffer.get(i));
                    }
                    logcatText = text.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }.run();
        return logcatText;
    }

    public static String GetPackageName() {
        return UnityPlayer.currentActivity.getPackageName();
    }

    public static String GetRunArguments() {
        Intent intent = UnityPlayer.currentActivity.getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                return uri.getQuery();
            }
            else {
                return "";
            }
        }
        else {
            return intent.getStringExtra("query");
        }
    }

    public static String GetVersionName() {
        Activity activity = UnityPlayer.currentActivity;
        PackageManager packageManager = activity.getPackageManager();
        String versionName = "";
        try {
            versionName = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean IsExternalStorage() {
        boolean externalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            if (path.canWrite() && path.canRead()) {
                externalStorageAvailable = true;
            }
        }
        return externalStorageAvailable;
    }

    public static boolean IsInstalled(String packageName) {
        PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            packageManager.getApplicationInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    public static boolean LaunchApplication(String packageName) {
        boolean result = false;
        if (IsInstalled(packageName)) {
            Activity activity = UnityPlayer.currentActivity;
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            try {
                activity.startActivity(intent);
                result = true;
            } catch (ActivityNotFoundException e) {
            }
        }
        return result;
    }

    public static void OpenDialog(final String gameObjectName, final String positiveFunctionName, final String negativeFunctionName, final String title, final String message, final String positiveButtonName, final String negativeButtonName)
    {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(positiveButtonName,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                UnityPlayer.UnitySendMessage(gameObjectName, positiveFunctionName, "");
                            }
                        });
                builder.setNegativeButton(negativeButtonName,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id) {
                                UnityPlayer.UnitySendMessage(gameObjectName, negativeFunctionName, "");
                            }
                        });
                builder.setOnCancelListener(
                        new DialogInterface.OnCancelListener(){
                            public void onCancel(DialogInterface dialog) {
                                UnityPlayer.UnitySendMessage(gameObjectName, negativeFunctionName, "");
                            }
                        });
                builder.show();
            }
        });
    }

    public static void OpenGooglePlay(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void SetClipboard(final String text) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ClipData.Item item = new ClipData.Item(text);
                String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
                ClipData clipData = new ClipData(new ClipDescription("text_data", mimeTypes), item);
                ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clipData);
            }
        });
    }

    public static void StartVibrate(float duration) {
        Vibrator v = (Vibrator)UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate((long)(duration * 1000.0f));
    }

    public static void StopVibrate() {
        Vibrator v = (Vibrator)UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        v.cancel();
    }
}
