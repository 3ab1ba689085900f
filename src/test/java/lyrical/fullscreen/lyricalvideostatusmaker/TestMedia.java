package lyrical.fullscreen.lyricalvideostatusmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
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

    /** Six photos of different colours in Constant.selectedList, as the photo screens leave them. */
    public static void sixPhotos(int width, int height) {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        Constant.selectedList.clear();
        for (int i = 0; i < 6; i++) {
            Constant.selectedList.add(photo(new File(dir, "photo" + i + ".jpg"), colours[i], width, height).getAbsolutePath());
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
