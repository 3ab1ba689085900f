package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: back on the home screen opens the exit screen; No returns, Yes closes the app. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationActivityTest {

    @Test
    public void noReturnsHomeAndYesClosesTheApp() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), exit.getComponent().getClassName());

        Activity ask = Robolectric.buildActivity(ConfirmationActivity.class, exit).setup().get();
        assertEquals("Are you sure want to EXIT??", ((TextView) ask.findViewById(R.id.tv_text)).getText().toString());
        ask.findViewById(R.id.iv_no).performClick();
        assertTrue(ask.isFinishing());
        assertFalse(home.isFinishing());

        Activity again = Robolectric.buildActivity(ConfirmationActivity.class, exit).setup().get();
        again.findViewById(R.id.iv_yes).performClick();
        assertTrue(again.isFinishing());
    }
}
