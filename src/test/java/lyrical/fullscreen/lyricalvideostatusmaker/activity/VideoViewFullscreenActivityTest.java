/*
 * Drives the full-screen player through Robolectric from its two entry points and checks what each
 * shows and how back behaves. A video made before each test in the app's output folder is what
 * both the player and the My Creations grid open. Opened from the player, the share and delete
 * frames are hidden and back just finishes. Opened from My Creations, they show, and the first
 * back asks for a rating that a later instance does not repeat. A third test covers restarting
 * after completion and the progress tick, using ViewerTests for the player's prepared state and
 * the message queue.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Full screen from the export's player and from My Creations; the rate question. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewFullscreenActivityTest {

    private File video;

    @Before
    public void makeVideo() throws Exception {
        // The output folder is the one the My Creations screen lists, so the file made here is the
        // single grid item the second test waits for.
        Context app = RuntimeEnvironment.getApplication();
        video = TestMedia.video(new File(AppHelper.getOutputPath(app)), "Lyric Video2.mkv", 2);
    }

    @Test
    public void fromThePlayerShowsTheNameAndBackReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("from", "edit");
        Activity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        player.findViewById(R.id.frame_fullscreen).performClick();

        // Only the extras of the intent the player started matter here, since start() always
        // builds the full-screen activity whatever component the intent names.
        Activity full = start(shadowOf(player).getNextStartedActivity());
        assertEquals(FileHelper.getFileName(video.getAbsolutePath()), title(full));
        assertEquals(View.GONE, full.findViewById(R.id.frame_share).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.frame_delete).getVisibility());
        full.findViewById(R.id.frame_back).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void fromMyCreationsBackAsksToRateOnceThenCloses() throws Exception {
        Activity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView grid = creations.findViewById(R.id.recycler_view);
        // The grid fills through work that reaches the main thread later, so the looper is run
        // until the one item shows.
        ViewerTests.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();

        Activity full = start(open);
        assertEquals(FileHelper.getFileName(video.getAbsolutePath()), title(full));
        assertEquals(View.VISIBLE, full.findViewById(R.id.frame_share).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.frame_delete).getVisibility());
        // On this path the first back shows the rate dialog instead of closing the screen.
        full.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(full.isFinishing());
        rate.findViewById(R.id.iv_rate).performClick();
        ShadowActivity.IntentForResult market = shadowOf(full).getNextStartedActivityForResult();
        assertEquals(Uri.parse("market://details?id=" + full.getPackageName()), market.intent.getData());
        assertEquals(123, market.requestCode);
        // Even a cancelled result from the store finishes the screen.
        shadowOf(full).receiveResult(market.intent, Activity.RESULT_CANCELED, null);
        assertTrue(full.isFinishing());

        // A new instance from the same intent must not ask again: back finishes at once and the
        // latest dialog is still the first one, so the asked-once state outlives the activity
        // instance.
        Activity again = start(open);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void playsFromTheStartAfterTheEndAndTicksOnceTillClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewFullscreenActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("from", "edit");
        ActivityController<VideoViewFullscreenActivity> screen =
                Robolectric.buildActivity(VideoViewFullscreenActivity.class, intent).setup();
        VideoView player = screen.get().findViewById(R.id.vv_videoview);
        View playPause = screen.get().findViewById(R.id.btn_pause);
        // Seeking to 1000 ms first means the position 0 checked below can come only from the
        // restart after completion, not from where playback began.
        player.seekTo(1000);
        playPause.performClick();
        // Stands in for the player reaching the end; the shadow hands back the listener the
        // activity registered.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
        // The queue is searched by identity, so the activity must post this very UpdateSongTime
        // object for the count to match.
        ViewerTests.assertOneTickTillClosed(screen, player, video, screen.get().UpdateSongTime);
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(VideoViewFullscreenActivity.class, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }
}
