/*
 * Starts the app the way Android does, with Robolectric as the host: run it alone with
 * `mvn test -Dtest=StartExample` (surefire's default includes leave it out of `mvn test`).
 * It launches the manifest's launcher, agrees on the privacy screen, acts as the game through
 * UnityPlayerActivity.Instance._ad and as the engine, then launches a second time.
 */
package com.hello.MakeDeliciousCake.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenbevio.androidplugin.ADManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The run asserts nothing. Each step logs under "Start", and ShadowLog prints every tag to
 * standard output, so the console shows the session with UnityPlayer's "Unity" lines in between.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String TAG = "Start";

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();

        Log.i(TAG, "1. first launch on a clean install");
        ActivityController<? extends Activity> game = launch(context, context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()));

        // With no consent stored, the launcher is expected to start the privacy screen.
        // Robolectric only records that start, so the test takes the recorded intent and launches
        // the activity itself.
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        Log.i(TAG, "2. the launcher started " + started.getComponent().getClassName() + "; agreeing");
        // Pausing the game while the privacy screen runs matches Android covering one activity
        // with another; game.resume() brings the game back once the privacy screen is destroyed.
        game.pause();
        ActivityController<? extends Activity> privacy = launch(context, started);
        // The latest dialog is the AlertDialog that YinSiActivity showed in onCreate; clicking its
        // positive button runs the agree handler at once.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what is queued on the main looper, such as the StandInAd loads, which are answered
        // by a later post.
        idle();
        Log.i(TAG, "privacy screen finishing: " + privacy.get().isFinishing());
        privacy.pause().stop().destroy();
        game.resume();

        Log.i(TAG, "3. the game drives the ads");
        ADManager ad = UnityPlayerActivity.Instance._ad;
        // The test runs on the main thread, so runOnUiThread runs the call at once; the idle after
        // it lets the banner's load be answered before its size is logged.
        ad.ShowBanner();
        idle();
        Log.i(TAG, "banner " + ad.banner.getBannerWidth() + "x" + ad.banner.getBannerHeight());
        ad.ShowInterstial();
        closeAd();
        ad.ShowATInterstial();
        closeAd();
        ad.HideBanner();
        idle();
        // UnityPlayer takes input only between resume and pause or destroy, so after game.resume()
        // both lines should log true.
        Log.i(TAG, "key taken: " + game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        Log.i(TAG, "touch taken: " + game.get().dispatchTouchEvent(touch));

        Log.i(TAG, "4. the engine reports the player unloaded, then quit");
        // These are the engine's two lifecycle callbacks. UnityPlayerActivityTest expects the task
        // to move back and then the process to be killed, which Robolectric only records, so the
        // run goes on.
        UnityPlayerActivity.Instance.onUnityPlayerUnloaded();
        UnityPlayerActivity.Instance.onUnityPlayerQuitted();
        game.pause().stop().destroy();

        Log.i(TAG, "5. second launch");
        // The stored consent is still there in this test, so this launch should create the player
        // at once: the log should print true and a null next activity.
        launch(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Log.i(TAG, "player created at once: " + UnityPlayerActivity.Instance.isInitFinish
                + ", next started: " + shadowOf(UnityPlayerActivity.Instance).getNextStartedActivity());
    }

    /**
     * setup() takes the activity through create, start and resume with this intent as getIntent();
     * asSubclass throws ClassCastException if the named class is not an Activity.
     */
    private static ActivityController<? extends Activity> launch(Context context, Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Log.i(TAG, "starting " + name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }

    /**
     * Dialog.dismiss sends its dismiss listener through a handler, so the ad's close report runs
     * only on the idle after it. The idle before it runs anything still queued from the show.
     */
    private static void closeAd() {
        idle();
        Log.i(TAG, "closing the ad on screen");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    /**
     * Robolectric's main looper is paused, so posted work runs only here; this runs only what is
     * due now, not delayed posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
