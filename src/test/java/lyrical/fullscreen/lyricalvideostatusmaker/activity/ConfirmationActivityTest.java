/*
 * Checks the exit screen in two ways: as reached from MainActivity's back press, and as a grid of
 * apps fetched from a local ContentServer. The first test takes the intent the home screen started
 * and builds the exit activity from it twice, once for each button. The second installs
 * com.demo.notes in the shadow package manager and points Utils.SERVER at a server on a free
 * loopback port. It then waits until the grid shows exactly two rows, Drums then Weather, each
 * with an icon. The finally block restores the server setting and stops the server whatever the
 * outcome.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ContentServer;

/** Back on the home screen opens the exit screen; No returns, Yes closes the app. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmationActivityTest {

    @Test
    public void noReturnsHomeAndYesClosesTheApp() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), exit.getComponent().getClassName());

        // Two separate instances are built from the same intent, because No finishes the first
        // one.
        Activity ask = Robolectric.buildActivity(ConfirmationActivity.class, exit).setup().get();
        assertEquals("Are you sure want to EXIT??", ((TextView) ask.findViewById(R.id.tv_text)).getText().toString());
        ask.findViewById(R.id.iv_no).performClick();
        assertTrue(ask.isFinishing());
        // No finishes only the exit screen; the home activity is left running.
        assertFalse(home.isFinishing());

        Activity again = Robolectric.buildActivity(ConfirmationActivity.class, exit).setup().get();
        again.findViewById(R.id.iv_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void gridListsTheServersAppsNotInstalledWithIcons() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.demo.notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        int port;
        // Binding to port 0 lets the system pick a free port, and try-with-resources closes the
        // socket so ContentServer can bind that port next.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort(); // a free port, so other checkouts' runs on 18089 don't matter
        }
        ContentServer server = ContentServer.start(port, new File(ContentServer.CONTENT));
        // Utils.SERVER is a static field that every test shares, so its old value is saved here
        // and put back in finally.
        String setting = Utils.SERVER;
        Utils.SERVER = "http://127.0.0.1:" + port + "/";
        try {
            Activity ask = Robolectric.buildActivity(ConfirmationActivity.class).setup().get();
            GridView grid = ask.findViewById(R.id.gridViewapps1);
            // Waits for both rows and both icons before checking the titles in row order.
            ViewerTests.idleUntil(() -> grid.getChildCount() == 2
                    && icon(grid, 0).getDrawable() != null && icon(grid, 1).getDrawable() != null);
            assertEquals("Drums", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals("Weather", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        } finally {
            Utils.SERVER = setting;
            server.stop();
        }
    }

    /**
     * The icon view inside the grid's child view at that index.
     */
    private static ImageView icon(GridView grid, int row) {
        return grid.getChildAt(row).findViewById(R.id.icon);
    }
}
