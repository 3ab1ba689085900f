package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/** Photos and lyrics as the earlier screens leave them, and a bounded wait for posted work. */
final class LyricsTestSupport {

    private LyricsTestSupport() {
    }

    /** Six photos of different colours in Constant.selectedList and six two-line lyric entries. */
    static void sixSlides() throws IOException {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        Constant.selectedList.clear();
        Constant.lyrics.clear();
        for (int i = 0; i < 6; i++) {
            Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colours[i]);
            File file = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Constant.selectedList.add(file.getAbsolutePath());
            Constant.lyrics.add("first line " + i + ",second line " + i);
        }
    }

    /** Lets the clock pass the screens' 500 ms double-tap guard. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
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
