// Stand-in for AdMob's banner view: it shows nothing; loads are answered by AdRequest (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Nothing is fetched here: AdRequest answers loaded or failed from network state alone,
     * whereas AdMob contacts its server.
     */
    public void loadAd(AdRequest request) {
        request.answer(getContext(), adListener, new Runnable() {
            public void run() {
                Log.d(TAG, "loaded");
            }
        });
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }
}
