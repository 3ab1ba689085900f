/*
 * Opens PreviewActivity with a 2 s video from the output folder and the extras "path" and
 * "from"="creation". It checks that the screen plays that path at once and shows the file's name
 * and formatted size. It then checks that the progress bar hides once the player is prepared and
 * that the play-pause control toggles playback. Finally it checks that Delete removes the file and
 * finishes the screen.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The simple player plays one video, pauses and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void playsPausesAndDeletes() throws Exception {
        File video = TestMedia.video(new File(AppHelper.getOutputPath(RuntimeEnvironment.getApplication())),
                "Lyric Video3.mkv", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("path", video.getAbsolutePath()).putExtra("from", "creation");
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        VideoView player = preview.findViewById(R.id.video);
        assertEquals(video.getAbsolutePath(), shadowOf(player).getVideoPath());
        // Playback is expected straight after setup, before the player is reported prepared.
        assertTrue(player.isPlaying());
        assertEquals(FileHelper.getFileName(video.getAbsolutePath()),
                ((TextView) preview.findViewById(R.id.title)).getText().toString());
        assertEquals(FileHelper.formatFileSize(video.length()),
                ((TextView) preview.findViewById(R.id.tv_size)).getText().toString());
        ViewerTests.prepare(player, video);
        // The progress bar is read only after ViewerTests.prepare has run.
        assertEquals(View.GONE, preview.findViewById(R.id.progress_bar).getVisibility());

        ViewerTests.assertTogglesPlayPause(preview.findViewById(R.id.iv_play_pause), player);

        // Delete is expected to remove the file before the click returns, since the check follows
        // without idling the looper.
        preview.findViewById(R.id.delete).performClick();
        assertFalse(video.exists());
        assertTrue(preview.isFinishing());
    }
}
