/*
 * Runs one scenario against two player screens: each is opened with a path extra for a 2 s clip
 * and driven by synthetic swipes. The scenario checks the VideoView's path and state, then that
 * taps toggle the control panel, a horizontal swipe seeks and a vertical swipe raises the music
 * volume. It finally checks that pausing keeps one pending "UpdateSongTime" runnable across
 * lifecycle calls, and that closing the screen removes it and ends the screen's Timer- threads.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.videoview.MASON_HDVIDEO_PLAYER_VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void videoPlayerPlaysSeeksTurnsUpAndCloses() throws Exception {
        tryPlayer(VideoPlayerActivity.class);
    }

    @Test
    public void hdPlayerPlaysSeeksTurnsUpAndCloses() throws Exception {
        tryPlayer(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.class);
    }

    private void tryPlayer(Class<? extends Activity> player) throws Exception {
        File video = TestMedia.video(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4", 2);

        // Timer- threads are counted before opening, so the final wait compares against this
        // baseline instead of zero and ignores threads left by other code.
        long timers = timerThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player).putExtra("path", video.getPath());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(player, intent).setup();
        Activity activity = controller.get();
        VideoView screen = activity.findViewById(R.id.customVideoView);
        ShadowVideoView shadow = shadowOf(screen);
        assertEquals(video.getPath(), shadow.getVideoPath());
        // START in the shadow means start() was called on the view during setup.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        View controls = activity.findViewById(R.id.uppperPanel);
        // A swipe with no movement acts as a tap: the first hides the panel, the second shows it
        // again.
        swipe(screen, 0, 0);
        assertEquals(View.GONE, controls.getVisibility());
        swipe(screen, 0, 0);
        assertEquals(View.VISIBLE, controls.getVisibility());

        int before = screen.getCurrentPosition();
        // A 200 px swipe to the right seeks 10000 ms ahead, e.g. from 0 to 10000.
        swipe(screen, 200, 0);
        assertEquals(before + 10000, screen.getCurrentPosition());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from a known volume of 5, a 200 px upward swipe is expected to leave it at 8.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(screen, 0, -200);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Paused, left and back twice: still paused, one label loop; closed: no loop, no timer.
        activity.findViewById(R.id.playButton).performClick();
        // Two pause and resume pairs check that resuming neither restarts playback nor queues a
        // second copy of the label update.
        controller.pause().resume().pause().resume();
        assertFalse(screen.isPlaying());
        Runnable tick = ReflectionHelpers.getField(activity, "UpdateSongTime");
        assertEquals(1, ViewerTests.pending(tick));

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, ViewerTests.pending(tick));
        // Timer threads end asynchronously after destroy, so the count is polled until it is back
        // at the baseline.
        ViewerTests.idleUntil(() -> timerThreads() == timers);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Sends only a down at (300, 300) and an up 100 ms later, offset by dx and dy, with no move
     * events between them.
     */
    private static void swipe(View view, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }
}
