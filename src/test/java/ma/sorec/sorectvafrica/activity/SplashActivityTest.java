/*
 * Robolectric tests for SplashActivity, launched through the package's launcher intent with a
 * paused choreographer. Its progress animation and four-second handoff to PlayerActivity therefore
 * only move as the helper advances the main looper's clock.
 */
package ma.sorec.sorectvafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private ActivityController<SplashActivity> splash;

    @Before
    public void launch() {
        ShadowChoreographer.setPaused(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ma.sorec.sorectvafrica");
        // Confirms the manifest makes SplashActivity the launcher entry before using that intent.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /** Moves the clock in frame-sized steps, so the paused choreographer draws each frame. */
    private static void advance(long millis) {
        // Steps round up: 15 ms runs two 10 ms steps, 20 ms in all.
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void opensThePlayerAfterFourSeconds() {
        SplashActivity activity = splash.get();
        advance(2000);
        // Halfway through the four seconds the indicator reads about 50, within 2.
        assertEquals(50, activity.mIndicator.getProgress(), 2);
        // At 3990 ms nothing has been started yet; the next 10 ms step triggers the handoff.
        advance(1990);
        assertNull(shadowOf(activity).getNextStartedActivity());

        advance(10);
        assertTrue(activity.mIndicator.getProgress() >= 99);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The player that the splash hands over to opens and logs its analytics event.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        assertFalse(player.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));
    }

    @Test
    public void leavingBeforeFourSecondsOpensNothing() {
        advance(1000);
        // Destroying before the four seconds end must cancel the pending handoff, even after the
        // clock passes it.
        splash.pause().stop().destroy();
        advance(4000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
