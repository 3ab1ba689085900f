package lyrical.fullscreen.lyricalvideostatusmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/**
 * Photos, songs and videos made at test time (Bitmap, ffmpeg lavfi), the player's media info for a
 * song, and the ffmpeg/ffprobe runs.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** A one-colour JPEG. */
    public static File photo(File file, int colour, int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    /** Six photos of different colours in Constant.selectedList, as the photo screens leave them. */
    public static void sixPhotos(int width, int height) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        Constant.selectedList.clear();
        for (int i = 0; i < 6; i++) {
            Constant.selectedList.add(photo(new File(dir, "photo" + i + ".jpg"), COLOURS[i], width, height).getAbsolutePath());
        }
    }

    /** A few seconds of test pattern, encoded like the app's exports. */
    public static File video(File dir, String name, int seconds) throws Exception {
        dir.mkdirs();
        File out = new File(dir, name);
        run("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10", "-t", "" + seconds,
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", out.getAbsolutePath());
        if (!out.isFile()) {
            throw new IllegalStateException("ffmpeg made no " + out);
        }
        return out;
    }

    /** A tone of the given length as an mp3. */
    public static File song(File file, int seconds) throws Exception {
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-ac", "1", "-b:a", "32k", file.getAbsolutePath());
        return file;
    }

    /** Lets Robolectric's MediaPlayer open the file, by path or file Uri, as 30 s long. */
    public static void playable(File song) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(song).toString()), info);
    }

    /** Which photo of sixPhotos the colour is (0 to 5), or -1 for black or a mix of two. */
    public static int photoShown(int colour) {
        for (int photo = 0; photo < 6; photo++) {
            if (Math.abs(Color.red(colour) - Color.red(COLOURS[photo])) < 80 && Math.abs(Color.green(colour) - Color.green(COLOURS[photo])) < 80
                    && Math.abs(Color.blue(colour) - Color.blue(COLOURS[photo])) < 80) {
                return photo;
            }
        }
        return -1;
    }

    /**
     * Fails unless the middle of the video, one frame a second, shows the six photos of sixPhotos
     * in order over 30 s, each in one run (frames of black or of a mix of two aside).
     */
    public static void assertSixSlides(String video) throws Exception {
        File frames = File.createTempFile("frames", ".rgb");
        run("ffmpeg", "-v", "error", "-y", "-i", video, "-vf", "fps=1,crop=iw/4:ih/4,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24",
                frames.getPath());
        byte[] rgb = Files.readAllBytes(frames.toPath());
        frames.delete();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            int photo = photoShown(Color.rgb(rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255));
            shown.append(photo < 0 ? "-" : "" + photo);
        }
        if (shown.length() != 30 || !shown.toString().replace("-", "").replaceAll("(.)\\1*", "$1").equals("012345")) {
            throw new AssertionError(video + " shows, second by second: " + shown);
        }
    }

    /** Runs the command (ffmpeg, ffprobe) to its end and returns what it printed; fails if it fails. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectInput(new File("/dev/null"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed");
        }
        return out;
    }
}
