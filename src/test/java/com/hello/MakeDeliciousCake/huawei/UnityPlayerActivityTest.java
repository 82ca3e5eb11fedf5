/*
 * Drives UnityPlayerActivity with Robolectric from launch to quit. It covers the privacy screen
 * started without stored consent and both answers to it, the player created at once when consent
 * is stored, lifecycle calls and input reaching the player only once it exists, and the engine's
 * unload and quit callbacks. The UnityPlayer class here logs each forwarded call under its tag, so
 * tests compare that log with the sequence they expect. Robolectric gives each test a fresh
 * application, so consent starts unset every time.
 */
package com.hello.MakeDeliciousCake.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.androidplugin.YinSiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /** Adds a mark to the "unity" arguments, to show they are written back into the intent. */
    public static class MarkedActivity extends UnityPlayerActivity {
        /**
         * laterLaunchCreatesThePlayerAtOnce expects the activity to pass the intent's "unity"
         * extra through this method and write the result back, turning "-args" into "-args
         * -marked".
         */
        @Override protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -marked";
        }
    }

    /**
     * The same file and key that YinSiActivity writes, so tests can seed consent or check that it
     * was stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("onClick", Context.MODE_PRIVATE);

    private ActivityController<UnityPlayerActivity> launch(boolean consent) {
        if (consent) {
            // commit writes before it returns, so the value is in place when setup() runs
            // onCreate.
            prefs.edit().putString("Pass", "true").commit();
        }
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    private static List<String> player() {
        // The messages UnityPlayer logged under its tag, in order; the list is empty while no
        // player was created.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Takes a game launched without consent and checks that it started YinSiActivity with no
     * player and no ad manager yet. It then launches that screen with the recorded intent and
     * clicks the given button, returning the same game for the caller's checks.
     */
    private static UnityPlayerActivity consentScreen(UnityPlayerActivity game, int button) {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(YinSiActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(game.isInitFinish);
        assertNull(game._ad);
        YinSiActivity screen = Robolectric.buildActivity(YinSiActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs posted work, such as the new player's ad loads, before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        return game;
    }

    @Test
    public void agreeingStoresConsentAndCreatesThePlayer() {
        UnityPlayerActivity game = consentScreen(launch(false).get(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("true", prefs.getString("Pass", ""));
        assertTrue(game.isInitFinish);
        // The player is expected as the first child of the content frame.
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(game._ad != null);
        // Agreeing closes only the privacy screen; the game keeps running.
        assertFalse(game.isFinishing());
    }

    @Test
    public void decliningStoresNothingAndClosesTheApp() {
        UnityPlayerActivity game = consentScreen(launch(false).get(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("Pass"));
        assertTrue(game.isFinishing());
        assertFalse(game.isInitFinish);
    }

    @Test
    public void laterLaunchCreatesThePlayerAtOnce() {
        prefs.edit().putString("Pass", "true").commit();
        // The "unity" extra holds the engine's command-line arguments for the activity to read.
        Intent intent = new Intent().putExtra("unity", "-args");
        MarkedActivity game = Robolectric.buildActivity(MarkedActivity.class, intent).setup().get();
        // A null next activity means no privacy screen was started, because consent was already
        // stored.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isInitFinish);
        UnityPlayer player = (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.hasFocus());
        assertTrue(game._ad != null);
        assertEquals("-args -marked", game.getIntent().getStringExtra("unity"));
    }

    @Test
    public void lifecycleReachesThePlayerOnlyOnceItExists() {
        // This game never created a player, so none of these calls may log anything. newIntent
        // must still replace the activity's intent, which the final check of this block compares.
        ActivityController<UnityPlayerActivity> waiting = launch(false);
        Intent intent = new Intent("later");
        waiting.newIntent(intent);
        waiting.get().onLowMemory();
        waiting.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        waiting.configurationChange(new Configuration());
        waiting.windowFocusChanged(true).pause().stop().destroy();
        assertTrue(player().isEmpty());
        assertEquals(intent, waiting.get().getIntent());

        ActivityController<UnityPlayerActivity> game = launch(true);
        // Drops the logs from creation, such as resume, so the expected list starts with
        // newIntent.
        ShadowLog.clear();
        game.newIntent(intent);
        game.get().onLowMemory();
        game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // Three memory calls yield only two lowMemory entries, so only one of the two trim levels
        // is expected to reach the player.
        game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // A new Configuration has orientation ORIENTATION_UNDEFINED, which is 0, hence
        // "configurationChanged 0".
        game.configurationChange(new Configuration());
        // stop is not in the expected list: only pause, resume and destroy reach the player here.
        game.windowFocusChanged(false).pause().resume().pause().stop().destroy();
        assertEquals(List.of("newIntent " + intent, "lowMemory", "lowMemory", "configurationChanged 0",
                "windowFocusChanged false", "pause", "resume", "pause", "destroy"), player());
    }

    @Test
    public void inputReturnsThePlayersAnswer() {
        // Without a player every event should go unanswered. After setup the player has been
        // resumed and takes each event; after pause it answers false again.
        assertInputAnswer(launch(false).get(), false);
        ActivityController<UnityPlayerActivity> game = launch(true);
        assertInputAnswer(game.get(), true);
        game.pause();
        assertInputAnswer(game.get(), false);
    }

    private static void assertInputAnswer(UnityPlayerActivity activity, boolean expected) {
        // This constructor builds an ACTION_MULTIPLE event carrying a string of characters, the
        // third kind of key event besides down and up.
        assertEquals(expected, activity.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0)));
        assertEquals(expected, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(expected, activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertEquals(expected, activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 5, 5, 0);
        // The mouse source makes this scroll a generic motion event, which goes through
        // dispatchGenericMotionEvent rather than dispatchTouchEvent.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        assertEquals(expected, activity.dispatchGenericMotionEvent(scroll));
    }

    @Test
    public void unloadMovesTheTaskBackAndQuitKillsTheProcess() {
        UnityPlayerActivity game = launch(true).get();
        game.onUnityPlayerUnloaded();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        // ShadowProcess records killProcess instead of ending the JVM, so the test can check after
        // each callback that only quit kills.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        game.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
