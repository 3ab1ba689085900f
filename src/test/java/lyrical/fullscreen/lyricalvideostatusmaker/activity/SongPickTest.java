/*
 * Exercises the song pickers against a local HTTP server started from a folder on
 * ContentServer.PORT. The tests list and search titles, and tap a row so the mp3 downloads to the
 * hidden temp.mp3 path. The song then plays in a confirm dialog with its lyrics loaded, and Done
 * returns it. Error cases cover a stopped server, a song with no lyrics file and a download cut
 * short. Each test starts its own server through startServer, and stopServer shuts it down after.
 * The picked song and lyrics live in static fields that clearState resets first. Waiting is done
 * by advancing the main looper's clock while network threads run.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.songonline.OnlineSongSelectionActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;
import stubserver.ContentServer;

/** Song pickers against the content server stand-in on 127.0.0.1:18089. */
@RunWith(RobolectricTestRunner.class)
public class SongPickTest {

    /**
     * This is the folder the server serves. SONGS below holds the mp3s and, under lyrics_hub, one
     * lyrics text file per song, which the pick assertions compare against.
     */
    private static final File CONTENT = new File(ContentServer.CONTENT);
    private static final File SONGS = new File(CONTENT, "lyricsongs");
    /**
     * Null until startServer succeeds, so stopServer skips tests that never started one, and
     * startServer's retry loop keys on it.
     */
    private ContentServer server;

    @Before
    public void clearState() {
        // These statics are where a pick leaves its results, and they outlive a test. Clearing
        // them keeps an earlier test's pick from satisfying this test's assertions.
        Constant.lyrics.clear();
        Constant.song = null;
        Utils.video.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void makeVideoButtonAsksForASong() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_make_video).performClick();
        // The home screen starts the picker for a result, so the intent is peeked from the
        // for-result record, not taken from the plain started list.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MoreSongSelectionActivity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void songListShowsTitlesAndSearchNarrowsIt() throws Exception {
        startServer(CONTENT);
        MoreSongSelectionActivity2 activity = Robolectric.buildActivity(MoreSongSelectionActivity2.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        waitFor(() -> list.getAdapter() != null);
        // A title is the mp3's file name without its extension, as the no-lyrics test shows with
        // its renamed copy.
        assertEquals(Arrays.asList("Morning Light", "River Song", "Summer Rain"), titles(list));

        ((EditText) activity.findViewById(R.id.search)).setText("RAIN");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Summer Rain"), titles(list));
    }

    @Test
    public void pickedSongIsPlayedAndReturnedWithItsLyricsAndASecondPickReplacesThem() throws Exception {
        startServer(CONTENT);
        // The second pick runs in a fresh screen while Constant.lyrics still holds the first
        // song's lines. tapAndConfirm demands an exact match, so those lines must be replaced, not
        // added to.
        pickFromMoreSongs("River Song");
        pickFromMoreSongs("Summer Rain");
    }

    @Test
    public void stoppedServerShowsTheErrorText() throws Exception {
        // Makes sure no server from this or another run holds the port, so the screen's request is
        // refused.
        waitForFreePort();
        MoreSongSelectionActivity2 activity = Robolectric.buildActivity(MoreSongSelectionActivity2.class).setup().get();
        View error = activity.findViewById(R.id.tv_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
        // The loading dialog must be dismissed, and the screen must stay open to show the error
        // text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void categoriesAreTabsAndATabsSongIsPickedLikeInTheSongList() throws Exception {
        startServer(CONTENT);
        OnlineSongSelectionActivity activity = Robolectric.buildActivity(OnlineSongSelectionActivity.class).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.recycler_view);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Both the tab adapter and two page fragments with views must exist; pages skips fragments
        // whose view is not yet created.
        waitFor(() -> tabs.getAdapter() != null && pages(activity).size() == 2);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Sweet Heart"), titles(pageList(activity, 0)));

        // Lays the window out so the tab row has child views to click.
        layout(activity);
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView party = pageList(activity, 1);
        assertEquals(Arrays.asList("Dance Night"), titles(party));
        tapAndConfirm(activity, party, "Dance Night", new File(SONGS, "Party/Dance Night.mp3"),
                new File(SONGS, "lyrics_hub/Party/Dance Night.txt"));
    }

    @Test
    public void songWithoutLyricsLeavesNoStuckDialog() throws Exception {
        // A temp folder with one mp3 and no lyrics_hub folder, so listing works but the lyrics
        // request for No Words fails.
        File folder = Files.createTempDirectory("content").toFile();
        new File(folder, "lyricsongs").mkdirs();
        Files.copy(new File(SONGS, "River Song.mp3").toPath(), new File(folder, "lyricsongs/No Words.mp3").toPath());
        startServer(folder);
        MoreSongSelectionActivity2 activity = Robolectric.buildActivity(MoreSongSelectionActivity2.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        waitFor(() -> list.getAdapter() != null);
        tap(list, "No Words");
        waitFor(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, the progress dialog must also close instead of staying on screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cutOffDownloadDoesNotCrash() throws Exception {
        MoreSongSelectionActivity2 activity = Robolectric.buildActivity(MoreSongSelectionActivity2.class).setup().get();
        // Port 0 lets the system pick any free port, so this hand-written server cannot clash with
        // ContentServer.PORT.
        try (ServerSocket half = new ServerSocket(0)) {
            Thread answer = new Thread(() -> {
                try (Socket socket = half.accept(); OutputStream out = socket.getOutputStream()) {
                    // Reads the request first. It then sends a header promising 100000 bytes but
                    // only a few, and the socket closes when the try block ends, so the download
                    // ends short.
                    socket.getInputStream().read(new byte[4096]);
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nID3 only a part".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            activity.download(AppHelper.getHideOutputPath2(activity) + "/temp.mp3",
                    "http://127.0.0.1:" + half.getLocalPort() + "/lyricsongs/Cut.mp3", 0);
            waitFor(() -> "Internet Error".equals(ShadowToast.getTextOfLatestToast()));
            // Bounded so the test ends even if the thread is still blocked; closing the server
            // socket after it ends a pending accept.
            answer.join(5000);
        }
        assertFalse(activity.isFinishing());
    }

    private void pickFromMoreSongs(String title) throws Exception {
        MoreSongSelectionActivity2 activity = Robolectric.buildActivity(MoreSongSelectionActivity2.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_songs);
        waitFor(() -> list.getAdapter() != null);
        tapAndConfirm(activity, list, title, new File(SONGS, title + ".mp3"), new File(SONGS, "lyrics_hub/" + title + ".txt"));
    }

    /** Taps the row, waits for the confirm dialog, checks it plays, taps Done and checks the result. */
    private void tapAndConfirm(SongDownloadActivity activity, RecyclerView list, String title, File mp3, File lyrics) throws Exception {
        // The path the pickers download to and, after Done, publish in Constant.song.
        String song = AppHelper.getHideOutputPath2(activity) + File.separator + "temp.mp3";
        // Done before the tap, because the player checked below is started on this path.
        TestMedia.playable(new File(song));
        tap(list, title);
        waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        // By the time the dialog shows, the song is playing, and Constant.lyrics holds the song's
        // lyrics_hub file line for line.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        assertEquals(Files.readAllLines(lyrics.toPath()), Constant.lyrics);

        // Waits past the double-tap guard before pressing Done in the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = activity.dialog;
        dialog.findViewById(R.id.iv_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song, Constant.song);
        // The downloaded copy must match the served mp3 byte for byte.
        assertArrayEquals(Files.readAllBytes(mp3.toPath()), Files.readAllBytes(new File(song).toPath()));
    }

    /** Taps the row with that title, past the screens' 500 ms guard against double taps. */
    private static void tap(RecyclerView list, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A title not on screen gives index -1, for which getChildAt returns null, so the click
        // fails with a NullPointerException instead of tapping a wrong row.
        list.getChildAt(titles(list).indexOf(title)).performClick();
    }

    private static List<RecyclerView> pages(OnlineSongSelectionActivity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        // Only fragments whose view exists are counted, so the size grows as the pager creates
        // pages.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                lists.add((RecyclerView) fragment.getView().findViewById(R.id.rv_songs));
            }
        }
        return lists;
    }

    private static RecyclerView pageList(OnlineSongSelectionActivity activity, int page) throws Exception {
        // Indexes the fragment manager's list by page and expects that fragment to already have a
        // view; the wait then covers its adapter arriving.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv_songs);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        // RecyclerView adds rows as children only during layout, so a layout pass comes first.
        // Only rows that fit in the 1920-pixel-high window are read.
        layout((Activity) list.getContext());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_lyrics)).getText().toString());
        }
        return titles;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact specs give the window a fixed 1080 by 1920 frame whatever the test configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper (and its clock) until the condition holds; network work runs meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 750 rounds of 20 ms screen time and a 10 ms real sleep. That is 15 s of looper
        // time and at least 7.5 s of real time for background threads.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails the test right here.
        assertTrue(condition.getAsBoolean());
    }

    /** The port may be held for a moment by another checkout's test run: wait for it. */
    private void startServer(File folder) throws Exception {
        // Retries every 100 ms while the port is taken. After 601 retries, about 60 s, the
        // BindException is rethrown; any other exception ends the loop at once.
        for (int i = 0; server == null; i++) {
            try {
                server = ContentServer.start(ContentServer.PORT, folder);
            } catch (BindException e) {
                if (i > 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static void waitForFreePort() throws Exception {
        for (int i = 0; ; i++) {
            // Binds the loopback port with a backlog of one and frees it at once through
            // try-with-resources. A successful bind means the port is free.
            try (ServerSocket probe = new ServerSocket(ContentServer.PORT, 1, InetAddress.getLoopbackAddress())) {
                return;
            } catch (BindException e) {
                if (i > 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
