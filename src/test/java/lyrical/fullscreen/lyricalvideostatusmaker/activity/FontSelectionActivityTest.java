/*
 * Starts the font picker under Robolectric and checks that it shows one row per file in the
 * assets' fonts folder, each with a sample text in a loaded typeface. It then taps the last row
 * and checks that the screen stores a font in Constant.pic_type, returns RESULT_OK and finishes.
 * Constant.pic_type is static and shared between tests, so the test clears it before the screen
 * starts.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class FontSelectionActivityTest {

    @Test
    public void listsTheFontsAndATapReturnsOkWithTheFont() throws Exception {
        // Clearing the static first lets the null check below prove that showing the list alone
        // picks no font, whatever an earlier test left there.
        Constant.pic_type = null;
        FontSelectionActivity activity = Robolectric.buildActivity(FontSelectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        int fonts = activity.getAssets().list("fonts").length;
        assertTrue(fonts > 0);
        assertEquals(fonts, list.getAdapter().getItemCount());
        // Rows are laid out through posted work, so the main looper runs until every adapter item
        // has a child view; getChildAt(0) is only used after that.
        LyricsTestSupport.waitFor("the rows", () -> list.getChildCount() == fonts);
        TextView sample = list.getChildAt(0).findViewById(R.id.tv_lyrics);
        assertEquals("Select Font Style", sample.getText().toString());
        assertNotNull(sample.getTypeface());
        assertNull(Constant.pic_type);

        // Lets 600 ms pass so the screen's 500 ms double-tap guard does not drop the tap that
        // follows.
        LyricsTestSupport.pause();
        list.findViewHolderForAdapterPosition(fonts - 1).itemView.performClick();
        assertNotNull(Constant.pic_type);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
