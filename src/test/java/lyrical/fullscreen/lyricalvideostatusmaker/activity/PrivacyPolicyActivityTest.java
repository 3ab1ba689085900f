/*
 * Drives the privacy policy screen under Robolectric. The home screen's button yields an intent,
 * and the test uses it to build the policy activity. It then checks that the web view was given
 * the bundled asset page and that the page-finished callback hides the loading spinner. Last, it
 * checks that the back icon finishes the screen.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import java.io.InputStream;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy policy page from the home screen, closed by its back icon. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void showsThePageAndBackCloses() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_privacy_policy).performClick();
        // Robolectric does not launch the next screen itself, so the recorded intent is taken here
        // and handed to buildActivity below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

        WebView page = policy.findViewById(R.id.wv_privacy_policy);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = policy.getAssets().open("privacy_policy.html")) {
            // The asset is read directly so the check covers the file's contents, not only the URL
            // the web view was given.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Privacy Policy</h1>"));
        }
        View spinner = policy.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The shadow web view never loads a page, so the test calls the installed client's
        // onPageFinished itself to end the load.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, spinner.getVisibility());

        policy.findViewById(R.id.frame_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
