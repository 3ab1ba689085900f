package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static lyrical.fullscreen.lyricalvideostatusmaker.activity.LyricsTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.command.FirstMovieMaker1;
import lyrical.fullscreen.lyricalvideostatusmaker.command.FirstMovieMakerNone;
import lyrical.fullscreen.lyricalvideostatusmaker.command.SimpleAudioVideo;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: VideoMakerActivity2 and VideoMakerActivity3 preview and export a six-slide video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherEditorsTest {
    /** Six photos, a 3 s song made by ffmpeg and six lyric lines, as the earlier screens leave them. */
    @Before
    public void project() throws Exception {
        ShadowChoreographer.setPaused(true);
        TestMedia.sixPhotos(180, 320);
        Constant.lyrics.clear();
        Constant.lyrics.addAll(Arrays.asList("one,two,three", "four,five", "six", "seven,eight,nine", "ten,eleven", "twelve"));
        File song = TestMedia.song(new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3"), 3);
        Constant.song = song.getAbsolutePath();
        TestMedia.playable(song);
    }

    @Test
    public void editor2PlaysAndSavesWithTheme() throws Exception {
        playAndSave(VideoMakerActivity2.class, R.id.theme1);
    }

    /** Themes other than 1 save from the preview itself in VideoMakerActivity3 (it used to wait forever). */
    @Test
    public void editor3PlaysAndSavesWithTheme() throws Exception {
        playAndSave(VideoMakerActivity3.class, R.id.theme2);
    }

    /** Each save is made of its own six frames only (a second save used to encode both sets). */
    @Test
    public void twoSavesInOneVisitGiveTwoVideos() throws Exception {
        saveTwice(VideoMakerActivity2.class, R.id.themeNone);
    }

    /**
     * The three-part save of VideoMakerActivity3 numbers a second save's frames afresh too, in the
     * digits ffmpeg reads whatever the phone's language (Arabic ones used to end the video at slide 2).
     */
    @Test
    public void editor3SavesTwiceWithTheme1() throws Exception {
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            saveTwice(VideoMakerActivity3.class, R.id.theme1);
        } finally {
            Locale.setDefault(phone);
        }
    }

    /** A three-part capture hands back its frame drawn, however long the screen takes to draw it. */
    @Test
    public void threePartCaptureWaitsForTheDraw() throws Exception {
        VideoMakerActivity3 editor = (VideoMakerActivity3) open(VideoMakerActivity3.class);
        FutureTask<Bitmap> capture = new FutureTask<>(() -> editor.getBitmapFromViewn1(editor.findViewById(R.id.flEditView)));
        new Thread(capture).start();
        Bitmap frame;
        try {
            frame = capture.get(300, TimeUnit.MILLISECONDS);
        } catch (TimeoutException drawing) {
            shadowOf(Looper.getMainLooper()).idle();
            frame = capture.get(10, TimeUnit.SECONDS);
        }
        int middle = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
        assertEquals(Integer.toHexString(middle), 0, TestMedia.photoShown(middle));
    }

    /** A song that can't be opened and a lyric of four parts leave the preview playing on, silently. */
    @Test
    public void previewPlaysOnWithoutItsSongAndWithALongLyric() throws Exception {
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp3");
        Constant.song = gone.getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(Uri.fromFile(gone).toString()), new IOException("no such file"));
        Constant.lyrics.set(0, "one,two,three,more");
        Activity editor = open(VideoMakerActivity2.class);
        click(editor, R.id.rrPlay);
        assertEquals("three,more", ((TextView) editor.findViewById(R.id.tv_3)).getText().toString());
        idle(5500);
        assertEquals("four", ((TextView) editor.findViewById(R.id.tv_1)).getText().toString());
    }

    /** A save goes on while the screen is away (it used to stop with the preview and never end). */
    @Test
    public void saveGoesOnWhileTheScreenIsAway() throws Exception {
        VideoMakerActivity2 editor = (VideoMakerActivity2) open(VideoMakerActivity2.class);
        chooseTheme(editor, R.id.theme1);
        click(editor, R.id.frame_done);
        step(50);
        editor.onPause();
        checkVideo(saved(editor), 30);
    }

    /** An encode that fails (here the song is gone) is told as a failure, and the first pass's file stays. */
    @Test
    public void failedEncodesAreToldAndKeepTheirInput() throws Exception {
        Activity editor = Robolectric.buildActivity(VideoMakerActivity2.class).setup().get();
        new File(Constant.song).delete();
        String out = new File(editor.getCacheDir(), "out.mp4").getPath();
        File firstPass = TestMedia.video(editor.getCacheDir(), "first.mp4", 1);
        List<AsyncTask<Void, Void, Boolean>> tasks = Arrays.asList(
                new FirstMovieMaker1(editor, out, "imagesave", new ProgressDialog(editor), "1"),
                new FirstMovieMakerNone(editor, out, "imagesave", new ProgressDialog(editor), "5"),
                new SimpleAudioVideo(editor, firstPass.getPath(), out, new ProgressBar(editor)));
        for (AsyncTask<Void, Void, Boolean> task : tasks) {
            ShadowToast.reset();
            task.execute();
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                step(50);
            }
            assertEquals("Unable to create your video, Please retry.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
        assertTrue(firstPass.isFile());
    }

    /**
     * The preview in the theme plays with the song and reaches the second slide; the theme is saved;
     * a preview in style None after it plays with the song again and saves nothing; then style None
     * is saved. Both videos show the six photos in order (the theme's used to open on the preview's
     * second photo).
     */
    private void playAndSave(Class<? extends Activity> screen, int theme) throws Exception {
        Activity editor = open(screen);
        MediaPlayer song = (MediaPlayer) screen.getDeclaredField("mp").get(editor);
        chooseTheme(editor, theme);
        click(editor, R.id.rrPlay);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.iv_play_pause).getVisibility());
        assertTrue(song.isPlaying());
        idle(5500);
        assertEquals("four", ((TextView) editor.findViewById(R.id.tv_1)).getText().toString());
        checkVideo(save(editor), 30);

        chooseTheme(editor, R.id.themeNone);
        click(editor, R.id.rrPlay);
        assertTrue(song.isPlaying());
        idle(5500);
        assertEquals("four", ((TextView) editor.findViewById(R.id.tv_1)).getText().toString());
        click(editor, R.id.rrPlay);
        String none = save(editor);
        checkVideo(none, 30);
        assertEquals(2, new File(none).getParentFile().list().length);
    }

    private void saveTwice(Class<? extends Activity> screen, int theme) throws Exception {
        Activity editor = open(screen);
        chooseTheme(editor, theme);
        String first = save(editor);
        String second = save(editor);
        assertNotEquals(first, second);
        checkVideo(first, 30);
        checkVideo(second, 30);
    }

    /** Starts the screen and waits for its first slide and lyrics. */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        Activity editor = Robolectric.buildActivity(screen).setup().get();
        ImageView thumb = editor.findViewById(R.id.thumb);
        for (int i = 0; i < 600 && thumb.getDrawable() == null; i++) {
            step(50);
        }
        assertTrue("slides shown", thumb.getDrawable() != null);
        assertEquals("one", ((TextView) editor.findViewById(R.id.tv_12)).getText().toString());
        return editor;
    }

    private void chooseTheme(Activity editor, int theme) {
        click(editor, R.id.iv_theme);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_bottom_spray).getVisibility());
        click(editor, theme);
    }

    /** Taps Save and waits for the player to open; returns the video it was given. */
    private String save(Activity editor) throws Exception {
        click(editor, R.id.frame_done);
        return saved(editor);
    }

    private String saved(Activity editor) throws Exception {
        for (int i = 0; i < 6000; i++) {
            Intent next = shadowOf(editor).getNextStartedActivity();
            if (next != null) {
                assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("edit", next.getStringExtra("from"));
                return next.getStringExtra("path");
            }
            step(50);
        }
        fail("no video after saving");
        return null;
    }

    /** Advances the screen's clock 500 ms in two steps and lets the worker threads run for a moment. */
    private static void step(long realMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Thread.sleep(realMillis);
    }

    /** Taps a view half a second after the last tap (the screens drop quicker taps). */
    private static void click(Activity editor, int id) {
        idle(600);
        editor.findViewById(id).performClick();
        idle(16);
    }

    /** The file holds a video stream of the given length, showing the six photos in order, and the song's audio. */
    private static void checkVideo(String path, double seconds) throws Exception {
        assertTrue(path, path.endsWith(".mp4") && new File(path).isFile());
        assertEquals("video\naudio", probe(path, "-show_entries", "stream=codec_type"));
        double length = Double.parseDouble(probe(path, "-select_streams", "v:0", "-show_entries", "stream=duration"));
        assertEquals(seconds, length, 0.5);
        TestMedia.assertSixSlides(path);
    }

    private static String probe(String path, String... entries) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(entries));
        command.addAll(Arrays.asList("-of", "csv=p=0", path));
        return TestMedia.run(command.toArray(new String[0]));
    }
}
