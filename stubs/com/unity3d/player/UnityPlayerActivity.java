// Stand-in for Unity's player activity, the app's launcher: it makes itself the current activity
// and makes the game's start-up call.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.dorrafen.StartupLoader;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        StartupLoader.DoSmth(this);
    }
}
