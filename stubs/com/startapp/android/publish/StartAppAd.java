// Stand-in for StartApp's interstitial: no ad service runs here; each call is only logged (see README).
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
        Log.d(TAG, "created");
    }

    public void showAd() {
        Log.d(TAG, "showAd");
    }

    public void loadAd() {
        Log.d(TAG, "loadAd");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void close() {
        Log.d(TAG, "close");
    }
}
