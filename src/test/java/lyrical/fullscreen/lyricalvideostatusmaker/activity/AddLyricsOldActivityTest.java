/*
 * Drives the older lyrics screen, where each slide adds a TouchImage lyric overlay to the save
 * frame. Setup prepares the slides, builds AddLyricsOldActivity with AsyncTasks running in place,
 * and waits for exactly one overlay and a loaded photo. One test picks a sticker and rotates the
 * photo, then clicks Done through all six slides. It expects the sticker cleared and one overlay
 * on each slide, and after the last click a DONE toast with no overlays left. The other test
 * deletes the second photo and expects the screen to finish with a failure toast.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.StickerView;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.TouchImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLyricsOldActivityTest {

    private AddLyricsOldActivity activity;
    private ImageView photo;
    /**
     * The FrameLayout whose TouchImage children lyricOverlays counts.
     */
    private FrameLayout frame;

    @Before
    public void startWithSixPhotos() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LyricsTestSupport.sixSlides();
        activity = Robolectric.buildActivity(AddLyricsOldActivity.class).setup().get();
        photo = activity.findViewById(R.id.iv_image);
        frame = activity.findViewById(R.id.frame_save);
        LyricsTestSupport.waitFor("slide 1", () -> lyricOverlays(frame) == 1 && photo.getDrawable() != null);
    }

    @Test
    public void stickerRotationAndSixSlides() throws Exception {
        // a sticker from assets/stickers
        activity.findViewById(R.id.iv_sticker).performClick();
        RecyclerView stickers = activity.findViewById(R.id.recyclerSticker);
        LyricsTestSupport.waitFor("the sticker list", () -> stickers.getChildCount() > 0);
        stickers.getChildAt(0).performClick();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        LyricsTestSupport.waitFor("the sticker", () -> stickerView.getCurrentSticker() != null);
        // Picking a sticker hides the sticker list again.
        assertEquals(View.GONE, stickers.getVisibility());

        // the 120x160 photo turns a quarter
        activity.findViewById(R.id.iv_rotate).performClick();
        // A quarter turn of a portrait photo gives a drawable wider than it is tall, so this check
        // holds whichever way the photo turned.
        LyricsTestSupport.waitFor("the turned photo", () -> {
            Drawable d = photo.getDrawable();
            return d != null && d.getIntrinsicWidth() > d.getIntrinsicHeight();
        });

        // Clicks 1 to 5 move to slides 2 to 6. Each must clear the current sticker at once and,
        // after loading, leave exactly one overlay, so overlays from earlier slides must not pile
        // up.
        for (int slide = 2; slide <= 6; slide++) {
            activity.findViewById(R.id.iv_done).performClick();
            assertNull(stickerView.getCurrentSticker());
            LyricsTestSupport.waitFor("slide " + slide, () -> lyricOverlays(frame) == 1);
        }
        // The sixth click ends the run: it shows a toast, leaves no overlays, and the photo view
        // still has a drawable.
        activity.findViewById(R.id.iv_done).performClick();
        assertEquals("DONE", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lyricOverlays(frame));
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void unreadablePhotoClosesTheScreen() throws Exception {
        // With the second photo gone, the first Done cannot load the next slide.
        new File(Constant.selectedList.get(1)).delete();
        activity.findViewById(R.id.iv_done).performClick();
        LyricsTestSupport.waitFor("the end", activity::isFinishing);
        assertEquals("Operation Failed..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts only direct children of the frame that are TouchImage; other children are ignored.
     */
    private static int lyricOverlays(FrameLayout frame) {
        int n = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof TouchImage) n++;
        }
        return n;
    }
}
