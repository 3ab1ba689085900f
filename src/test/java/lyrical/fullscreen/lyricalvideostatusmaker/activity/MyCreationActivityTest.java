/*
 * Writes videos into the app's output folder and opens My Creations with the Intent that the home
 * screen's button starts. It then checks the grid's rows by child position against FileHelper's
 * name and size formatting. Row order is pinned by setting modification times rather than by when
 * the files were written. The third test stops the screen, deletes one file and adds another, then
 * restarts the screen, checking that the list is read again rather than kept. The list loads
 * through posted work, so each check waits with ViewerTests.idleUntil before reading rows.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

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

/** My Creations lists the output folder, newest first, and shows no row for a deleted video. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * The folder AppHelper reports as the output path; each test writes its videos here before the
     * screen opens.
     */
    private File out;

    @Before
    public void outputFolder() {
        out = new File(AppHelper.getOutputPath(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void twoVideosNewestFirstWithSizes() throws Exception {
        File older = TestMedia.video(out, "Lyric Video10.mkv", 1);
        File newer = TestMedia.video(out, "Lyric Video20.mkv", 2);
        ActivityController<MyCreationActivity> controller = openWith(older, newer);
        RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        assertRow(grid, 0, newer);
        assertRow(grid, 1, older);
        // The empty-state text stays hidden while at least one video is listed.
        assertEquals(View.GONE, controller.get().findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void noVideosShowsTheEmptyText() throws Exception {
        // No video is written by this test, so the folder read by the screen holds none of its
        // own.
        Activity creations = openFromHome().get();
        View empty = creations.findViewById(R.id.tv_error);
        // Loading is asynchronous, so the empty text is checked only after the progress bar is
        // gone.
        ViewerTests.idleUntil(() -> creations.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No videos yet", ((TextView) empty).getText().toString());
    }

    @Test
    public void deleteAndNewExportLeaveNoStaleRow() throws Exception {
        File older = TestMedia.video(out, "Lyric Video10.mkv", 1);
        File gone = TestMedia.video(out, "Lyric Video20.mkv", 1);
        ActivityController<MyCreationActivity> controller = openWith(older, gone);
        RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        // Pausing and stopping, then restarting and resuming, stand for leaving and coming back;
        // the folder changes in between.
        controller.pause().stop();
        gone.delete();
        File made = TestMedia.video(out, "Lyric Video30.mkv", 1);
        // openWith set older to gone's time minus 60000 ms, so made ends 60000 ms after gone: with
        // gone at T, older is T−60000 and made is T+60000, making made the newest.
        made.setLastModified(older.lastModified() + 120000);
        controller.restart().resume();
        // A leftover row for the deleted file would give three children or put the wrong title
        // first, so the wait only ends with exactly two rows headed by made.
        ViewerTests.idleUntil(() -> grid.getChildCount() == 2
                && title(grid, 0).equals(FileHelper.getFileName(made.getAbsolutePath())));
        assertRow(grid, 1, older);
    }

    /** My Creations once both videos show; the first one is a minute older. */
    private static ActivityController<MyCreationActivity> openWith(File older, File newer) throws Exception {
        // Deriving older's time from newer's fixes the order even if both files got the same
        // timestamp when written.
        older.setLastModified(newer.lastModified() - 60000);
        ActivityController<MyCreationActivity> controller = openFromHome();
        RecyclerView grid = controller.get().findViewById(R.id.recycler_view);
        ViewerTests.idleUntil(() -> grid.getChildCount() == 2);
        return controller;
    }

    private static ActivityController<MyCreationActivity> openFromHome() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_my_creations).performClick();
        // The Intent the home button started is reused, so the screen gets whatever extras home
        // put in it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MyCreationActivity.class, intent).setup();
    }

    private static void assertRow(RecyclerView grid, int row, File video) {
        assertEquals(FileHelper.getFileName(video.getAbsolutePath()), title(grid, row));
        assertEquals(FileHelper.formatFileSize(video.length()),
                ((TextView) grid.getChildAt(row).findViewById(R.id.tv_size)).getText().toString());
    }

    private static String title(RecyclerView grid, int row) {
        return ((TextView) grid.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }
}
