/*
 * Brings up the content server on its fixed port, then starts the home screen once under
 * Robolectric with native graphics. It walks the view tree depth-first to print the visible texts
 * and draws the decor view into a bitmap, which it saves as PNG. The server is stopped after the
 * class only if this class started it.
 */
package lyrical.fullscreen.lyricalvideostatusmaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs MainActivity under Robolectric as Android would start it,
 * prints the texts and buttons on the screen and writes a PNG screenshot (target/screenshot.png,
 * or the path in -Dscreenshot). Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static ContentServer server;

    /** The content server stand-in (stubs/stubserver) on 127.0.0.1:18089 serves the app meanwhile. */
    @BeforeClass
    public static void startServer() throws Exception {
        try {
            server = ContentServer.start(ContentServer.PORT, new File(ContentServer.CONTENT));
        } catch (BindException e) {
            System.out.println("Content server port " + ContentServer.PORT + " is taken: using the server there");
        }
    }

    @AfterClass
    public static void stopServer() {
        // stopServer leaves alone a server it did not start.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper's pending work first lets posted layout and loading steps show
        // in the printout and screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's size. At w360dp-h640dp-xhdpi (density 2) the screen is
        // 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        // Creates the target folder, or the one named by -Dscreenshot, if it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is a TextView, so it is checked first. Otherwise buttons would print as plain
        // text.
        if (view instanceof Button) {
            System.out.println("[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
