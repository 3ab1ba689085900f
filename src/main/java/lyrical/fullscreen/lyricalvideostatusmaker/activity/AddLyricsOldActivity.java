/*
 * Walks the user through up to six photo steps, positions 0 to 5, from Constant.selectedList. For
 * each step, LoadImages compresses the photo on a worker thread and shows it with a scaled,
 * blurred copy behind it. It then chains to LoadLyrics, which draws the comma-separated lyric at
 * the same index of Constant.lyrics as one bitmap and overlays it at a corner that depends on the
 * position. The isRunning flag is raised when a load is created and cleared only when its lyric
 * overlay is added, and every click handler ignores taps in between. Stickers from the assets
 * folder can be added to the StickerView, and the Done button advances to the next step.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.StickerAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.BitmapStickerIcon;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.DeleteIconEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.FlipHorizontallyEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.Sticker;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.StickerView;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.ZoomIconEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.BitmapHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FastBlur;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.TouchImage;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class AddLyricsOldActivity extends Activity {

    Context mContext;
    private ImageView ivBack, ivDone, ivImage, ivImageBlur;
    private TextView tvTitle;
    private FrameLayout frameSave;
    private ImageView ivRotate;
    private ImageView ivSticker, ivSize;
    private ProgressBar progress_bar;
    /**
     * Index of the current step. Done increments it, and a new load starts only while it is below
     * 6.
     */
    private int position = 0;
    /**
     * Summed size of the lyric canvas. LoadLyrics resets and rebuilds these on each run.
     */
    private int total_height = 0, total_width = 0;
    private RecyclerView recyclerSticker;
    private StickerAdapter stickerAdapter;
    /**
     * Running total of rotate taps in degrees. Each tap rotates the original bitmap by the whole
     * total, so the third tap draws it turned 270 degrees.
     */
    private int rotaion = 0;
    private StickerView sticker_view;
    private String TAG = "STiCKER_VIEW";
    /**
     * Asset paths of the stickers. An adapter position indexes straight into this list.
     */
    private ArrayList<String> stickers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lyrics_old);

        // mContext must be set before xml(), because xml() passes it to Ui.setHeight.
        mContext = this;
        xml();

        setUpStickerView();
        click();

        // Starts the first step. Its constructor sets isRunning, which blocks clicks until the
        // lyric overlay is shown.
        new LoadImages(position).execute();


        stickers = AssetsHelper.listOfFiles(mContext, "stickers");
        stickerAdapter = new StickerAdapter(mContext, stickers, new RVClickListener1() {
            @Override
            public void onItemClick(int position) {
                String path = stickers.get(position);
                // Adds the chosen sticker, then hides the picker so it closes after one pick.
                DoMasking(path);
                recyclerSticker.setVisibility(View.GONE);
            }
        });
        recyclerSticker.setAdapter(stickerAdapter);
    }


    /**
     * Loads the asset bitmap at path and wraps it in a BitmapStickerIcon anchored at LEFT_BOTTOM.
     * It then hands the icon to the sticker view as a new sticker.
     */
    public void DoMasking(String path) {
        Bitmap mask = AssetsHelper.getBitmap(mContext, path);
        Drawable drawable = new BitmapDrawable(getResources(), mask);
        BitmapStickerIcon sticker = new BitmapStickerIcon(drawable, BitmapStickerIcon.LEFT_BOTTOM);

        sticker_view.addSticker(sticker);
    }

    /**
     * Starts as true, so every tap is ignored until the first LoadLyrics finishes.
     */
    boolean isRunning = true;

    private void click() {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isRunning) return;

                // Tapping the photo or its blurred backdrop toggles the sticker view's lock.
                sticker_view.setLocked(!sticker_view.isLocked());


            }
        });
        ivImageBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) return;

                sticker_view.setLocked(!sticker_view.isLocked());

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) return;
                // selectedList is static and shared, so it is emptied before leaving.
                Constant.selectedList.clear();
                onBackPressed();
            }
        });
        ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) return;
                if (recyclerSticker.getVisibility() == View.VISIBLE) {
                    recyclerSticker.setVisibility(View.GONE);
                } else {
                    recyclerSticker.setVisibility(View.VISIBLE);
                }
            }
        });
        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) return;
                rotaion = rotaion + 90;
                // Both images are rotated from the stored unrotated bitmaps, so the sharp photo
                // and its backdrop stay aligned.
                Glide.with(mContext).load(RotateBitmap(bitmap, rotaion)).into(ivImage);
                Glide.with(mContext).load(RotateBitmap(blurBitmap, rotaion)).into(ivImageBlur);
            }
        });
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRunning) return;
                // For example, going from 4 to 5 loads the sixth photo and swaps in the tick icon.
                // Going from 5 to 6 or beyond only shows the toast.
                position = position + 1;
                if (position < 6) {
                    new LoadImages(position).execute();

                    if (position == 5) ivDone.setImageResource(R.drawable.ic_tick_unpress);
                } else {
                    Toast.makeText(mContext, "DONE", Toast.LENGTH_SHORT).show();
                }
                // Clears the stickers and the old lyric overlays. The new overlay arrives later
                // from the asynchronous LoadLyrics, so this loop does not remove it.
                sticker_view.removeAllStickers();

                for (int i = 0; i < frameSave.getChildCount(); i++) {
                    if (frameSave.getChildAt(i) instanceof TouchImage) {
                        frameSave.removeView(frameSave.getChildAt(i));
                    }
                }
            }
        });
    }

    /**
     * Builds a new bitmap of source rotated through a Matrix, with filtering on. A 90 degree turn
     * swaps width and height. source must be non-null.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void xml() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        ivImageBlur = (ImageView) findViewById(R.id.iv_image_blur);
        frameSave = (FrameLayout) findViewById(R.id.frame_save);
        ivRotate = (ImageView) findViewById(R.id.iv_rotate);
        ivSticker = (ImageView) findViewById(R.id.iv_sticker);
        ivSize = (ImageView) findViewById(R.id.iv_size);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        recyclerSticker = (RecyclerView) findViewById(R.id.recyclerSticker);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerSticker.setLayoutManager(horizontalLayoutManagaer);
        // Gives the horizontal sticker picker a height of 165 through Ui.setHeight.
        Ui.setHeight(mContext, recyclerSticker, 165);

    }


    private void setUpStickerView() {

        sticker_view = (StickerView) findViewById(R.id.sticker_view);


        // Sets up corner icons for delete, scale and flip, each tied to the event that handles it.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_close), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_scale), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_flip), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());


        sticker_view.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        sticker_view.setBackgroundColor(Color.WHITE);
        sticker_view.setLocked(false);
        // Starts unlocked and constrained. Tapping the photo toggles the lock later.
        sticker_view.setConstrained(true);

        // Every callback only logs under TAG.
        sticker_view.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }


        });

    }

    /**
     * Written by LoadImages on the worker thread. They are read on the UI thread in onPostExecute
     * and by the rotate handler. bitmap is the compressed photo, and blurBitmap is the 1080 by
     * 1920 blurred copy.
     */
    Bitmap bitmap;
    Bitmap blurBitmap;

    public class LoadImages extends AsyncTask<Void, Void, Void> {

        int position;

        public LoadImages(int position) {
            // isRunning is raised here, synchronously, so taps are blocked before the task even
            // starts.
            this.position = position;
            isRunning = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            String path;

            // Short lists reuse earlier photos for the last three steps. With three photos,
            // positions 3, 4 and 5 read indexes 0, 1 and 2. With four photos, position 3 reads
            // index 3, but 4 and 5 read indexes 1 and 2.
            if (Constant.selectedList.size() < 4 && position == 3) {
                path = Constant.selectedList.get(0);
            } else if (Constant.selectedList.size() < 5 && position == 4) {
                path = Constant.selectedList.get(1);
            } else if (Constant.selectedList.size() < 6 && position == 5) {
                path = Constant.selectedList.get(2);
            } else {
                path = Constant.selectedList.get(position);
            }

            try {
                bitmap = new Compressor(mContext).compressToBitmap(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                // No bitmap tells onPostExecute that the photo could not be read.
                bitmap = null;
                return null;
            }
            // The photo is stretched to a fixed 1080 by 1920 whatever its aspect ratio. Only that
            // copy is blurred, with radius 30.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1080, 1920, true);
            blurBitmap = FastBlur.doBlur(scaledBitmap, 30, true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A photo that cannot be read closes the screen instead of showing another one.
            if (bitmap == null) {
                Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            Glide.with(mContext).
                    load(bitmap)
                    .into(ivImage);

            Glide.with(mContext).
                    load(blurBitmap)
                    .into(ivImageBlur);

            // Chaining here means the lyric is drawn only after the photo is shown. LoadLyrics is
            // also what clears isRunning.
            new LoadLyrics(position).execute();

        }
    }


    /**
     * Renders the lyric for this position as a column of text images and adds it to frameSave as a
     * movable TouchImage.
     */
    public class LoadLyrics extends AsyncTask<Void, Void, Void> {

        int position;
        /**
         * Assigned when the loop reaches the last lyric line.
         */
        Bitmap borderedBitmap;

        public LoadLyrics(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Typeface tf = Typeface.createFromAsset(getAssets(), "app_font/Montserrat-Regular.otf");
            // Each comma-separated piece becomes one line. For example, "a,b" gives two stacked
            // lines.
            final String[] LyricsArryay = Constant.lyrics.get(position).split(",");
            LinearLayout linearLayout = new LinearLayout(mContext);
            // Sets the alignment of lines within the column. Positions 1 and 3 align right, 4 and
            // 5 centre, and 0 and 2 keep the default.
            if (position == 1) {
                linearLayout.setGravity(Gravity.RIGHT);
            } else if (position == 3) {
                linearLayout.setGravity(Gravity.RIGHT);

            } else if (position == 4) {
                linearLayout.setGravity(Gravity.CENTER);

            } else if (position == 5) {
                linearLayout.setGravity(Gravity.CENTER);

            }

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // These are fields, so they are reset before summing this lyric's lines.
            total_width = 0;
            total_height = 0;

            for (int j = 0; j < LyricsArryay.length; j++) {

                final ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                imageViewLayout.topMargin = 10;

                imageView.setLayoutParams(imageViewLayout);

                // Each line is padded with a space on both sides and drawn white at size 60 in the
                // app font.
                Bitmap lineBitmap = BitmapHelper.textAsBitmap(" " + LyricsArryay[j] + " ", 60f, Color.WHITE, 0, 0, tf);
                imageView.setImageBitmap(lineBitmap);
                // The width adds every line's width, not the widest one, so the canvas is
                // oversized and the transparent margin is cropped afterwards.
                total_width = total_width + lineBitmap.getWidth();
                // Each line adds its height plus 10, matching its top margin. Three 70-pixel lines
                // give 240.
                total_height = total_height + lineBitmap.getHeight() + 10;
                linearLayout.addView(imageView);


                if (j == LyricsArryay.length - 1) {
                    // After the last line, the column is drawn at the summed size, cropped of
                    // transparent margins, then given a 25-pixel border.
                    Bitmap lyricsBitmap = BitmapHelper.CropBitmapTransparency(BitmapHelper.getBitmap3(linearLayout, total_width, total_height));
                    borderedBitmap = BitmapHelper.addBorder(lyricsBitmap, 25);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            TouchImage touchImage = new TouchImage(mContext);

            // The overlay is sized exactly to the bordered bitmap. Position 0 sets no gravity and
            // keeps the FrameLayout default.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(borderedBitmap.getWidth(), borderedBitmap.getHeight());
            if (position == 1) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            } else if (position == 2) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else if (position == 3) {
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            } else if (position == 4) {
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else if (position == 5) {
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            touchImage.setImageBitmap(borderedBitmap);
            touchImage.setLayoutParams(layoutParams);
            // Added to frameSave, which the Done handler later scans for TouchImage children to
            // remove.
            frameSave.addView(touchImage);
            progress_bar.setVisibility(View.GONE);
            // This is the only place isRunning is cleared, so taps resume only once the overlay is
            // shown.
            isRunning = false;
        }
    }


}
