// Stand-in for Unity's UnityPlayer (the host engine is not rebuilt): holds the current activity and
// records each UnitySendMessage call, printing it, where a test or the example can read it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each call as "gameObject.method(message)". */
    public static final List<String> sentMessages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String call = gameObject + "." + method + "(" + message + ")";
        System.out.println("UnitySendMessage " + call);
        synchronized (sentMessages) {
            sentMessages.add(call);
        }
    }
}
