/*
 * Robolectric tests for PlayerActivity. Each test works on a fully set-up activity and drives the
 * VideoView's listeners by hand, passing them a MediaPlayer that the shadow has prepared. The
 * tests then check the view, window and log state the activity leaves behind, reading analytics
 * and error messages back from ShadowLog.
 */
package ma.sorec.sorectvafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ma.sorec.sorectvafrica.conf.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    private ShadowVideoView video;
    private MediaPlayer mediaPlayer;

    @Before
    public void open() throws Exception {
        // setup() runs create, start and resume, so the VideoView is already configured and the
        // analytics event already logged.
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        activity = controller.get();
        video = shadowOf(activity.playerView);
        // ShadowMediaPlayer needs media info for a data source before it can use it; this
        // registers the stream with a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SORECTV_STREAMING_URL),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(Constants.SORECTV_STREAMING_URL);
        mediaPlayer.prepare();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void opensTheStreamFullScreenAndPlaysOncePrepared() {
        // Matched by pattern because the stub prints the whole Bundle after the event name.
        assertTrue(log("FirebaseAnalytics").get(0).matches("select_content .*Screen=PlayerActivity.*"));
        assertEquals(Constants.SORECTV_STREAMING_URL, video.getVideoPath());
        assertFalse(activity.getSupportActionBar().isShowing());
        // The decor flags are compared as one exact int, so adding or dropping any flag in the
        // activity changes this value.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(View.VISIBLE, activity.playerLoading.getVisibility());

        // Calling the prepared listener directly makes the stream ready; the activity then hides
        // the spinner and starts playback.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(View.GONE, activity.playerLoading.getVisibility());
        assertTrue(mediaPlayer.isPlaying());
    }

    @Test
    public void closeBackAndTheStreamsEndLeaveThePlayer() {
        // Started first so the STOP state checked below can only come from the close button.
        activity.playerView.start();
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());

        // Fresh activities for the back and completion cases, because the first one is already
        // finishing.
        PlayerActivity back = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());

        PlayerActivity ended = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        mediaPlayer.start();
        shadowOf(ended.playerView).getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(ended.isFinishing());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void errorsAreLoggedByExtraCodeAndResetThePlayer() {
        // The error handler logs under its own class name, so that name is the tag to read back.
        String tag = video.getOnErrorListener().getClass().getName();
        assertFalse(video.getOnErrorListener().onError(mediaPlayer, 1, -1004));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(mediaPlayer).getState());
        assertEquals("[MEDIA ERROR]", log(tag).toString());

        ShadowLog.clear();
        // Codes the handler does not recognise are logged as both codes followed by a fallback
        // message, in that order.
        assertFalse(video.getOnErrorListener().onError(mediaPlayer, 7, 42));
        assertEquals("[7, 42, ERROR UNKNOWN!]", log(tag).toString());
    }

    @Test
    public void theVideoTakesTheStreamsAspectRatio() {
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        // MediaPlayer keeps this listener, registered by the activity once prepared, in a private
        // field, so reflection fetches it.
        MediaPlayer.OnVideoSizeChangedListener sizeListener =
                ReflectionHelpers.getField(mediaPlayer, "mOnVideoSizeChangedListener");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        float density = activity.getResources().getDisplayMetrics().density;

        sizeListener.onVideoSizeChanged(mediaPlayer, 1280, 720);
        ViewGroup.LayoutParams params = activity.playerView.getLayoutParams();
        assertEquals(screenWidth, params.width);
        // Landscape fills the width and scales the height by integer division, e.g. a 1080 px wide
        // screen gives 720*1080/1280 = 607.
        assertEquals(720 * screenWidth / 1280, params.height);

        sizeListener.onVideoSizeChanged(mediaPlayer, 720, 1280);
        // Portrait uses screen height plus 50 dp and scales the width; the same params object is
        // read, so the activity edits it in place. E.g. 470 px at density 1 gives 520 by 292.
        int height = screenHeight + Math.round(50 * density);
        assertEquals(height, params.height);
        assertEquals(720 * height / 1280, params.width);

        // A configuration change leaves the last computed portrait size in place.
        activity.onConfigurationChanged(new Configuration());
        assertEquals(height, activity.playerView.getLayoutParams().height);
        assertEquals(720 * height / 1280, activity.playerView.getLayoutParams().width);
    }

    @Test
    public void immersiveAgainOnResumeAndRegainedFocus() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        controller.pause().resume();
        assertEquals(5894, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing focus reapplies nothing; only regaining it does.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertEquals(5894, decor.getSystemUiVisibility());
    }
}
