// Stand-in for the StartApp SDK: no ad service runs here; each call is only logged (see README).
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        Log.d("StartAppSDK", "init " + developerId + " " + appId);
    }
}
