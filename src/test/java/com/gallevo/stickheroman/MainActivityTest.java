/*
 * Robolectric tests that launch MainActivity from the manifest and drive it only through the
 * JavaScript bridges on its WebView. They check score saving, leaderboard submission, sharing and
 * ad rotation. Sign-in and ad loads are answered by tasks posted to the main looper, so each
 * action is followed by idle() before the result is checked. Network state is switched through the
 * shadow ConnectivityManager, and log output under fixed tags is the evidence that ad calls
 * happened.
 */
package com.gallevo.stickheroman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static game counters survive from one test to the next in the same process, so each test
     * starts again from first run, zero counts and an online device.
     */
    @Before
    public void resetProcessState() {
        GlobalVar.isFirstRunApp = true;
        GlobalVar.LoseCount = 0;
        GlobalVar.AdsRequestCount = 0;
        setOnline(true);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how every network check in the app sees the device as offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle() {
        // Runs the posted sign-in and ad-load answers, which would otherwise never arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the manifest's launcher activity and lets the ad loads and the sign-in answer. */
    private static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also proves that the manifest's launcher entry is MainActivity.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the connect in onStart
        // has already been posted when idle() runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return controller;
    }

    /** Calls performClick on a bridge the way the page does. */
    private static void call(MainActivity activity, String bridgeName, String... args) throws Throwable {
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webView1)).getJavascriptInterface(bridgeName);
        // Bridges take either no argument or one String, so the number of args picks which
        // performClick to look up.
        Method method = bridge.getClass().getMethod("performClick", args.length == 0 ? new Class[0] : new Class[]{String.class});
        // getMethod finds the public method, but invoking it through a non-public bridge class
        // would still throw IllegalAccessException without this call.
        method.setAccessible(true);
        try {
            method.invoke(bridge, (Object[]) args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets tests catch the bridge's own exception, such as
            // NumberFormatException, directly.
            throw e.getCause();
        }
    }

    private static long leaderboardScore(MainActivity activity) {
        // The score extra is missing until something has been submitted, and then this returns 0.
        return Games.Leaderboards.getLeaderboardIntent(activity.getApiClient(), activity.getString(R.string.leaderboard_id))
                .getLongExtra("score", 0);
    }

    private static int storedBest(MainActivity activity) {
        // The best score is stored as an encoded string and has to be decoded before it can be
        // compared.
        return Encoder.Decode(PreferenceUtil.getValue(activity, Var.KEY_BEST_SCORE, Var.PREF_STRING_DEFAULT));
    }

    private static boolean logged(String tag, String message) {
        // Only an exact, whole-message match counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static void assertDialog(MainActivity activity, int title, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void startLoadsTheGamePageWithItsBridges() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StickHeroManApplication);
        WebView webView = launch().get().findViewById(R.id.webView1);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // These four names are the bridges the page calls.
        for (String name : new String[]{"showAdsCount", "share", "showLeaderBoard", "dead"}) {
            assertNotNull(name, shadowOf(webView).getJavascriptInterface(name));
        }
    }

    @Test
    public void signInAtStartFollowsTheNetwork() {
        // Each launch builds a new client: online it connects on idle, offline the connection
        // fails.
        assertTrue(launch().get().getApiClient().isConnected());
        setOnline(false);
        assertFalse(launch().get().getApiClient().isConnected());
    }

    @Test
    public void deadKeepsANewBestAndSubmitsItWhenSignedIn() throws Throwable {
        MainActivity activity = launch().get();
        // The leaderboard keeps its scores for the whole process, across tests, so the score is
        // set above whatever is there already; if 17 has been submitted, 27 is sent.
        int score = (int) leaderboardScore(activity) + 10;
        call(activity, "dead", String.valueOf(score));
        assertEquals(score, storedBest(activity));
        assertTrue(PreferenceUtil.getValue(activity, Var.KEY_SUBMITTED, false));
        assertEquals(score, leaderboardScore(activity));
    }

    @Test
    public void deadOfflineKeepsTheBestUnsentAndIgnoresLowerOrBadScores() throws Throwable {
        setOnline(false);
        MainActivity activity = launch().get();
        call(activity, "dead", "7");
        assertEquals(7, storedBest(activity));
        // The default is true here, so a false result shows the flag was actually written as
        // false.
        assertFalse(PreferenceUtil.getValue(activity, Var.KEY_SUBMITTED, true));

        // A lower score leaves the stored best alone: it stays 7.
        call(activity, "dead", "3");
        assertEquals(7, storedBest(activity));
        try {
            // A score that is not a number throws out of the bridge before anything is stored.
            call(activity, "dead", "seven");
            fail("a score that is not a number is refused");
        } catch (NumberFormatException expected) {
            assertEquals(7, storedBest(activity));
        }
    }

    @Test
    public void leaderboardResendsAnUnsentBestAndOpens() throws Throwable {
        MainActivity activity = launch().get();
        int best = (int) leaderboardScore(activity) + 5;
        // These two writes set up a best score that was saved earlier but never sent.
        PreferenceUtil.setValue(activity, Var.KEY_BEST_SCORE, Encoder.Encode(best));
        PreferenceUtil.setValue(activity, Var.KEY_SUBMITTED, false);

        // showLeaderBoard is a one-argument bridge, so an empty string is passed.
        call(activity, "showLeaderBoard", "");
        assertTrue(PreferenceUtil.getValue(activity, Var.KEY_SUBMITTED, false));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(activity.getString(R.string.leaderboard_id), started.intent.getStringExtra("leaderboard_id"));
        // The score extra shows the resent best reached the leaderboard before its intent was
        // built.
        assertEquals(best, started.intent.getLongExtra("score", 0));
    }

    @Test
    public void leaderboardExplainsWhyItCannotOpen() throws Throwable {
        setOnline(false);
        MainActivity activity = launch().get();
        call(activity, "showLeaderBoard", "");
        assertDialog(activity, R.string.network_error, R.string.network_not_avaible);

        setOnline(true);
        // The launch was offline, so the client is not connected and nothing opens yet; the
        // connection attempt is answered on idle, and going offline first makes it fail, which
        // shows the server dialog.
        call(activity, "showLeaderBoard", "");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        setOnline(false);
        idle();
        assertDialog(activity, R.string.error, R.string.Server_maintain);

        setOnline(true);
        // Online this time, the connection succeeds on idle and the leaderboard opens with request
        // code 2.
        call(activity, "showLeaderBoard", "");
        idle();
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareOffersTheStoreLinkToFacebook() throws Throwable {
        MainActivity activity = launch().get();
        call(activity, "share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this game on FaceBook", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share is aimed at one specific app package, so it only works when that app is
        // installed.
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.gallevo.stickheroman",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareThatCannotStartShowsAToast() throws Throwable {
        MainActivity activity = launch().get();
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, and the bridge turns that into the toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        call(activity, "share");
        assertEquals("Please install FaceBook app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exactlyOneBannerShowsAndFollowsTheLifecycle() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_banner).getVisibility());
        assertEquals(View.GONE, MainActivity.startAppBanner.getVisibility());
        // The banner that is not shown is still attached to the main layout.
        assertSame(activity.findViewById(R.id.mainLayout), MainActivity.startAppBanner.getParent());

        // Each ad call is checked only by its log line under the ad class's tag.
        controller.pause().resume().pause().stop().destroy();
        for (String call : new String[]{"pause", "resume", "destroy"}) {
            assertTrue(call, logged("AdView", call));
        }
        for (String call : new String[]{"onPause", "onResume", "close"}) {
            assertTrue(call, logged("StartAppAd", call));
        }
    }

    @Test
    public void offlineTheStartAppBannerShows() {
        setOnline(false);
        MainActivity activity = launch().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner).getVisibility());
        assertEquals(View.VISIBLE, MainActivity.startAppBanner.getVisibility());
    }

    @Test
    public void firstLossShowsTheLoadedInterstitialAndTheNextIsPreloaded() throws Throwable {
        MainActivity activity = launch().get();
        // The launch was online, so the interstitial finished loading during idle.
        assertTrue(MainActivity.interstitial.isLoaded());
        call(activity, "showAdsCount");
        idle();
        assertTrue(logged("AdListener", "onAdOpened"));
        assertTrue(logged("AdListener", "onAdClosed"));
        assertFalse(GlobalVar.isFirstRunApp);
        // Loaded again after it closed, which means a fresh load was requested and then answered
        // during idle.
        assertTrue(MainActivity.interstitial.isLoaded());
        assertFalse(logged("StartAppAd", "showAd"));
    }

    @Test
    public void afterTheFirstLossEveryTenthShowsAnInterstitial() throws Throwable {
        // Skips the first-loss rule so that only the counter decides.
        GlobalVar.isFirstRunApp = false;
        MainActivity activity = launch().get();
        for (int loss = 1; loss < 10; loss++) {
            call(activity, "showAdsCount");
            idle();
        }
        // Nine losses only raise the count, one each, and no ad opens.
        assertEquals(9, GlobalVar.LoseCount);
        assertFalse(logged("AdListener", "onAdOpened"));
        call(activity, "showAdsCount");
        idle();
        assertTrue(logged("AdListener", "onAdOpened"));
        // The tenth loss shows the ad and resets the count to 0.
        assertEquals(0, GlobalVar.LoseCount);
    }

    @Test
    public void withNoInterstitialLoadedStartAppShowsAndAdMobLoadsAgain() throws Throwable {
        setOnline(false);
        MainActivity activity = launch().get();
        // The offline launch failed to load the interstitial, and the request counter stayed 0.
        assertFalse(MainActivity.interstitial.isLoaded());
        assertEquals(0, GlobalVar.AdsRequestCount);

        setOnline(true);
        call(activity, "showAdsCount");
        idle();
        assertTrue(logged("StartAppAd", "showAd"));
        assertFalse(logged("AdListener", "onAdOpened"));
        // With no interstitial ready, the loss falls back to the StartApp ad; the new AdMob load
        // succeeds because the device is back online.
        assertTrue(MainActivity.interstitial.isLoaded());
    }
}
