/*
 * Tests the player screen that opens after an export. openExport writes a 3 s .mkv into the output
 * folder and opens the screen with the path and from extras, keeping the controller for later
 * lifecycle steps. The tests check playback, the size and time labels, share, delete, back, replay
 * after completion, and keeping the position across the full-screen player. Shared player checks
 * come from ViewerTests, and a custom shadow replaces the media scanner for the share test only.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The player that opens after an export, and where it plays from after the end and after full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    private File video;
    /**
     * Kept so tests can pause, resume and close the screen as the system would.
     */
    private ActivityController<VideoViewActivity> controller;
    private VideoViewActivity activity;
    private VideoView player;
    private ImageView playPause;

    @Before
    public void openExport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 3 s long, so the end label reads 00:03 and a 2 s seek is two thirds in.
        video = TestMedia.video(new File(AppHelper.getOutputPath(app)), "Lyric Video1.mkv", 3);
        Intent intent = new Intent(app, VideoViewActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("from", "edit");
        controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        activity = controller.get();
        player = activity.findViewById(R.id.vv_videoview);
        playPause = activity.findViewById(R.id.btn_pause);
    }

    @Test
    public void playsShowsSizeMovesSeekBarAndToggles() throws Exception {
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        // The size label is the file length formatted by FileHelper.
        assertEquals(FileHelper.formatFileSize(video.length()), text(R.id.tv_size));
        ViewerTests.prepare(player, video);
        player.seekTo(2000); // playback reached 2 s
        // A 20 ms step lets posted main-thread work run after the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // 2000 of 3000 ms is two thirds, which the screen must show as progress 66.
        assertEquals(66, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        assertEquals("00:02", text(R.id.start_time));
        assertEquals("00:03", text(R.id.end_time)); // the video's own length, not 00:30

        ViewerTests.assertTogglesPlayPause(playPause, player);
        // Toggling play and pause leaves the position at 2 s.
        assertEquals(2000, player.getCurrentPosition());
    }

    /** Hands the scanned video's content Uri to the callback, as the device's media scanner does. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            // Reports the first path with a fixed content Uri and calls back at once, so the share
            // completes within the click.
            listener.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/7"));
        }
    }

    @Test
    @Config(shadows = ScannerShadow.class)
    public void shareOffersTheVideoWithTheAppsText() {
        // The shadow finishes the scan during the click, so the chooser has already been started.
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.parse("content://media/external/video/media/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text is the app's shareapp string followed by the store link built from the package
        // name.
        assertEquals(activity.getString(R.string.shareapp) + " : https://play.google.com/store/apps/details?id="
                + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndGoesHome() {
        activity.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // No keeps the file; only the second dialog's yes deletes it.
        ask.findViewById(R.id.iv_no).performClick();
        assertTrue(video.exists());

        activity.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_yes).performClick();
        assertFalse(video.exists());
        assertHome(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        activity.findViewById(R.id.frame_back).performClick();
        assertHome(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playAfterTheEndStartsFromTheBeginning() {
        player.seekTo(2000);
        // The player is playing after setup, so the first click pauses and the second resumes.
        playPause.performClick();
        playPause.performClick();
        // The shadow never reaches the end by itself, so completion is fired by hand; the button
        // must then be selected.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(playPause.isSelected());
        playPause.performClick();
        assertTrue(player.isPlaying());
        // Play after the end restarts at 0, not at the earlier 2 s.
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void backFromFullScreenKeepsThisPlayersPosition() {
        player.seekTo(2000);
        // Pauses at 2 s before going full screen.
        playPause.performClick();
        activity.findViewById(R.id.frame_fullscreen).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        // Pauses this screen as the system does when another activity covers it.
        controller.pause();
        ActivityController<VideoViewFullscreenActivity> fullScreen =
                Robolectric.buildActivity(VideoViewFullscreenActivity.class, full).setup();
        VideoView fullPlayer = fullScreen.get().findViewById(R.id.vv_videoview);
        // The full-screen player moves to 1 s, and that position must not carry back to this
        // screen.
        fullPlayer.seekTo(1000);
        fullScreen.get().findViewById(R.id.btn_pause).performClick();
        fullScreen.get().onBackPressed();
        fullScreen.pause().stop().destroy();
        controller.resume();
        // After resume the position is still 2 s, and play continues from there.
        assertEquals(2000, player.getCurrentPosition());
        playPause.performClick();
        assertEquals(2000, player.getCurrentPosition());
        assertTrue(player.isPlaying());
    }

    @Test
    public void preparedAgainTicksOnceAndNotAfterClosing() throws Exception {
        ViewerTests.assertOneTickTillClosed(controller, player, video, activity.UpdateSongTime);
    }

    private void assertHome(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The whole flag value must equal these two flags, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
