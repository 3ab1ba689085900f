/*
 * Drives the photo flow under Robolectric. It answers the home screen's song and photo pickers
 * with made-up results, then works the arrange grid, the crop screen and the editor handoff with
 * taps, drags and activity results. Each photo is a solid-colour JPEG, so a cell or preview is
 * identified by the nearest test colour at its centre. waitFor gives asynchronous image loads time
 * to finish. Constant.selectedList carries the chosen paths between screens and is static. Glide
 * is torn down around each test.
 */
package lyrical.fullscreen.lyricalvideostatusmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.galnenia.dragrecyclerview.DragRecyclerView;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.CropActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.EditImageActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.ImageArrangeActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.VideoMakerActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.SampleEntity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

/** Picking photos on the home screen, arranging them in the drag grid, cropping one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTest {

    /**
     * Colour index i stands for photo i in the assertions; index 4 is used only for edited
     * pictures.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};

    /**
     * Each test writes its JPEGs here, and JUnit deletes them afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Glide is process-wide: none of another test's screens is left in it. */
    @Before
    @After
    public void releaseGlide() {
        Glide.tearDown();
    }

    @Test
    public void fourPhotosAreArrangedByDragAndPassedOnInTheNewOrder() {
        List<Uri> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // what a gallery returns: content Uris with no file path behind them
            File photo = jpeg("photo" + i + ".jpg", COLOURS[i], 320, 320);
            Uri uri = Uri.parse("content://gallery.test/images/" + i);
            // The supplier opens a new stream on each read of this Uri, so the app can read the
            // picture more than once.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> open(photo));
            picked.add(uri);
        }
        Intent arrange = pickOnHomeScreen(picked);
        assertEquals(ImageArrangeActivity.class.getName(), arrange.getComponent().getClassName());
        // Content Uris carry no file path, so the home screen must have turned each pick into a
        // readable file path in the shared list.
        for (String path : Constant.selectedList) {
            assertTrue(new File(path).canRead());
        }

        ImageArrangeActivity activity = Robolectric.buildActivity(ImageArrangeActivity.class, arrange).setup().get();
        DragRecyclerView grid = activity.findViewById(R.id.drv);
        assertCells(grid, 0, 1, 2, 3);

        // Dragging the last cell onto the first shifts the others right: 0,1,2,3 becomes 3,0,1,2.
        drag(grid, 3, 0);
        assertCells(grid, 3, 0, 1, 2);
        // A snapshot taken before Done. The next assertion needs Done to rewrite
        // Constant.selectedList in the grid's new order.
        List<String> before = new ArrayList<>(Constant.selectedList);
        tap(activity.findViewById(R.id.frame_done));

        assertEquals(Arrays.asList(before.get(3), before.get(0), before.get(1), before.get(2)), Constant.selectedList);
        assertEquals(VideoMakerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoPhotosOnlyGiveAToast() {
        // Two photos are not enough. Nothing starts, and the pick_photos_count text is toasted.
        Intent next = pickOnHomeScreen(Arrays.asList(
                Uri.fromFile(jpeg("a.jpg", Color.RED, 64, 64)), Uri.fromFile(jpeg("b.jpg", Color.GREEN, 64, 64))));
        assertNull(next);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pick_photos_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedPhotoIsCroppedTo9By16ThenSentToTheEditorAndTheEditComesBack() {
        // Three 360x320 photos, coloured red, green and blue in grid order.
        ImageArrangeActivity arrange = arrangeThreePhotos();
        DragRecyclerView grid = arrange.findViewById(R.id.drv);
        // Tapping a cell asks for a crop with request code 101. Its result is fed back later
        // through receiveResult.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        ShadowActivity.IntentForResult crop = shadowOf(arrange).getNextStartedActivityForResult();
        assertEquals(101, crop.requestCode);
        String photo = Constant.selectedList.get(1);

        // Skip gives the photo back as it is
        CropActivity skipped = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        tap(skipped.findViewById(R.id.frame_skip));
        assertEquals(Activity.RESULT_OK, shadowOf(skipped).getResultCode());
        assertEquals(photo, shadowOf(skipped).getResultIntent().getStringExtra("path"));

        // A second crop screen on the same request, because the skipped one has finished.
        CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        View cropView = cropping.findViewById(R.id.cropImageView);
        // The crop view draws the green photo (index 1) only once it has loaded, so the test polls
        // its centre pixel.
        waitFor(() -> nearest(centrePixel(cropView)) == 1);
        // Portrait is 9:16. From the 360x320 photo it keeps the full height 320, and the width
        // becomes 320*9/16 = 180, which is the 180x320 checked below.
        tap(cropping.findViewById(R.id.btn_Portrait));
        tap(cropping.findViewById(R.id.frame_done));
        waitFor(cropping::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        Intent cropped = shadowOf(cropping).getResultIntent();
        String croppedPath = cropped.getStringExtra("path");
        assertEquals(AppHelper.getHideOutputPath2(cropping) + "/imagecrop1.jpg", croppedPath);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding reads the JPEG's size without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(open(new File(croppedPath)), null, size);
        assertEquals(180, size.outWidth);
        assertEquals(320, size.outHeight);

        // Returning the crop result makes the arrange screen open the editor, with request 159, on
        // the cropped file.
        shadowOf(arrange).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        ShadowActivity.IntentForResult edit = shadowOf(arrange).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(159, edit.requestCode);
        assertEquals(croppedPath, edit.intent.getStringExtra("path"));

        // The edit result names cell 1 and brings a magenta picture (index 4), so the grid reads
        // 0,4,2.
        File edited = jpeg("edited.jpg", COLOURS[4], 180, 320);
        shadowOf(arrange).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", edited.getPath()).putExtra("position", 1));
        assertCells(grid, 0, 4, 2);
    }

    @Test
    public void anEditedCellKeepsItsOwnDropFlag() throws Exception {
        ImageArrangeActivity arrange = arrangeThreePhotos();
        // Reads the private cell list by reflection, to switch off one cell's drag flag directly.
        java.lang.reflect.Field field = ImageArrangeActivity.class.getDeclaredField("data");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<SampleEntity> cells = (List<SampleEntity>) field.get(arrange);
        cells.get(2).setDragEnable(false);

        tap(((DragRecyclerView) arrange.findViewById(R.id.drv)).findViewHolderForAdapterPosition(2).itemView);
        Intent crop = shadowOf(arrange).getNextStartedActivityForResult().intent;
        // Echoes the crop request back as its own result, with no crop screen in between.
        shadowOf(arrange).receiveResult(crop, Activity.RESULT_OK, crop);
        shadowOf(arrange).receiveResult(shadowOf(arrange).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", jpeg("edited.jpg", COLOURS[4], 90, 160).getPath()).putExtra("position", 2));

        // After the crop and edit round trip, cell 2 must still refuse drags yet still accept
        // drops.
        assertFalse(cells.get(2).isDragEnable());
        assertTrue(cells.get(2).isDropEnable());
    }

    // ---- the screens, as a user works them

    /** Song chosen on the home screen, then these photos picked; returns the screen started next, if any. */
    private Intent pickOnHomeScreen(List<Uri> photos) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_make_video).performClick();
        ShadowActivity.IntentForResult song = shadowOf(home).getNextStartedActivityForResult();
        // The song result carries no data. An OK alone must make the home screen open the photo
        // picker next.
        shadowOf(home).receiveResult(song.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Several picks come back as ClipData. The first Uri creates the clip and the rest are
        // added as items, so photos must not be empty.
        ClipData clip = ClipData.newRawUri("photos", photos.get(0));
        for (Uri uri : photos.subList(1, photos.size())) {
            clip.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // getNextStartedActivity removes each intent it returns. Looping until null empties the
        // queue before the photo result arrives.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only what the picked photos start is looked at
        }
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();
        // null when the picked photos start no screen.
        return shadowOf(home).getNextStartedActivity();
    }

    private ImageArrangeActivity arrangeThreePhotos() {
        // Skips the home screen by filling the shared list directly. The list is cleared first
        // because it is static and outlives tests.
        Constant.selectedList.clear();
        for (int i = 0; i < 3; i++) {
            Constant.selectedList.add(jpeg("photo" + i + ".jpg", COLOURS[i], 360, 320).getPath());
        }
        return Robolectric.buildActivity(ImageArrangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageArrangeActivity.class)).setup().get();
    }

    /** Long-presses the cell at from, drags it just past the left of the cell at to and lets go. */
    private static void drag(DragRecyclerView grid, int from, int to) {
        View start = grid.findViewHolderForAdapterPosition(from).itemView;
        View end = grid.findViewHolderForAdapterPosition(to).itemView;
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout lets the long press take effect before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // the first move hands the gesture from the cell to the drag
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        // Moves by the distance between the two cells less 30 px, which leaves the finger 30 px
        // left of the target cell's centre.
        x += end.getLeft() - start.getLeft() - 30;
        y += end.getTop() - start.getTop();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        idle();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A second of main-looper time lets the work posted after the drop run before the grid is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap half a second after the last one (the screens drop quicker taps). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    /** The grid's cells show the photos of these colour indices, in this order. */
    private static void assertCells(DragRecyclerView grid, int... colours) {
        idle();
        // The count is checked first, so a missing or extra cell fails before any pixels are read.
        assertEquals(colours.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < colours.length; i++) {
            final int position = i;
            final int expected = colours[i];
            // Each cell is polled because its image arrives asynchronously. A cell with no holder
            // or no bitmap yet just keeps the wait going.
            waitFor(() -> {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                Drawable d = holder == null ? null : ((ImageView) holder.itemView.findViewById(R.id.iv_image)).getDrawable();
                return d instanceof BitmapDrawable && nearest(centre(((BitmapDrawable) d).getBitmap())) == expected;
            });
        }
    }

    // ---- helpers

    private File jpeg(String name, int colour, int width, int height) {
        return TestMedia.photo(new File(folder.getRoot(), name), colour, width, height);
    }

    private static FileInputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Wrapped as unchecked so open can be called from the input-stream supplier lambda.
            throw new UncheckedIOException(e);
        }
    }

    private static int centrePixel(View view) {
        // An unmeasured view has nothing to draw. 0 is a fully transparent pixel, which nearest
        // maps to -1.
        if (view.getWidth() == 0) {
            return 0;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return centre(shot);
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Index of the test colour closest to this pixel, -1 for a transparent one. */
    private static int nearest(int pixel) {
        // -1 stays the answer when the loop never runs.
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        // The alpha test sits in the loop condition, so a pixel with alpha 128 or less never
        // enters the loop and returns -1.
        for (int i = 0; i < COLOURS.length && Color.alpha(pixel) > 128; i++) {
            // Sum of the RGB differences. A pixel (250,10,10) scores 5+10+10=25 against red and
            // 5+245+10=260 against yellow, so it maps to index 0.
            int d = Math.abs(Color.red(pixel) - Color.red(COLOURS[i])) + Math.abs(Color.green(pixel) - Color.green(COLOURS[i]))
                    + Math.abs(Color.blue(pixel) - Color.blue(COLOURS[i]));
            // Strict less-than keeps the earlier colour on a tie.
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread and the workers run until the condition holds (at most 10 s). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // The limit is 10 s of real time. The assertion fails the test once it has passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs the main looper, then sleeps 10 ms so that background threads can
            // post their results.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
