package dw.android.plugin;

import android.app.Activity;

import com.amazon.device.messaging.ADM;
import com.unity3d.player.UnityPlayer;

public class AmazonADMRegister {

    private static String gameObjectName;

    public static void DispatchRegisteredMessage(String registrationId)
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "OnRegisterDevice", registrationId);
    }

    public static void Initialize(String gameObjectName) {
        AmazonADMRegister.gameObjectName = gameObjectName;
    }

    public static boolean IsSupported() {
        Activity activity = UnityPlayer.currentActivity;
        ADM adm = new ADM(activity);
        return adm.isSupported();
    }

    public static void RegisterDevice() {
        Activity activity = UnityPlayer.currentActivity;
        ADM adm = new ADM(activity);
        if (adm.isSupported()) {
            String registrationId = adm.getRegistrationId();
            if (registrationId != null) {
                DispatchRegisteredMessage(registrationId);
            }
            else {
                adm.startRegister();
            }
        }
        else {
            DispatchRegisteredMessage("");
        }
    }
}
