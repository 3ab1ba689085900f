package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.util.function.BooleanSupplier;

import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The length of a video made at test time handed to the player as a device would, the play/pause
 * toggle, the copies of a progress tick waiting on the main thread, and a bounded wait for
 * background work (AsyncTask, network) to reach the main thread.
 */
final class ViewerTests {

    private ViewerTests() {
    }

    /** The file's length in ms as ffprobe reads it; the device's player would report the same. */
    static int lengthMs(File video) throws Exception {
        String out = TestMedia.run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getAbsolutePath());
        return (int) Math.round(Double.parseDouble(out) * 1000);
    }

    /** What the player does once it has opened the file: knows its length, reports prepared. */
    static void prepare(VideoView view, File video) throws Exception {
        shadowOf(view).setDuration(lengthMs(video));
        shadowOf(view).getOnPreparedListener().onPrepared(null);
    }

    /** A playing video: one tap pauses (button selected = paused), the next plays on. */
    static void assertTogglesPlayPause(View button, VideoView player) {
        button.performClick();
        assertFalse(player.isPlaying());
        assertTrue(button.isSelected());
        button.performClick();
        assertTrue(player.isPlaying());
        assertFalse(button.isSelected());
    }

    /** How many copies of the runnable wait in the main thread's queue. */
    static int pending(Runnable runnable) {
        int copies = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            copies += m.getCallback() == runnable ? 1 : 0;
        }
        return copies;
    }

    /** Prepared again, as on a return from the background, the player ticks once; closed, never. */
    static void assertOneTickTillClosed(ActivityController<?> screen, VideoView player, File video,
                                        Runnable tick) throws Exception {
        prepare(player, video);
        prepare(player, video);
        assertEquals(1, pending(tick));
        screen.pause().stop().destroy();
        assertEquals(0, pending(tick));
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
