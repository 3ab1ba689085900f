/*
 * Checks the lyric-video editor with native graphics. openEditor puts six photos, a 30 s song and
 * six comma-separated lyric entries into the static Constant fields the editor reads, then opens
 * it and waits for the photos to be processed. The tests drive the preview's timing, the styles,
 * fonts and colours, and saving to .mkv files checked with ffprobe. They also cover a save stopped
 * by Home and a failed encode. Screen time advances through the main looper in fixed steps while
 * real time passes for background encoding, so most waits are screen milliseconds counted from a
 * tap.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static lyrical.fullscreen.lyricalvideostatusmaker.activity.LyricsTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.ColorPicker;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/** Issue 7: the lyric-video editor's preview, styles, fonts and colours, saves and abort. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerActivityTest {
    /**
     * One entry per slide, with commas splitting a slide's lines; the tests check an entry's first
     * part on tv_1.
     */
    private static final String[] LYRICS = {"first line,second line,third line", "two a,two b", "three",
            "four a,four b,four c", "five a,five b", "six"};
    /**
     * Made once and shared by all tests. Its 30 s match six slides of 5000 ms screen time, as the
     * preview loop steps.
     */
    private static File song;
    private VideoMakerActivity activity;

    /** A 30 s song made with ffmpeg. */
    @BeforeClass
    public static void makeSong() throws Exception {
        song = TestMedia.song(File.createTempFile("song", ".mp3"), 30);
    }

    /** Six photos, the song and its lyrics, as the screens before the editor leave them. */
    @Before
    public void openEditor() throws Exception {
        // With the choreographer paused, frame callbacks wait for the looper clock to pass the
        // frame delay, so animations move only as the tests idle.
        ShadowChoreographer.setPaused(true);
        TestMedia.sixPhotos(300, 400);
        // Emptied so the wait below sees only this visit's six processed entries.
        Constant.selectedList_process.clear();
        Constant.lyrics.clear();
        Constant.lyrics.addAll(Arrays.asList(LYRICS));
        Constant.song = song.getPath();
        TestMedia.playable(song);
        activity = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        // Six processed photos and a thumbnail drawable mark the editor as ready; 20 is a
        // real-time bound in seconds.
        waitFor(() -> Constant.selectedList_process.size() == 6 && view(R.id.thumb).getDrawable() != null, 20);
        idle(600);
    }

    @Test
    public void previewShowsFirstSlideThenPlaysSixSlidesWithSongAndStops() {
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
        assertEquals("first line", text(R.id.tv_12));
        assertEquals("third line", text(R.id.tv_32));

        // tap adds 600 ms, so each first check below falls 3100 ms plus 5000 ms per slide after
        // the play tap.
        tap(R.id.rrPlay);
        assertTrue(activity.mp.isPlaying());
        for (int slide = 0; slide < 6; slide++) {
            idle(2500);
            assertEquals(View.INVISIBLE, view(R.id.thumb).getVisibility());
            assertEquals(LYRICS[slide].split(",")[0], text(R.id.tv_1));
            idle(2500);
        }
        // At 30.7 s the 30 s run has ended: isRunning is false and the play icon shows again.
        idle(100);
        assertFalse(activity.isRunning);
        assertEquals(View.VISIBLE, view(R.id.iv_play_pause).getVisibility());

        tap(R.id.rrPlay);
        // 6.6 s after the second play tap falls inside the second slide, whose first line is two
        // a.
        idle(6000);
        assertEquals("two a", text(R.id.tv_1));
        tap(R.id.rrPlay);
        // This tap pauses. Six seconds later the thumbnail is back but the text has not moved past
        // two a.
        assertFalse(activity.mp.isPlaying());
        idle(6000);
        assertEquals(View.VISIBLE, view(R.id.thumb).getVisibility());
        assertEquals("two a", text(R.id.tv_1));
    }

    @Test
    public void eachStylePlaysThePreviewInThatStyle() {
        int[] themes = {R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme0, R.id.themeNone};
        tap(R.id.iv_theme);
        for (int theme : themes) {
            tap(theme);
            assertTrue(activity.findViewById(theme).isSelected());
            // With tap's own 600 ms, this is 2500 ms after the style tap, where each animated
            // style must show its motion. themeNone must show the slide at full alpha and scale.
            idle(1400 + 500);
            View slide = activity.findViewById(R.id.ivSlide);
            // Built up front so a failing assertion reports all four properties at once.
            String state = activity.getResources().getResourceEntryName(theme) + " x=" + slide.getTranslationX() + " s=" + slide.getScaleX() + " r=" + slide.getRotationY()
                    + " a=" + slide.getAlpha();
            if (theme == R.id.theme1) {
                assertTrue(state, slide.getTranslationX() < 0);
            } else if (theme == R.id.theme2) {
                assertTrue(state, slide.getScaleX() > 1.1f);
            } else if (theme == R.id.theme3) {
                assertTrue(state, slide.getRotationY() > 0);
            } else if (theme == R.id.theme0) {
                assertTrue(state, slide.getAlpha() > 0 && slide.getAlpha() < 1);
            } else {
                assertTrue(state, slide.getAlpha() == 1 && slide.getScaleX() == 1);
            }
            // A style tap also starts the preview with the song; 5000 ms later the second slide's
            // first line shows.
            assertTrue(activity.mp.isPlaying());
            idle(5000);
            assertEquals("two a", text(R.id.tv_1));
        }
    }

    /**
     * A style chosen while a picture slides in (5.2 s into the preview, which starts 2 s after the
     * tap) starts from clean layers: the first photo fades in with none of the last run's behind
     * it, and each slide shows its photo in place.
     */
    @Test
    public void styleSwitchedMidTransitionShowsEachSlideInPlace() {
        tap(R.id.iv_theme);
        tap(R.id.theme1);
        // With tap's 600 ms, this is 7200 ms after choosing theme1: the 2 s before the preview
        // starts plus the 5.2 s named above.
        idle(6600);
        tap(R.id.theme2);
        View stage = activity.findViewById(R.id.flEditView);
        // One bitmap, sized to the laid-out stage, is reused for every draw.
        Bitmap frame = Bitmap.createBitmap(stage.getWidth(), stage.getHeight(), Bitmap.Config.ARGB_8888);
        // With tap's 600 ms, 2050 ms after choosing theme2, about 50 ms into its new preview while
        // the first photo fades in.
        idle(1450);
        stage.draw(new Canvas(frame));
        int start = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        // photoShown is expected to return -1 for the centre pixel at this moment of the fade.
        assertEquals("fading in over: " + Integer.toHexString(start), -1, TestMedia.photoShown(start));
        // Moves to 4500 ms after the tap, which is 2.5 s into the preview and mid first slide.
        // Each later draw is 5000 ms on, mid the next slide.
        idle(2450);
        for (int slide = 0; slide < 6; slide++) {
            stage.draw(new Canvas(frame));
            int middle = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            assertEquals(slide + ": " + Integer.toHexString(middle), slide, TestMedia.photoShown(middle));
            idle(5000);
        }
    }

    /** Opened with no photos (as after Android recreates it with the lists empty), the editor goes home. */
    @Test
    public void editorOpenedWithoutPhotosGoesHome() {
        // With selectedList empty the editor has no photos. The stale processed entry must be
        // cleared by the editor, which the wait checks.
        Constant.selectedList.clear();
        Constant.selectedList_process.add("left by the last visit");
        VideoMakerActivity empty = Robolectric.buildActivity(VideoMakerActivity.class).setup().get();
        waitFor(Constant.selectedList_process::isEmpty, 20);
        assertTrue(empty.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenFontTextColourAndBackgroundShowOnTheLyrics() {
        tap(R.id.iv_font);
        Dialog fonts = ShadowDialog.getLatestDialog();
        GridView grid = fonts.findViewById(R.id.stylelist);
        // Chooses the grid's last font, whose typeface the editor stores in Constant.pic_type and
        // puts on both lyric views.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        assertFalse(fonts.isShowing());
        assertEquals(Constant.pic_type, ((TextView) activity.findViewById(R.id.tv_12)).getTypeface());
        assertEquals(Constant.pic_type, ((TextView) activity.findViewById(R.id.tv_1)).getTypeface());

        idle(600);
        tap(R.id.iv_color_text);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xFF00FF00);
        picker.findViewById(R.id.iv_done).performClick();
        assertEquals(0xFF00FF00, ((TextView) activity.findViewById(R.id.tv_12)).getCurrentTextColor());

        idle(600);
        tap(R.id.iv_color);
        picker = ShadowDialog.getLatestDialog();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xFF0000FF);
        // Applying a background colour changes the processed list, so a new hash marks that work
        // as done.
        int before = Constant.selectedList_process.hashCode();
        picker.findViewById(R.id.iv_done).performClick();
        waitFor(() -> Constant.selectedList_process.hashCode() != before, 20);
        // The lyric's background and Constant.pick_color must both carry the chosen blue.
        assertEquals(Constant.pick_color, ((ColorDrawable) activity.findViewById(R.id.tv_12).getBackground()).getColor());
        assertEquals(0xFF0000FF, Constant.pick_color);
    }

    @Test
    public void saveInStyleNoneThenInAnimatedStyleMakesTwoVideosWithTheSong() throws Exception {
        tap(R.id.frame_done);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.etName)).setText("plain");
        save.findViewById(R.id.iv_done).performClick();
        // The typed name plus .mkv in the output folder is the expected path.
        String plain = AppHelper.getOutputPath(activity) + "/plain.mkv";
        checkVideo(waitForViewer(60), plain);

        idle(600);
        tap(R.id.iv_theme);
        tap(R.id.theme3);
        idle(2100);
        tap(R.id.frame_done);
        save = ShadowDialog.getLatestDialog();
        // The save dialog must open with a style option already checked before radio3 is chosen.
        assertNotEquals(-1, ((android.widget.RadioGroup) save.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        save.findViewById(R.id.radio3).performClick();
        save.findViewById(R.id.iv_done).performClick();
        // The animated save gets a 120 s real-time bound, twice the plain one.
        Intent viewer = waitForViewer(120);
        // The second save keeps the dialog's default name, which must not be plain.mkv.
        assertNotEquals(plain, viewer.getStringExtra("path"));
        checkVideo(viewer, viewer.getStringExtra("path"));
    }

    /** The first save's frames and flags must not stop a second one in the same visit. */
    @Test
    public void secondSaveInStyleNoneInTheSameVisitMakesItsVideoToo() throws Exception {
        // Two saves in one visit, each with its own name, and each must open the viewer on its own
        // file.
        for (String name : new String[]{"one", "two"}) {
            tap(R.id.frame_done);
            Dialog save = ShadowDialog.getLatestDialog();
            ((EditText) save.findViewById(R.id.etName)).setText(name);
            save.findViewById(R.id.iv_done).performClick();
            String path = AppHelper.getOutputPath(activity) + "/" + name + ".mkv";
            assertEquals(path, waitForViewer(60).getStringExtra("path"));
            assertTrue(new File(path).length() > 0);
        }
    }

    @Test
    public void homeKeyDuringSaveStopsItAndNotifies() {
        tap(R.id.frame_done);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.etName)).setText("aborted");
        save.findViewById(R.id.iv_done).performClick();
        idle(500);
        // The system sends this broadcast with reason homekey when Home is pressed, so sending it
        // here acts as a Home press mid-save.
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(5000);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notes = shadowOf(manager).getAllNotifications();
        // Exactly one notification, carrying the failure text; no file is left and no viewer is
        // started.
        assertEquals(1, notes.size());
        assertEquals("Unable to create your video, Please retry.", notes.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(new File(AppHelper.getOutputPath(activity), "aborted.mkv").exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Home during a transition save stops its capture too: no frame is written after it. */
    @Test
    public void homeKeyDuringTransitionSaveStopsItsCapture() {
        tap(R.id.iv_theme);
        tap(R.id.theme1);
        tap(R.id.frame_done);
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.radio3).performClick();
        save.findViewById(R.id.iv_done).performClick();
        // Real time as well as screen time, so background capture gets to write frames before and
        // after Home.
        runFor(2000);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        runFor(1000);
        File frames = new File(AppHelper.getHideOutputPath3(activity));
        // Counts the frame files one second after Home; the next three seconds must add none.
        int written = frames.list().length;
        runFor(3000);
        assertEquals(written, frames.list().length);
    }

    /** A failed encode (the song is gone) closes the progress dialog and says so. */
    @Test
    public void failedEncodeClosesTheDialogAndSaysSo() {
        // gone.mp3 is never created, so the song path names a missing file.
        Constant.song = new File(song.getParent(), "gone.mp3").getPath();
        tap(R.id.frame_done);
        // Done in the save dialog; the latest dialog after it is the progress dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_done).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowToast.getLatestToast() != null, 60);
        assertEquals("Unable to create your video, Please retry.", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
    }

    /** Lets screen time pass while background work runs for the given real time. */
    private static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // waitFor keeps advancing screen time until this real-time end, within its 60 s bound.
        waitFor(() -> System.currentTimeMillis() > end, 60);
    }

    private Intent waitForViewer(int seconds) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array for the
        // caller.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, seconds);
        return started[0];
    }

    private static void checkVideo(Intent viewer, String path) throws Exception {
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(path, viewer.getStringExtra("path"));
        assertEquals("edit", viewer.getStringExtra("from"));
        assertTrue(path.endsWith(".mkv"));
        List<String> lines = new ArrayList<>();
        for (String line : TestMedia.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
                "-of", "csv=p=0", path).split("\n")) {
            lines.add(line.trim());
        }
        assertTrue(lines.toString(), lines.contains("video") && lines.contains("audio"));
        double seconds = Double.parseDouble(lines.get(lines.size() - 1));
        // The 30 s song sets the expected length, with 2 s allowed either way.
        assertTrue(lines.toString(), seconds > 28 && seconds < 32);
        TestMedia.assertSixSlides(path);
    }

    private android.widget.ImageView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view, half a second after the last tap (the screen drops quicker taps). */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle(600);
    }

    /** Lets screen time pass in 100 ms steps while background work goes on, up to a real-time bound. */
    private static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is tested before any step, so one that already holds returns without
        // idling; the real-time bound is checked each round.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
