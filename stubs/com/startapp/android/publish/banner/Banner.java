// Stand-in for StartApp's banner view: no ad service runs here, so it shows nothing (see README).
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
        Log.d("Banner", "created");
    }
}
