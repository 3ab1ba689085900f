/*
 * Checks, under Robolectric, the helpers the screens rely on: Ui scaling of design units to the
 * screen's pixels, FileHelper's size text and video listing, AppHelper's work folders, and one
 * CommandsUtils ffmpeg command run for real. The scaling tests fix the screen through Config
 * qualifiers and read back the layout params that Ui set. The file tests build files in the cache
 * folder and compare exact paths or text. The overlay test runs the built command with ffmpeg and
 * measures the output with ffprobe, both called by name.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The rules the screens rest on: design sizes scaled to the screen, the size text and order of the
 * finished videos, and the separate work folders.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A bottom-bar button (270 x 160 design units) with margins, as VideoMakerActivity sets them. */
    private int[] button() {
        View view = new View(context);
        // FrameLayout params are set first so the cast below has FrameLayout params to read; the
        // helpers replace the 1 x 1 size.
        view.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        // As the assertions show, the first number becomes the width and the second the height.
        Ui.setHeightWidth(context, view, 270, 160);
        // Margins go in left, top, right, bottom order: 30 lands in leftMargin and 96 in
        // topMargin.
        Ui.setMargins(context, view, 30, 96, 30, 0);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        return new int[]{p.width, p.height, p.leftMargin, p.topMargin};
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void designSizesAreOneToOneOnTheDesignScreen() {
        // 360 dp at xxhdpi (3 px per dp) is 1080 px, the width the design numbers are drawn for,
        // so each comes back unchanged.
        assertEquals(1080, context.getResources().getDisplayMetrics().widthPixels);
        assertEquals("[270, 160, 30, 96]", Arrays.toString(button()));
    }

    /**
     * At xhdpi (2 px per dp) the width is 720 px, so 270 x 720 / 1080 = 180, and the height is
     * 1280 against 1920, so 160 x 1280 / 1920 = 106.67, kept as 106.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void designSizesScaleWidthByWidthAndHeightByHeight() {
        // 720 x 1280: widths x 2/3, heights x 2/3 rounded down (160 -> 106)
        assertEquals("[180, 106, 20, 64]", Arrays.toString(button()));
    }

    @Test
    public void sizeTextIsReadable() {
        // Sizes under 1024 stay in bytes. 1536 / 1024 gives 1.5 KB, and 1234567 / 1048576, about
        // 1.177, shows as 1.2 MB with one decimal.
        assertEquals("0 B", FileHelper.formatFileSize(0));
        assertEquals("1023 B", FileHelper.formatFileSize(1023));
        assertEquals("1.5 KB", FileHelper.formatFileSize(1536));
        assertEquals("1.2 MB", FileHelper.formatFileSize(1234567));
    }

    @Test
    public void videosAreListedOldestFirstWithoutOtherEntries() throws Exception {
        File dir = new File(context.getCacheDir(), "videos");
        // A folder that does not exist yet gives an empty list, not an error.
        assertTrue(FileHelper.loadFiles(dir.getPath()).isEmpty());
        dir.mkdirs();
        String[] names = {"new.mp4", "old.mkv", "middle.mp4", "notes", "folder.mp4"};
        // These are seconds, turned into the milliseconds that setLastModified takes below.
        // "notes" and the folder are the oldest, so their absence shows they are dropped rather
        // than sorted last.
        long[] times = {3000, 1000, 2000, 500, 400};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            // The fifth entry is made a directory with a video name, to show that directories are
            // left out by type, not by name.
            if (i == 4) {
                f.mkdir();
            } else {
                f.createNewFile();
            }
            f.setLastModified(times[i] * 1000);
        }
        ArrayList<String> files = FileHelper.loadFiles(dir.getPath());
        // Only the three video files come back, as absolute paths, ordered by modification time
        // from the oldest.
        assertEquals(Arrays.asList(new File(dir, "old.mkv").getAbsolutePath(),
                new File(dir, "middle.mp4").getAbsolutePath(),
                new File(dir, "new.mp4").getAbsolutePath()), files);
    }

    @Test
    public void workFoldersAreSeparateAndMadeOnEveryCall() {
        List<String> hidden = Arrays.asList(AppHelper.getHideOutputPath(context),
                AppHelper.getHideOutputPath2(context), AppHelper.getHideOutputPath3(context),
                AppHelper.getHideOutputPathn1(context), AppHelper.getHideOutputPathn2(context),
                AppHelper.getHideOutputPathn3(context));
        List<String> all = new ArrayList<>(hidden);
        all.add(AppHelper.getOutputPath(context));
        // A set the same size as the list means no two paths are equal.
        assertEquals(all.size(), new HashSet<>(all).size());
        for (String a : all) {
            assertFalse(a.endsWith("/"));
            for (String b : all) {
                // Checking against a + "/" rather than a alone keeps a sibling that only shares a
                // prefix, such as a name followed by 2, from counting as nested.
                assertTrue(a.equals(b) || !b.startsWith(a + "/"));
            }
        }
        for (String h : hidden) {
            // Each hidden folder holds a .nomedia file, which keeps Android's media scanner out of
            // it.
            assertTrue(new File(h, ".nomedia").exists());
        }
        // callers delete the frame folder and write into it again without making it
        File frames = new File(AppHelper.getHideOutputPath3(context));
        // The .nomedia file is removed first because File.delete fails on a folder that is not
        // empty.
        new File(frames, ".nomedia").delete();
        assertTrue(frames.delete());
        // The getter recreates the folder as well as returning the same path.
        assertEquals(frames.getPath(), AppHelper.getHideOutputPath3(context));
        assertTrue(frames.isDirectory());
        assertFalse(AppHelper.getAppName(context).contains(" "));
        assertTrue(AppHelper.getOutputPath(context).endsWith("/" + AppHelper.getAppName(context)));
    }

    @Test
    public void overlayVideoWithoutSongGivesEachImageItsTime() throws Exception {
        File dir = new File(context.getCacheDir(), "overlay");
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            TestMedia.photo(new File(dir, "image" + i + ".jpg"), Color.RED, 64, 64);
        }
        String mark = TestMedia.photo(new File(context.getCacheDir(), "mark.jpg"), Color.BLUE, 8, 8).getPath();
        File out = new File(context.getCacheDir(), "overlay.mp4");
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error"));
        // The command string is split on runs of spaces, so none of these paths may contain a
        // space; the song argument is null.
        command.addAll(Arrays.asList(CommandsUtils.makeCrossFadeAnimWithOverlayVideoCommand(dir.getPath(), null,
                out.getPath(), "2", mark, mark, "1").split(" +")));
        // Prepending -v error keeps ffmpeg quiet except for errors.
        TestMedia.run(command.toArray(new String[0]));
        // three images and the two blends between them, 2 s each
        assertEquals("10.000000", TestMedia.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath()));
    }
}
