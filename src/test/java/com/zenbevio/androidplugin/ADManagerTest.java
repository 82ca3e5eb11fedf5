/*
 * Tests ADManager as the game drives it through a consented UnityPlayerActivity. The HMS and
 * AnyThink SDK classes used here are answered by StandInAd, whose loads succeed only while the
 * shadowed ConnectivityManager reports a network. Each test launches the activity, idles so the
 * loads from setup finish, and clears the log; what the game was told is read back from the
 * UnitySendMessage lines logged for MyADManager. Switching the active network off and back on
 * drives the failure, retry and refresh paths.
 */
package com.zenbevio.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hello.MakeDeliciousCake.huawei.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    private ConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void consent() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("onClick", Context.MODE_PRIVATE).edit().putString("Pass", "true").commit();
        connectivity = app.getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
    }

    private ADManager launch() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        ShadowLog.clear();
        // Each launch builds a new activity, and Instance is expected to point at the newest one,
        // so a second launch returns a fresh ADManager.
        return UnityPlayerActivity.Instance._ad;
    }

    private void online(boolean connected) {
        // With no active network, StandInAd fails every load with NETWORK_ERROR.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? network : null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's MyADManager received since the last clear. */
    private static List<String> game() {
        // trim removes the trailing space left when the argument is empty, so "ADInterIsReady "
        // compares as "ADInterIsReady".
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("UnitySendMessage MyADManager "))
                .map(msg -> msg.substring("UnitySendMessage MyADManager ".length()).trim())
                .collect(Collectors.toList());
    }

    @Test
    public void setUpSizesTheBannerAndStartsBothInterstitials() {
        ADManager ad = launch();
        assertEquals(320, ad.banner.getBannerWidth());
        assertEquals(50, ad.banner.getBannerHeight());
        // IsReady answers through UnitySendMessage, not a return value; the ad loaded during
        // setup, so the answer comes at once.
        ad.interstial.IsReady();
        assertEquals(List.of("ADInterIsReady"), game());
        assertTrue(ad.atInterstial.isAdReady());

        // The qualifier changes the configuration for the launch that follows, which should give a
        // 188 x 29 banner instead of 320 x 50.
        RuntimeEnvironment.setQualifiers("+land");
        ad = launch();
        assertEquals(188, ad.banner.getBannerWidth());
        assertEquals(29, ad.banner.getBannerHeight());
    }

    @Test
    public void bannerShowsHidesAndClosesAsTheGameAndUserAsk() {
        ADManager ad = launch();
        ad.ShowBanner();
        // A second ShowBanner before the load is answered must not add a view: the content holds
        // the player and one banner.
        ad.ShowBanner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.banner.bannerView.getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(50, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        FrameLayout content = UnityPlayerActivity.Instance.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        idle();
        // Once loaded, showing again adds no view and sends no second height report.
        ad.ShowBanner();
        assertEquals(2, content.getChildCount());
        assertEquals(List.of("getBannerHeight 50"), game());

        ad.HideBanner();
        assertNull(ad.banner.bannerView);
        assertEquals(1, content.getChildCount());

        // Offline, the new banner's load fails and the game hears nothing. Back online, 60 seconds
        // of looper time reaches the banner's refresh, whose load succeeds and reports the height
        // again.
        online(false);
        ad.ShowBanner();
        idle();
        assertEquals(List.of("getBannerHeight 50"), game());
        online(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(List.of("getBannerHeight 50", "getBannerHeight 50"), game());

        // A tap opens the ad's page, and dismissing it reports closed, yet the banner is expected
        // to stay. A long press also reports closed but should remove the banner and tell the game
        // CloseBanner.
        ad.banner.bannerView.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(2, content.getChildCount());
        ad.banner.bannerView.performLongClick();
        assertNull(ad.banner.bannerView);
        assertEquals(1, content.getChildCount());
        assertEquals(List.of("getBannerHeight 50", "getBannerHeight 50", "CloseBanner"), game());
    }

    @Test
    public void hmsInterstitialReportsEachStepToTheGame() {
        ADManager ad = launch();
        // The ad loaded in setup shows at once. Showing uses it up, so IsReady has nothing to say
        // until the idle lets a new load land and report ADInterIsReady.
        ad.ShowInterstial();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ad.interstial.IsReady();
        assertTrue(game().isEmpty());
        idle();
        assertEquals(List.of("ADInterIsReady"), game());
        shown.dismiss();
        idle();
        // Closing should ask the game to show the banner again and then report that the
        // interstitial finished.
        assertEquals(List.of("ADInterIsReady", "ShowBanner", "HuaWeiInterFinish"), game());

        ShadowLog.clear();
        online(false);
        // Offline, the failed reload and the IsReady after it are expected to produce one
        // HuaWeiInterFinish between them.
        ad.interstial.Reload();
        idle();
        ad.interstial.IsReady();
        assertEquals(List.of("HuaWeiInterFinish"), game());
        online(true);
        // With nothing loaded, showing opens no dialog (the latest is still the old one); a
        // successful load should report ADInterIsReady instead.
        ad.ShowInterstial();
        idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(List.of("HuaWeiInterFinish", "ADInterIsReady"), game());

        ShadowLog.clear();
        // This manager was never started, so showing it finds no ad; the expected ADInterIsReady
        // after idling shows that the show starts a load.
        ADInterstialManager early = new ADInterstialManager();
        early.setActivity(UnityPlayerActivity.Instance);
        early.showInterstial();
        idle();
        assertEquals(List.of("ADInterIsReady"), game());
    }

    @Test
    public void anyThinkInterstitialRetriesUntilOneLoads() throws InterruptedException {
        ADManager ad = launch();
        ad.ShowATInterstial();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // A second show while an ad is on screen must open no new dialog.
        ad.ShowATInterstial();
        assertSame(shown, ShadowDialog.getLatestDialog());
        idle();
        assertTrue(ad.atInterstial.isAdReady());

        ad.ShowATInterstial();
        // Going offline before closing makes the load that follows the close fail; the game should
        // hear only ShowBanner, and no ad is ready.
        online(false);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("ShowBanner"), game());
        assertFalse(ad.atInterstial.isAdReady());
        online(true);
        // The retry is timed in real time, not looper time, so the loop sleeps in wall-clock steps
        // and idles each time, for up to 10 seconds. The last check expects more than 1.5 seconds
        // to pass before a load succeeds.
        long start = System.nanoTime();
        while (!ad.atInterstial.isAdReady() && System.nanoTime() - start < 10_000_000_000L) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(ad.atInterstial.isAdReady());
        assertTrue(System.nanoTime() - start > 1_500_000_000L);
    }
}
