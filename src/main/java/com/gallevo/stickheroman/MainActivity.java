/*
 * Hosts the game as a local HTML page in a WebView and exposes four JavaScript objects to it: an
 * ad-frequency counter, a share action, a leaderboard opener and a game-over score handler. A
 * game-over score is compared with the encoded best score in preferences, saved when higher, and
 * submitted to Play Games when the device is online and connected. A submitted flag records
 * whether the saved best still has to be sent, and showLeaderBoard resends it later. An AdMob
 * banner swaps with a StartApp banner, and the StartApp interstitial stands in whenever the AdMob
 * one is not loaded.
 */
package com.gallevo.stickheroman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.gallevo.stickheroman.basegameutils.BaseGameActivity;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

public class MainActivity extends BaseGameActivity implements View.OnClickListener {

    private WindowManager wm;

    /**
     * Static so that the static displayInterstitialStartApp can reach it; it is created in
     * onCreate before the page is loaded.
     */
    public static StartAppAd startAppAd;
    /**
     * Fallback banner added in setupAds; the AdMob banner listener toggles its visibility, so it
     * has to exist before that listener fires.
     */
    public static com.startapp.android.publish.banner.Banner startAppBanner;
    public static final String Developer_ID = "YOUR_STARTAPP_DEVELOPER_ID";
    public static final String App_ID = "YOUR_STARTAPP_APP_ID";
    private Context mContext;

    private WebView browser;
    private Button btnStart;
    private WebSettings webSettings;

    private AdView adView;
    private static Activity mMainActivity = null;

    public static final String interstitial_ad_unit_id = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Shared interstitial. It is reloaded after each close, on each display attempt that finds it
     * unloaded, and up to twice after load failures.
     */
    public static InterstitialAd interstitial;
    /**
     * Set when showLeaderBoard asks for sign-in while not connected. The sign-in callbacks act on
     * it and clear it, so one request gets exactly one outcome.
     */
    private boolean leaderboardPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.mContext = this;

        // The StartApp ad object is created first because the interstitial fallback path uses it.
        startAppAd = new StartAppAd(this);
        StartAppSDK.init(this, Developer_ID, App_ID, true);

        mMainActivity = this;

        // init UI components
        this.initializeUI();
        // loadUrl returns before the page's scripts run, so the interstitial created here exists
        // before JavaScript can reach displayInterstitial.
        this.setupAds();
    }


    public void onClick(View v) {
        if (v.equals(btnStart)) {
            Toast.makeText(this, "btnStart", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initializeUI() {
        browser = (WebView) findViewById(R.id.webView1);
        btnStart = new Button(this);
        btnStart.setOnClickListener(this);

        //  web settings
        webSettings = browser.getSettings();
        // JavaScript must be on for the page to call the objects registered below; DOM storage and
        // the database API are enabled for the page's own use.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // add interface function for browser
        // the second param is the instance name of javascript object
        browser.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick() {
                // JavaScript interface methods run on a WebView background thread, so the counter
                // update and the ad display are posted to the UI thread, which also keeps the
                // counter changes in sequence.
                runOnUiThread(new Runnable() {
                    public void run() {
                        GlobalVar.LoseCount++;
                        if (GlobalVar.isFirstRunApp) {
                            GlobalVar.isFirstRunApp = false;
                            displayInterstitial();
                        } else if (GlobalVar.LoseCount > 9) {
                            GlobalVar.LoseCount = 0;
                            displayInterstitial();
                        }
                    }
                });
            }
        }, "showAdsCount");

        // Sends the store link as plain text, limited to one target package; if anything here
        // throws, the catch shows a toast asking the user to install that app.
        browser.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick() {
                Log.d("share", "share");
                try {
                    final String appPackageName = "com.gallevo.stickheroman";
                    String message = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("com.facebook.katana"); //Facebook App package
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(share, "Share this game on FaceBook"));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please install FaceBook app", 1000).show();
                }
            }
        }, "share");

        browser.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(String msg) {
                showLeaderBoard(Var.KEY_BEST_SCORE, Var.KEY_SUBMITTED, getResources().getString(R.string.leaderboard_id));
            }
        }, "showLeaderBoard");

        browser.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(final String score) {

                Debugger.d("dead");
                int newScore = Integer.parseInt(score);
                // When no best score has been saved, the preference default is decoded and serves
                // as the score to beat.
                int bestScore = Encoder.Decode(PreferenceUtil.getValue(mContext, Var.KEY_BEST_SCORE, Var.PREF_STRING_DEFAULT));
                // A new best is stored encoded and marked unsent before any network attempt, so
                // showLeaderBoard can resend it later if the submission below does not happen.
                if (newScore > bestScore) {
                    PreferenceUtil.setValue(mContext, Var.KEY_BEST_SCORE, Encoder.Encode(newScore));
                    PreferenceUtil.setValue(mContext, Var.KEY_SUBMITTED, false);
                }

                if (MainActivity.this.isNetworkAvailable()) {
                    // Any score is submitted while connected, best or not. The flag goes back to
                    // sent only for a new best, because an older unsent best stays unsent when a
                    // lower score is the one submitted.
                    if (getApiClient().isConnected()) {
                        Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leaderboard_id), newScore);
                        if (newScore > bestScore) {
                            PreferenceUtil.setValue(mContext, Var.KEY_SUBMITTED, true);
                        }
                    }
                }
            }
        }, "dead");

        // finally load main html
        browser.loadUrl("file:///android_asset/index.html");
    }

    private void setupAds() {
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.ad_banner);
        // At most one banner is visible: a loaded AdMob banner hides the StartApp banner, and a
        // failed load shows the StartApp banner instead.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Debugger.d("adView onAdLoaded");
                adView.setVisibility(View.VISIBLE);
                startAppBanner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Debugger.d("adView onAdFailedToLoad");
                adView.setVisibility(View.GONE);
                startAppBanner.setVisibility(View.VISIBLE);
            }
        });

        // Initialize the Start App Banner
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // Placed at the bottom centre of the root RelativeLayout. It is assigned before
        // adView.loadAd below, so the banner listener finds it set when a result arrives.
        MainActivity.startAppBanner = new Banner(mContext);
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(MainActivity.startAppBanner, bannerParameters);

        MainActivity.interstitial = new InterstitialAd(this);
        MainActivity.interstitial.setAdUnitId(MainActivity.interstitial_ad_unit_id);

        // Create ad listener
        MainActivity.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load resets the failure counter, so a later run of failures gets
                // its retries again.
                GlobalVar.AdsRequestCount = 0;
                Debugger.d("AdListener onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("AdListener", "onAdFailedToLoad");

                // Retries only while online. The counter reaching 3 stops them: fail 1 → count 1 →
                // retry, fail 2 → count 2 → retry, fail 3 → count 3 → stop, so at most two retries
                // follow one initial failure until a load succeeds.
                if (MainActivity.this.isNetworkAvailable()) {
                    GlobalVar.AdsRequestCount++;
                    if (GlobalVar.AdsRequestCount < 3) {
                        MainActivity.interstitial.loadAd(new AdRequest.Builder()
                                .build());
                    }
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("AdListener", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("AdListener", "onAdClosed");
                // Starts loading the next interstitial as soon as one is dismissed, so a loaded ad
                // can be ready for the next displayInterstitial call.
                MainActivity.interstitial.loadAd(new AdRequest.Builder()
                        .build());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("AdListener", "onAdLeftApplication");
            }
        });

        // Begin loading your interstitial.
        MainActivity.interstitial.loadAd(new AdRequest.Builder()
                .build());

        adView.loadAd(new AdRequest.Builder()
                .build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes both ad SDKs along with the activity; onPause and onDestroy pause and release
        // them in turn.
        startAppAd.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();

        startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        startAppAd.close();
        super.onDestroy();

    }

    /**
     * Shows the AdMob interstitial if it is loaded. Otherwise it requests a new one and shows the
     * StartApp interstitial at once, so a due ad slot is not skipped.
     */
    public static void displayInterstitial() {
        if (MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        } else {
            MainActivity.interstitial.loadAd(new AdRequest.Builder()
                    .build());

            //use Start App Ads
            displayInterstitialStartApp();
        }
    }

    public static void displayInterstitialStartApp() {
        // Shows the current StartApp ad, then requests the next one.
        startAppAd.showAd();
        startAppAd.loadAd();

    }

    @Override
    public void onSignInFailed() {
        if (leaderboardPending) {
            leaderboardPending = false;
            showDialog(getResources().getString(R.string.error), getResources().getString(R.string.Server_maintain));
        }
    }

    @Override
    public void onSignInSucceeded() {
        if (leaderboardPending) {
            leaderboardPending = false;
            showLeaderBoard(Var.KEY_BEST_SCORE, Var.KEY_SUBMITTED, getResources().getString(R.string.leaderboard_id));
        }
    }

    private void showDialog(String title, String message) {
        // The dialog cannot be cancelled by back or an outside tap; only its Ok button dismisses
        // it.
        final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.show();
    }


    /**
     * Resends a best score left unsent, then opens the leaderboard UI with request code 2. When not
     * yet connected, it waits for sign-in: success opens it, failure shows the server error dialog.
     */
    private void showLeaderBoard(String PrefKeyBest, String PrefKeySubmitted, String leaderboard_id) {
        if (isNetworkAvailable()) {
            // While online, each call requests sign-in and then checks the connection at once; if
            // it is not connected yet, leaderboardPending passes the rest to the sign-in
            // callbacks.
            beginUserInitiatedSignIn();
            if (getApiClient().isConnected()) {
                // if network available and login succeeded
                // submit a not yet submitted high score to the leaderboard
                if (!PreferenceUtil.getValue(this, PrefKeySubmitted, true)) {
                    int bestScore = Encoder.Decode(PreferenceUtil.getValue(mContext, PrefKeyBest, Var.PREF_STRING_DEFAULT));
                    Games.Leaderboards.submitScore(getApiClient(), leaderboard_id, bestScore);
                    PreferenceUtil.setValue(mContext, PrefKeySubmitted, true);
                }
                // The leaderboard screen is started for a result with request code 2, after any
                // pending best has been submitted.
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboard_id), 2);
            } else {
                leaderboardPending = true;
            }
        } else {
            showDialog(getResources().getString(R.string.network_error), getString(R.string.network_not_avaible));
        }
    }
}
