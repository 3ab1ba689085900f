/*
 * Fully creates, starts and resumes the home screen. It then checks that its three buttons are
 * visible and carry these English labels.
 */
package lyrical.fullscreen.lyricalvideostatusmaker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeScreenShowsItsThreeButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.btn_make_video, R.id.btn_my_creations, R.id.btn_privacy_policy};
        String[] words = {"Make a video", "My creations", "Privacy policy"};
        // ids and words pair by index. A missing view fails with an exception on getVisibility
        // rather than with an assertion.
        for (int i = 0; i < ids.length; i++) {
            Button button = activity.findViewById(ids[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(words[i], button.getText().toString());
        }
    }
}
