/*
 * Drives the lyrics screen under Robolectric with native graphics. Each test starts from the
 * slides LyricsTestSupport.sixSlides prepares, builds and sets up AddLyricsActivity, and waits
 * until the first photo has a drawable before acting. The tests click views by id and wait on
 * conditions. They check the slide counter and lyric text, the file saved for each slide and its
 * path in Constant.selectedList, the result code, the toast for a missing photo, the back
 * confirmation dialog and the changing instruction frame. Setup makes AsyncTasks run on the
 * calling thread, so each wait only has to let the main looper deliver results.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLyricsActivityTest {

    private AddLyricsActivity activity;
    /**
     * The screen's main image view. A non-null drawable here is the sign that a slide's photo has
     * loaded, both in setup and between clicks in sixDones.
     */
    private ImageView photo;

    @Before
    public void startWithSixPhotos() throws Exception {
        // the screen's AsyncTasks run in place; their results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LyricsTestSupport.sixSlides();
        activity = Robolectric.buildActivity(AddLyricsActivity.class).setup().get();
        photo = activity.findViewById(R.id.iv_image);
        LyricsTestSupport.waitFor("the first photo", () -> photo.getDrawable() != null);
    }

    @Test
    public void sixDonesSaveSixSlidesAndReturnOk() throws Exception {
        // The first slide shows the counter at slide 1 of 6 and two lyric lines ending in the
        // slide index 0, while the third line view stays invisible.
        assertEquals("1/6 Slides", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("first line 0", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("second line 0", ((TextView) activity.findViewById(R.id.tv_2)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_3).getVisibility());
        sixDones();
    }

    @Test
    public void threePhotosStillGiveSixSavedSlides() throws Exception {
        // Drops places 3 to 5 (the subList end is exclusive), leaving three photos, yet sixDones
        // still expects six saved slides at places 0 to 5.
        Constant.selectedList.subList(3, 6).clear();
        sixDones();
    }

    /** Done on each slide: slide n is saved as imageedit<n>.png at place n of the list. */
    private void sixDones() throws Exception {
        String work = AppHelper.getHideOutputPath2(activity);
        for (int n = 0; n < 6; n++) {
            LyricsTestSupport.pause();
            activity.findViewById(R.id.frame_done).performClick();
            // Clicks 0 to 4 must each load the next slide's photo, so the wait is labelled n + 2
            // when counting slides from 1; the sixth click must finish the screen instead.
            if (n < 5) {
                LyricsTestSupport.waitFor("slide " + (n + 2), () -> photo.getDrawable() != null);
            } else {
                LyricsTestSupport.waitFor("the end", activity::isFinishing);
            }
            // The file for slide n is checked only after that wait, so it must exist by the time
            // the next slide or the finish has been reached.
            File saved = new File(work, "imageedit" + n + ".png");
            assertTrue(saved + " written", saved.length() > 0);
            // Place n must hold the saved path. In the three-photo test, places 3 to 5 must exist
            // by then, or get(n) throws.
            assertEquals(saved.getAbsolutePath(), Constant.selectedList.get(n));
        }
        // The result is checked only after all six slides have been saved.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unreadablePhotoClosesTheScreen() throws Exception {
        // Deleting photo 1 makes the second slide unreadable, so the first Done must end the
        // screen with the failure toast rather than show slide 2.
        new File(Constant.selectedList.get(1)).delete();
        LyricsTestSupport.pause();
        activity.findViewById(R.id.frame_done).performClick();
        LyricsTestSupport.waitFor("the end", activity::isFinishing);
        assertEquals("Operation Failed..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksFirst() {
        // Back alone only opens the confirmation dialog. The activity keeps running until Yes is
        // clicked, and then it finishes with RESULT_CANCELED.
        activity.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to go back??", ((TextView) ask.findViewById(R.id.tv_text)).getText().toString());
        assertFalse(activity.isFinishing());

        ask.findViewById(R.id.iv_yes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void instructionFramesMove() {
        // The latest dialog after setup is taken to be the instruction dialog. After a pause its
        // image must be a different Drawable object.
        ImageView frame = ShadowDialog.getLatestDialog().findViewById(R.id.image_logo);
        Drawable first = frame.getDrawable();
        assertNotNull(first);
        LyricsTestSupport.pause();
        assertNotSame(first, frame.getDrawable());
    }
}
