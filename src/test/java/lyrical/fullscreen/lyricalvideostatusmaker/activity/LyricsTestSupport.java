package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/** Photos and lyrics as the earlier screens leave them, screen time passing, and a bounded wait for posted work. */
final class LyricsTestSupport {

    private LyricsTestSupport() {
    }

    /** Six photos of different colours in Constant.selectedList and six two-line lyric entries. */
    static void sixSlides() {
        TestMedia.sixPhotos(120, 160);
        Constant.lyrics.clear();
        for (int i = 0; i < 6; i++) {
            Constant.lyrics.add("first line " + i + ",second line " + i);
        }
    }

    /** Lets the clock pass the screens' 500 ms double-tap guard. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets ms of screen time pass one 16 ms frame at a time, so animations see every frame. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** Runs posted work until the condition holds (background loads such as Glide's included). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }
}
