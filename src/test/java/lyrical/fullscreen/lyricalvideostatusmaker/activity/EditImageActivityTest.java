/*
 * Exercises EditImageActivity under native graphics on a fixed 360x640 dp xhdpi screen. It writes
 * a 480x240 photo of one colour, starts the editor with the photo's path and a position, and waits
 * for the photo to show and the panel to be laid out. Helpers tap after a 600 ms idle, send
 * touches through the decor view, and draw views to bitmaps so colours can be compared within 16
 * per channel. The tests cover filters, stickers returned to ImageArrangeActivity's grid, spray
 * and brush undo, back, a failed save and an unreadable photo.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.Glide;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.TestMedia;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/** Issue 6: the photo editor opened for request 159 with a photo path and a grid position. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditImageActivityTest {

    /**
     * The red, green and blue channels differ clearly, so a grey filter result can be told apart
     * by comparing red with blue.
     */
    private static final int PHOTO = Color.rgb(200, 80, 40);
    /**
     * Set by start or directly by a test; view, send and the assertions all read it.
     */
    private Activity activity;

    @After
    public void releaseGlide() {
        // Glide keeps a process-wide instance, and tearing it down after each test keeps one
        // test's loads and caches out of the next.
        Glide.tearDown();
    }

    /** A JPEG of the photo colour made now, 2:1. */
    private static File photo() {
        // Each call rewrites the same cache file, so every test starts from a freshly written
        // photo.
        return TestMedia.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "imagecrop2.jpg"), PHOTO, 480, 240);
    }

    /** Starts the editor as ImageArrangeActivity does for request 159 and waits for the photo. */
    private void start() throws Exception {
        start(new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("path", photo().getAbsolutePath()).putExtra("position", 2));
    }

    private void start(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        final ImageView photoView = view(R.id.imgBackMain);
        // Waiting for both a drawable and a non-zero panel width means shot and the fixed pixel
        // coordinates the tests use work on a laid-out view.
        waitFor(() -> photoView.getDrawable() != null && view(R.id.relative_main_panel).getWidth() > 0);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id, or a
        // ClassCastException is thrown at the assignment.
        return (T) activity.findViewById(id);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is 10 s of wall-clock time. Each round advances the main looper's clock by 20
        // ms and sleeps 5 ms of real time, so work on other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** A tap on a button, after the 500 ms the screen ignores repeated taps for. */
    private static void tap(View v) {
        // The 600 ms idle comes first. performClick returns true only if a click listener ran, and
        // the idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger touching the screen at view-local points: down at the first, moving, up at the last. */
    private void touch(View v, float... xy) {
        // The points are relative to v, but events go to the decor view, so v's position in the
        // window is added to each.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Values come in x,y pairs. For x0,y0,x1,y1,x2,y2 the first pair is DOWN, each later
            // pair is MOVE, and UP repeats the last pair, so a single pair is a tap: DOWN then UP
            // at one point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(t, action, at[0] + xy[i], at[1] + xy[i + 1]);
        }
        send(t, MotionEvent.ACTION_UP, at[0] + xy[xy.length - 2], at[1] + xy[xy.length - 1]);
        // The 600 ms idle lets callbacks posted or timed by the gesture run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void send(long downTime, int action, float x, float y) {
        // Every event of one gesture shares the downTime t; the final 0 is the meta state.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        // The event is recycled once dispatched, so it must not be touched afterwards.
        e.recycle();
    }

    /** What the user sees of a view, as pixels. */
    private static Bitmap shot(View v) {
        // The view draws itself onto a new ARGB bitmap of its current size. createBitmap throws
        // for a zero width or height, which centre guards against.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The middle pixel of the photo as shown (0 while the photo is being replaced). */
    private static int centre(View v) {
        // Returning 0 when the view has no width keeps waitFor loops polling instead of throwing
        // while the photo is swapped.
        return v.getWidth() == 0 ? 0 : shot(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored and each of red, green and blue must differ by under 16. For example
        // 0xC85028 and 0xD0502A match, being 8 and 2 apart.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(String.format("expected %08x, got %08x", expected, actual), near(expected, actual));
    }

    /** Taps the row of a horizontal list at the position, once the list shows it. */
    private void tapRow(final RecyclerView list, final int position, int childId) throws Exception {
        // A RecyclerView row has a view holder only once it is laid out and bound, so the wait
        // comes before the lookup. A childId of 0 means the whole row is tapped.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(childId == 0 ? row : row.findViewById(childId));
    }

    @Test
    public void filterChangesPixelsAndNormalRestoresThem() throws Exception {
        start();
        final ImageView photoView = view(R.id.imgBackMain);
        int before = centre(photoView);
        assertColor(PHOTO, before);

        tap(view(R.id.iv_filters));
        final RecyclerView filters = view(R.id.recyclerFilters);
        waitFor(() -> filters.getAdapter().getItemCount() > 1);
        // Filter row 1 must move the centre pixel away from the photo colour and leave red and
        // blue within 4 of each other. Row 0 must later bring the original pixel back.
        tapRow(filters, 1, R.id.thumbnail);
        waitFor(() -> !near(PHOTO, centre(photoView)));
        int mono = centre(photoView);
        assertTrue(Math.abs(Color.red(mono) - Color.blue(mono)) < 4);
        // the chosen thumbnail is the one marked selected
        waitFor(() -> filters.findViewHolderForAdapterPosition(0) != null);
        assertTrue(filters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_main).isSelected());
        assertFalse(filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear_main).isSelected());

        tapRow(filters, 0, R.id.thumbnail);
        waitFor(() -> near(before, centre(photoView)));
    }

    @Test
    public void stickersMovedFlippedDeletedAreSavedAndShownInTheGrid() throws Exception {
        String photo = photo().getPath();
        Constant.selectedList.clear();
        Constant.selectedList.addAll(Arrays.asList(photo, photo, photo));
        // Builds the photo grid from three copies of the photo, taps cell 2, and answers the crop
        // request with that path and position 2. The grid must then start the editor with request
        // code 159, and that intent starts the editor under test.
        ImageArrangeActivity arrange = Robolectric.buildActivity(ImageArrangeActivity.class).setup().get();
        final RecyclerView grid = arrange.findViewById(R.id.drv);
        tapRow(grid, 2, 0);
        Intent crop = shadowOf(arrange).getNextStartedActivityForResult().intent;
        shadowOf(arrange).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", photo).putExtra("position", 2));
        ShadowActivity.IntentForResult edit = shadowOf(arrange).getNextStartedActivityForResult();
        assertEquals(159, edit.requestCode);
        start(edit.intent);

        tap(view(R.id.iv_sticker));
        RecyclerView stickers = view(R.id.rv_stickers);
        tapRow(stickers, 0, 0); // yellow triangle, lower-left half
        tapRow(stickers, 1, 0); // cyan triangle, on top of it
        View stickerView = view(R.id.sticker_view);
        // s is half the shorter side. A sticker centred and s wide spans w/2 - s/2 to w/2 + s/2,
        // so dragging it s to the left gives the span from left = w/2 - 1.5s to w/2 - 0.5s, with
        // top at h/2 - s/2.
        float w = stickerView.getWidth(), h = stickerView.getHeight(), s = Math.min(w, h) / 2;
        // both sit in the middle, s wide; drag the cyan one s to the left
        touch(stickerView, w / 2, h / 2, w / 2 - s / 2, h / 2, w / 2 - s, h / 2);
        float left = w / 2 - 1.5f * s, top = h / 2 - s / 2;
        touch(stickerView, left + s, top); // its flip handle (right-top corner)
        touch(stickerView, w / 2 + s / 3, h / 2); // select the yellow one
        touch(stickerView, w / 2 - s / 2, top); // its delete handle (left-top corner)

        // Done must finish with RESULT_OK and return the saved picture's path together with the
        // same position, 2.
        tap(view(R.id.frame_done));
        waitFor(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("position", -1));
        Bitmap png = BitmapFactory.decodeFile(result.getStringExtra("path"));
        assertNotNull(png);
        // The PNG is as wide as the sticker view, so sticker-view coordinates are used directly as
        // PNG pixels.
        assertEquals((int) w, png.getWidth());
        int cyan = 0xFF00BCD4;
        // flipped: the cyan half is now the lower-right one
        assertColor(cyan, png.getPixel((int) (left + 0.85f * s), (int) (top + 0.75f * s)));
        // Inside the moved sticker, the point 0.15s across and 0.75s down shows the photo. This
        // proves the sticker was flipped, not only moved.
        assertColor(PHOTO, png.getPixel((int) (left + 0.15f * s), (int) (top + 0.75f * s)));
        // the yellow one is gone: only the photo in the middle
        assertColor(PHOTO, png.getPixel((int) (w / 2 - s / 4), (int) (h / 2 + s / 4)));

        // the grid shows the edited picture in that cell
        shadowOf(arrange).receiveResult(edit.intent, Activity.RESULT_OK, result);
        // Cell 2 of the grid must come to show a bitmap that holds cyan somewhere.
        waitFor(() -> {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(2);
            Drawable d = cell == null ? null : ((ImageView) cell.itemView.findViewById(R.id.iv_image)).getDrawable();
            return d instanceof BitmapDrawable && holds(((BitmapDrawable) d).getBitmap(), cyan);
        });
    }

    /**
     * Samples every fourth pixel in each direction. Any area of the colour at least 4 by 4 pixels
     * is sure to contain a sampled point.
     */
    private static boolean holds(Bitmap b, int colour) {
        for (int y = 0; y < b.getHeight(); y += 4) {
            for (int x = 0; x < b.getWidth(); x += 4) {
                if (near(colour, b.getPixel(x, y))) return true;
            }
        }
        return false;
    }

    @Test
    public void sprayTwiceUndoOnceLeavesOneStamp() throws Exception {
        start();
        tap(view(R.id.iv_text_size));
        tapRow((RecyclerView) view(R.id.rv_spray), 0, 0); // orange square
        View drawing = view(R.id.drawing_view);
        // Two taps stamp twice, and the single undo must remove only the later stamp at (300,200),
        // keeping the one at (100,100).
        touch(drawing, 100, 100);
        touch(drawing, 300, 200);
        tap(view(R.id.iv_spray_undo));
        // The whole panel is drawn, so the check sees the stamps together with the photo under
        // them.
        Bitmap frame = shot(view(R.id.relative_main_panel));
        assertColor(0xFFFF5722, frame.getPixel(100, 100));
        assertColor(PHOTO, frame.getPixel(300, 200));
    }

    @Test
    public void brushStrokeInDialogColourAndSizeThenUndo() throws Exception {
        start();
        tap(view(R.id.iv_brush));
        tap(view(R.id.iv_color));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View picker = dialog.findViewById(R.id.picker);
        View svBar = dialog.findViewById(R.id.svbar);
        assertTrue(picker.getWidth() > 0);
        // blue on the hue ring (240 degrees, clockwise from the right), full colour on the bar
        float r = picker.getWidth() * 0.45f;
        double a = Math.toRadians(240);
        // On screen, y points down, so at 240 degrees cos is -0.5 and sin is about -0.87. The tap
        // lands up and to the left of the centre, 45% of the picker's width away from it.
        tapView(picker, picker.getWidth() / 2f + (float) (r * Math.cos(a)), picker.getHeight() / 2f + (float) (r * Math.sin(a)));
        tapView(svBar, svBar.getWidth() / 2f, svBar.getHeight() / 2f);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ((SeekBar) view(R.id.sb_size)).setProgress(30); // 35 px wide

        View drawing = view(R.id.drawing_view);
        // A horizontal stroke at y=150 from x=60 to 340. With a brush about 35 px wide, half is
        // 17.5, so y=164 lies inside the stroke and y=190 outside it.
        touch(drawing, 60, 150, 200, 150, 340, 150);
        Bitmap frame = shot(view(R.id.relative_main_panel));
        assertColor(Color.BLUE, frame.getPixel(200, 150));
        assertColor(Color.BLUE, frame.getPixel(200, 164));
        assertColor(PHOTO, frame.getPixel(200, 190));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Undo is clicked directly after 150 ms of looper time, without the 600 ms idle that tap
        // adds.
        view(R.id.iv_undo).performClick();
        assertColor(PHOTO, shot(view(R.id.relative_main_panel)).getPixel(200, 150));
    }

    /**
     * Sends DOWN and then UP at the same instant straight to v, in v's own coordinates, unlike
     * touch, which goes through the window.
     */
    private static void tapView(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void backWithBrushBarOpenClosesTheBar() throws Exception {
        start();
        tap(view(R.id.iv_brush));
        // The first back only closes the brush bar and brings back the main bottom bar. The second
        // back finishes with RESULT_CANCELED.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.linear_bottom_brush).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.linear_bottom_layout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void saveThatCannotWriteReportsFailureAndStays() throws Exception {
        // a plain file where the edited-photos folder goes: nothing can be written there
        File blocker = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), ".edited");
        // deleteTree removes any folder left from an earlier run so that createNewFile can put a
        // plain file there. The finally block removes that file again for later tests.
        deleteTree(blocker);
        assertTrue(blocker.createNewFile());
        try {
            start();
            tap(view(R.id.frame_done));
            waitFor(() -> "Operation Failed..".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, the editor stays open.
            assertFalse(activity.isFinishing());
        } finally {
            blocker.delete();
        }
    }

    @Test
    public void unreadablePhotoClosesTheEditor() {
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        // Nothing creates gone.jpg. The editor is expected to finish without a photo ever showing,
        // so there is no wait for a drawable.
        activity = Robolectric.buildActivity(EditImageActivity.class, new Intent().putExtra("path", gone.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("Operation Failed..", ShadowToast.getTextOfLatestToast());
    }

    private static void deleteTree(File f) {
        // Children go before their directory, because File.delete fails on a non-empty directory.
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }
}
