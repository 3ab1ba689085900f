/*
 * Lets the user edit one picture, loaded from the "path" extra, by applying colour filters,
 * placing stickers, spraying bitmap stamps and drawing brush lines, and then saves the composed
 * result as a PNG. The picture is compressed into the bitmap field and then, after the first
 * layout pass, scaled to fit linear_container. Glide then shows it in imgBackMain, and the overlay
 * views are resized to match the image. A bottom bar switches between the filter strip, the
 * sticker strip and the spray and brush panels, which all share one set of mode flags and one
 * debounce timestamp. On Done, SaveTask captures frame_save into a bitmap, writes it off the main
 * thread, and returns the file path and the incoming position as the activity result, after an
 * interstitial ad when one has loaded.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.Filters.BitmapUtils;
import lyrical.fullscreen.lyricalvideostatusmaker.Filters.ThumbnailsAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.SprayAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.StickerAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.colordialog.ColorDialog;
import lyrical.fullscreen.lyricalvideostatusmaker.paint.DrawingView;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.BitmapStickerIcon;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.DeleteIconEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.FlipHorizontallyEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.Sticker;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.StickerView;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.ZoomIconEvent;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.BitmapHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class EditImageActivity extends Activity {

    private ImageView ivBack, ivDone, iv_sticker_select, iv_filters_select, imgBackMain;
    private TextView tvTitle;
    private FrameLayout frameBack, frameDone;
    private RecyclerView rvStickers, recyclerFilters;
    private RelativeLayout relative_stickers, relative_filters;
    /**
     * Static, so these two flags outlive any single instance and can be read without a reference
     * to the activity; every panel switch below rewrites both of them.
     */
    public static boolean isSelectSpray, isSelectBrush;
    private FrameLayout frame_save;
    private LinearLayout linarBottom, linearBottomSpray, linearSprayTop;
    private ImageView ivSpray, ivStickers, ivFilters, ivBrush, ivSprayRedo, ivSprayUndo,
            ivSprayBack, ivRedo, ivUndo, ivBrushColor, ivBrushBack, ivMinus, ivPlus;
    private RecyclerView rvSpray;
    private LinearLayout linearBottomBrush, linear_brush_1, linear_brush_2;
    private RelativeLayout relativeTop;
    private Context mContext;
    private LinearLayout linear_bottom;
    RelativeLayout linear_container;
    private SeekBar sbSize;
    /**
     * STROKE_SIZE is only the start value; the seek bar later overwrites it with MIN_STROKE_SIZE +
     * progress, so with a maximum of 50 the brush width ranges from 5 to 55.
     */
    private int MIN_STROKE_SIZE = 5, MAX_STROKE_SIZE = 50, STROKE_SIZE = 5;
    /**
     * The brush starts red, but the colour dialog always opens on image_default_color (black),
     * because the colour the user picks is passed to the drawing view and never stored back here.
     */
    static int image_default_brush_color = Color.RED, image_default_color = Color.BLACK;
    static int default_color = Color.BLACK, font = 1;
    private ArrayList<String> sticker_list;
    private ArrayList<String> spray_list;
    private StickerAdapter stickerAdapter;
    private SprayAdapter sprayAdapter;
    private ProgressBar progressBar;
    /**
     * Working copy of the picture. It is replaced once by the container-fitted copy after layout,
     * and each filter is applied to a fresh copy of it, so filters never stack on one another.
     */
    private Bitmap bitmap;
    private DrawingView mDrawingView;
    static String writeText;
    private boolean isSelectText = false, isSelectStickers = false, isSelectFilters = false;
    private int position;
    private StickerView sticker_view;
    private String TAG = "STICKERSSS";
    private int rotaion = 0;


    /**
     * Loaded once in onCreate and shown only where isAdLoaded() is true, so leaving or saving
     * works the same way when no ad has arrived.
     */
    private InterstitialAd interstitialAd;

    private void initFulScreenAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
    }

    //Filters
    private ThumbnailsAdapter mAdapter;
    /**
     * The same list instance is held by mAdapter, so it is only cleared and refilled in place, and
     * only on the UI thread.
     */
    private ArrayList<ThumbnailItem> thumbnailItemList;
    /**
     * One timestamp is shared by every debounced tap in the activity: filter picks, sticker and
     * spray picks, panel buttons and Done. A tap on one control therefore also blocks a different
     * control for the gap that control checks.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.activity_edit_image);
        mContext = this;
        initFulScreenAd();

        // Asset paths under the "stickers" and "spray" folders; the adapters index into these same
        // lists when an item is tapped.
        sticker_list = AssetsHelper.listOfFiles(mContext, "stickers");
        spray_list = AssetsHelper.listOfFiles(mContext, "spray");
        // A missing "position" extra defaults to 0, and the value is only echoed back in the save
        // result.
        String path = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position", 0);

        try {
            // A missing "path" extra gives new File(null), which throws NullPointerException; that
            // lands in the catch below, just like a failed compression.
            bitmap = new Compressor(mContext).compressToBitmap(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            // Without the picture there is nothing to edit, so the editor closes.
            Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: ui() binds every view field, and the methods after it dereference those
        // fields. setAdapter also needs sticker_view from setUpStickerView and mDrawingView from
        // ui().
        ui();
        setUpStickerView();
        uiDesign();
        myclickListener();
        setAdapter();

        thumbnailItemList = new ArrayList<>();
        // Tapping a thumbnail filters the whole working bitmap, not the thumbnail, and shows the
        // result in imgBackMain.
        mAdapter = new ThumbnailsAdapter(mContext, thumbnailItemList, new ThumbnailsAdapter.ThumbnailsAdapterListener() {
            @Override
            public void onFilterSelected(final Filter filter) {

                // Taps less than 500 ms after the last debounced tap are dropped. For example, a
                // tap at 10,000 ms followed by one at 10,300 ms is ignored, while one at 10,600 ms
                // is processed and becomes the new reference.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The copy is mutable ARGB_8888, so the filter never alters the field itself;
                    // picking a second filter starts again from the unfiltered picture.
                    Bitmap filtered = filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                    Glide.with(mContext).load(filtered)
                            .into(imgBackMain);
                }

            }
        });
        recyclerFilters.setAdapter(mAdapter);

        // Only exceptions thrown while starting the worker thread land here; failures inside the
        // thread are handled in prepareThumbnail.
        try {
            prepareThumbnail();
        } catch (Exception e) {
        }

        // Measured sizes are zero until the first layout, so fitting the image has to wait for
        // this callback.
        linear_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the bitmap is scaled exactly once; later
                // layout passes would otherwise shrink or re-fit it again.
                linear_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int containerWidth = linear_container.getMeasuredWidth();
                int containerHeight = linear_container.getMeasuredHeight();

                // The image is fitted to the full container width and height. Note the argument
                // order of scaleBitmapAndKeepRation: height comes before width.
                // This replaces the field, so filters chosen after this point work on the scaled
                // bitmap.
                bitmap = scaleBitmapAndKeepRation(bitmap, containerHeight, containerWidth);
                // The listener below only hooks in extra work; Glide still performs the normal
                // load into imgBackMain.
                Glide.with(mContext)
                        .load(bitmap)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The intrinsic sizes are only logged and play no part in sizing
                                // the views.
                                final int w = resource.getIntrinsicWidth();
                                final int h = resource.getIntrinsicHeight();

                                Log.d("JJJJJJJJJJJJJ", "Height: " + h + " Width: " + w);

                                // Match the overlay views to the displayed image size once it is laid out
                                imgBackMain.getViewTreeObserver().addOnPreDrawListener(
                                        new ViewTreeObserver.OnPreDrawListener() {
                                            // Runs just before imgBackMain is next drawn, when its
                                            // measured size reflects the newly loaded image.
                                            // frame_save, the sticker view and the drawing view
                                            // take that size, so stickers and strokes cover
                                            // exactly the picture area that SaveTask later
                                            // captures.
                                            public boolean onPreDraw() {
                                                imgBackMain.getViewTreeObserver().removeOnPreDrawListener(this);
                                                int finalHeight = imgBackMain.getMeasuredHeight();
                                                int finalWidth = imgBackMain.getMeasuredWidth();
                                                frame_save.getLayoutParams().width = finalWidth;
                                                frame_save.getLayoutParams().height = finalHeight;
                                                sticker_view.getLayoutParams().width = finalWidth;
                                                sticker_view.getLayoutParams().height = finalHeight;
                                                mDrawingView.getLayoutParams().width = finalWidth;
                                                mDrawingView.getLayoutParams().height = finalHeight;

                                                // The bitmap dimensions are only logged, alongside
                                                // the view size, for comparison.
                                                int newWidth = bitmap.getWidth();
                                                int newHeight = bitmap.getHeight();

                                                Log.d("JJJJJJJJJJJJJ", "Height: " + finalHeight + " Width: " + finalWidth);
                                                Log.d("JJJJJJJJJJJJJ", "Height: " + newHeight + " Width: " + newWidth);

                                                // Returning true lets the pending draw go ahead.
                                                return true;
                                            }
                                        });
                                // Returning false means the resource was not consumed here, so
                                // Glide still puts the drawable into imgBackMain.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide's default
                                // behaviour.
                                return false;
                            }

                        })
                        .into(imgBackMain);
            }
        });

        // The initial progress is set before the listener is attached, so it does not call
        // setStroke; ui() has already set the matching width of 10.
        sbSize.setMax(MAX_STROKE_SIZE);
        // The starting progress is 5 + 5 = 10. The first user change then maps through
        // MIN_STROKE_SIZE + progress as described above.
        sbSize.setProgress(STROKE_SIZE + MIN_STROKE_SIZE);
        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 20 gives a stroke of 5 + 20 = 25, and progress 0 still
                // gives the minimum of 5.
                STROKE_SIZE = MIN_STROKE_SIZE + progress;
                mDrawingView.setStroke(STROKE_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Scales the whole bitmap uniformly so that it fits inside targetWidth x targetHeight.
     * setRectToRect with CENTER picks the smaller of the two axis ratios, so the aspect ratio is
     * kept. For example, a 1000x2000 source fitted into 1080x1500 uses min(1.08, 0.75) = 0.75 and
     * produces 750x1500. The centring offset does not move pixels, because createBitmap sizes the
     * result from the transformed bounds. The final true requests filtered (smoothed) scaling.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap mBitmap, int targetHeight, int targetWidth) {
        Matrix mMatrix = new Matrix();
        RectF sourceRect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF targetRect = new RectF(0, 0, targetWidth, targetHeight);
        mMatrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), mMatrix, true);
    }


    /**
     * Builds the filter strip from one 165x165 preview of the asset "photo.jpg". The thumbnails
     * are made on a worker thread; the list is filled and the adapter notified on the UI thread.
     */
    public void prepareThumbnail() {
        // Decoding and filtering every thumbnail can be slow, so the whole job runs on a plain
        // background thread.
        Runnable r = new Runnable() {
            public void run() {
                Bitmap mThumbnail = BitmapUtils.getBitmapFromAssets(mContext, "photo.jpg", 165, 165);
                // If the preview asset cannot be decoded, the strip stays empty and the adapter is
                // never notified.
                if (mThumbnail == null)
                    return;
                // ThumbnailsManager keeps its items in static state, so it is cleared first; a
                // second call would otherwise show every filter twice.
                ThumbnailsManager.clearThumbs();
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = mThumbnail;
                // The first item has no filter set, so it stands for the untouched picture.
                thumbnailItem.filterName = "normal";
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(mContext);

                for (Filter filter : filters) {
                    ThumbnailItem filterItem = new ThumbnailItem();
                    // Every item shares the same preview bitmap; processThumbs produces the
                    // filtered images that are returned.
                    filterItem.image = mThumbnail;
                    filterItem.filter = filter;
                    filterItem.filterName = filter.getName();
                    ThumbnailsManager.addThumb(filterItem);
                }
                final List<ThumbnailItem> thumbs = new ArrayList<>();
                try {
                    // If processThumbs throws, the list shown is emptied, and the adapter is
                    // still notified.
                    thumbs.addAll(ThumbnailsManager.processThumbs(mContext));
                } catch (Exception e) {
                }

                // The list the adapter shows is changed and the adapter notified on the main
                // thread, and this Runnable runs on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Returns at once; the strip fills in later, when the runOnUiThread block runs.
        new Thread(r).start();
    }

    /**
     * Sets up the sticker overlay with three corner handles: delete at the top left, zoom at the
     * bottom right and horizontal flip at the top right. Each handle is bound to its event class.
     */
    private void setUpStickerView() {

        sticker_view = findViewById(R.id.sticker_view);

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(EditImageActivity.this,
                        R.drawable.sticker_close),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(EditImageActivity.this,
                        R.drawable.sticker_scale),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat
                .getDrawable(EditImageActivity.this,
                        R.drawable.sticker_flip),
                BitmapStickerIcon.RIGHT_TOP);

        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // Only these three icons are installed, so a sticker offers exactly these three handles.
        sticker_view.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        // The overlay is painted white; in the layout it is sized to the picture in the pre-draw
        // step.
        sticker_view.setBackgroundColor(Color.WHITE);
        sticker_view.setLocked(false);
        sticker_view.setConstrained(true);

        // Every callback only logs, so sticker edits change nothing else in this activity.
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

    private void setAdapter() {

        // Tapping a sticker thumbnail decodes that asset, wraps it in a BitmapStickerIcon anchored
        // LEFT_BOTTOM, and adds it to the overlay.
        stickerAdapter = new StickerAdapter(mContext, sticker_list, new RVClickListener1() {
            @Override
            public void onItemClick(int position) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // This local bitmap hides the activity field, so adding a sticker never
                    // replaces the picture being edited.
                    Bitmap bitmap = AssetsHelper.getBitmap(mContext, sticker_list.get(position));
                    Drawable d = new BitmapDrawable(EditImageActivity.this.getResources(), bitmap);
                    BitmapStickerIcon sticker = new BitmapStickerIcon(d, BitmapStickerIcon.LEFT_BOTTOM);
                    sticker_view.addSticker(sticker);
                }
            }
        });
        rvStickers.setAdapter(stickerAdapter);

        // Tapping a spray item hands its bitmap to the drawing view as the stamp for spraying;
        // nothing is drawn until the user touches the canvas in spray mode.
        sprayAdapter = new SprayAdapter(mContext, spray_list, false, new RVClickListener1() {
            @Override
            public void onItemClick(int position) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    Bitmap bitmap = AssetsHelper.getBitmap(mContext, spray_list.get(position));
                    mDrawingView.setSticker(bitmap);
                }
            }
        });
        rvSpray.setAdapter(sprayAdapter);
    }

    /**
     * Applies fixed sizes and paddings to the toolbars, buttons and strips through the Ui helper.
     * It must run after ui(), because every argument is a view field bound there.
     */
    private void uiDesign() {

        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, frameDone, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setHeightWidth(mContext, ivDone, 75, 55);

        Ui.setHeight(mContext, linarBottom, 155);
        Ui.setHeight(mContext, linear_bottom, 155);
        Ui.setHeightWidth(mContext, ivFilters, 150, 150);
        Ui.setHeightWidth(mContext, ivStickers, 150, 150);
        Ui.setHeightWidth(mContext, ivSpray, 150, 150);
        Ui.setHeightWidth(mContext, ivBrush, 150, 150);


        Ui.setHeight(mContext, linearBottomSpray, 310);
        Ui.setHeight(mContext, linearSprayTop, 135);
        Ui.setHeight(mContext, rvSpray, 155);
        Ui.setPadding(mContext, rvSpray, 20, 20, 0, 0);
        Ui.setHeightWidth(mContext, ivSprayRedo, 100, 120);
        Ui.setHeightWidth(mContext, ivSprayUndo, 100, 120);
        Ui.setHeightWidth(mContext, ivSprayBack, 100, 120);

        Ui.setHeight(mContext, linearBottomBrush, 310);
        Ui.setHeight(mContext, linear_brush_1, 135);
        Ui.setHeight(mContext, linear_brush_2, 155);
        Ui.setHeightWidth(mContext, ivRedo, 100, 120);
        Ui.setHeightWidth(mContext, ivUndo, 100, 120);
        Ui.setHeightWidth(mContext, ivBrushColor, 100, 120);
        Ui.setHeightWidth(mContext, ivBrushBack, 100, 120);

        Ui.setHeightWidth(mContext, ivMinus, 85, 85);
        Ui.setHeightWidth(mContext, ivPlus, 85, 85);

        Ui.setHeightWidth(mContext, iv_sticker_select, 165, 150);
        Ui.setHeightWidth(mContext, iv_filters_select, 165, 150);

        Ui.setHeight(mContext, rvStickers, 135);
        Ui.setHeight(mContext, recyclerFilters, 135);

        Ui.setHeight(mContext, relative_stickers, 163);
        Ui.setHeight(mContext, relative_filters, 163);

        Ui.setPadding(mContext, rvStickers, 10, 15, 15, 0);
        Ui.setPadding(mContext, recyclerFilters, 10, 15, 15, 0);

    }

    /**
     * Wires every button. Panel buttons share the 500 ms debounce, and undo and redo use a shorter
     * 100 ms gap so repeated taps register. Opening the spray or brush panel hides the main bar
     * and both strips, and its back button restores the main bar.
     */
    private void myclickListener() {

        // Leaves spray mode: the main bar returns, all mode flags are cleared, and spray input on
        // the drawing view is turned off.
        ivSprayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    linarBottom.setVisibility(View.VISIBLE);
                    linearBottomSpray.setVisibility(View.GONE);

                    isSelectText = false;
                    isSelectFilters = false;
                    isSelectStickers = false;
                    isSelectSpray = false;
                    isSelectBrush = false;
                    mDrawingView.setSticker(false);
                }
            }
        });

        ivSprayRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gap here is 100 ms, so taps at 1,000 and 1,080 ms count once, while taps at
                // 1,000 and 1,150 ms both undo or redo. The timestamp is still shared with the 500
                // ms buttons.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    mDrawingView.redoSticker();
                }
            }
        });

        ivSprayUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    mDrawingView.undoSticker();
                }
            }
        });

        // Mirror of the spray back button for the brush panel; line drawing is turned off instead
        // of spraying.
        ivBrushBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    linarBottom.setVisibility(View.VISIBLE);
                    linearBottomBrush.setVisibility(View.GONE);

                    isSelectText = false;
                    isSelectFilters = false;
                    isSelectStickers = false;
                    isSelectSpray = false;
                    isSelectBrush = false;
                    mDrawingView.setLine(false);
                }
            }
        });

        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    mDrawingView.undoLine();
                }
            }
        });

        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    mDrawingView.redoLine();
                }
            }
        });

        ivBrushColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The dialog always opens on black, whatever colour the brush currently has.
                    // Only OK changes the brush; cancel leaves it as it was.
                    new ColorDialog(mContext, false, image_default_color, new ColorDialog.OnColorDialogListener() {
                        @Override
                        public void onOk(ColorDialog dialog, int colorNew) {
                            mDrawingView.setColor(colorNew);
                        }

                        @Override
                        public void onCancel(ColorDialog dialog) {
                        }
                    }).show();
                }
            }
        });

        // Toggles the filter strip. Opening it always closes the sticker strip first, so at most
        // one of the two strips is visible.
        ivFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    relative_stickers.setVisibility(View.GONE);
                    iv_sticker_select.setVisibility(View.INVISIBLE);
                    if (relative_filters.getVisibility() == View.GONE) {
                        isSelectText = false;
                        isSelectFilters = true;
                        isSelectStickers = true;
                        isSelectSpray = false;
                        isSelectBrush = false;
                        relative_filters.setVisibility(View.VISIBLE);
                        iv_filters_select.setVisibility(View.VISIBLE);

                    } else {
                        isSelectText = false;
                        isSelectFilters = false;
                        isSelectStickers = false;
                        isSelectSpray = false;
                        isSelectBrush = false;
                        relative_filters.setVisibility(View.GONE);
                        iv_filters_select.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Toggles the sticker strip the same way, first closing the filter strip.
        ivStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    relative_filters.setVisibility(View.GONE);
                    iv_filters_select.setVisibility(View.INVISIBLE);

                    if (relative_stickers.getVisibility() == View.GONE) {
                        isSelectText = false;
                        isSelectFilters = false;
                        isSelectStickers = true;
                        isSelectSpray = false;
                        isSelectBrush = false;
                        relative_stickers.setVisibility(View.VISIBLE);
                        iv_sticker_select.setVisibility(View.VISIBLE);
                    } else {
                        isSelectText = false;
                        isSelectFilters = false;
                        isSelectStickers = false;
                        isSelectSpray = false;
                        isSelectBrush = false;
                        relative_stickers.setVisibility(View.GONE);
                        iv_sticker_select.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Switches the bottom area to the spray panel and turns on spray input on the drawing
        // view. The panel is left through its own back button or the system back key.
        ivSpray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    relative_stickers.setVisibility(View.GONE);
                    relative_filters.setVisibility(View.GONE);
                    iv_sticker_select.setVisibility(View.INVISIBLE);
                    iv_filters_select.setVisibility(View.INVISIBLE);

                    linarBottom.setVisibility(View.GONE);
                    linearBottomSpray.setVisibility(View.VISIBLE);

                    isSelectText = false;
                    isSelectFilters = false;
                    isSelectStickers = false;
                    isSelectSpray = true;
                    isSelectBrush = false;
                    mDrawingView.setSticker(true);
                }
            }
        });

        // Switches to the brush panel and turns on line drawing. Undo, redo and colour then act on
        // lines, not on sprayed stamps.
        ivBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    relative_stickers.setVisibility(View.GONE);
                    relative_filters.setVisibility(View.GONE);
                    iv_sticker_select.setVisibility(View.INVISIBLE);
                    iv_filters_select.setVisibility(View.INVISIBLE);

                    linarBottom.setVisibility(View.GONE);
                    linearBottomBrush.setVisibility(View.VISIBLE);

                    isSelectText = false;
                    isSelectFilters = false;
                    isSelectStickers = false;
                    isSelectSpray = false;
                    isSelectBrush = true;
                    mDrawingView.setLine(true);

                }
            }
        });

        // Tapping the picture or the drawing layer flips the sticker lock with no debounce; the
        // frame_save tap below does the same but is debounced.
        imgBackMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_view.setLocked(!sticker_view.isLocked());
            }
        });

        mDrawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker_view.setLocked(!sticker_view.isLocked());
            }
        });

        frame_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }else {
                    mLastClickTime = SystemClock.elapsedRealtime();

                    sticker_view.setLocked(!sticker_view.isLocked());
                }
            }
        });

        // Starts the save. The 500 ms debounce is the only guard against a second SaveTask if Done
        // is tapped twice.
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    new SaveTask().execute();
                }
            }
        });

        // Routes the toolbar back button through onBackPressed, so an open panel is closed before
        // the activity is left.
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds all view fields and gives the three strips horizontal layouts. It also sets the
     * drawing view's starting colour (red) and width (5 + 5 = 10) before any panel is opened.
     */
    private void ui() {
        relativeTop = findViewById(R.id.relative_top);

        frameBack = findViewById(R.id.frame_back);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        frameDone = findViewById(R.id.frame_done);
        ivDone = findViewById(R.id.iv_done);

        iv_sticker_select = findViewById(R.id.iv_sticker_select);
        iv_filters_select = findViewById(R.id.iv_filters_select);

        imgBackMain = findViewById(R.id.imgBackMain);
        rvStickers = findViewById(R.id.rv_stickers);
        recyclerFilters = findViewById(R.id.recyclerFilters);

        relative_stickers = findViewById(R.id.relative_stickers);
        relative_filters = findViewById(R.id.relative_filters);
        // The field named frame_save is bound to the view with id relative_main_panel; it is the
        // view that SaveTask captures.
        frame_save = findViewById(R.id.relative_main_panel);

        // The spray button is bound to the view with id iv_text_size.
        ivSpray = findViewById(R.id.iv_text_size);
        ivStickers = findViewById(R.id.iv_sticker);
        ivFilters = findViewById(R.id.iv_filters);
        ivBrush = findViewById(R.id.iv_brush);
        sbSize = findViewById(R.id.sb_size);

        linarBottom = findViewById(R.id.linear_bottom_layout);
        linear_container = findViewById(R.id.linear_container);
        linear_bottom = findViewById(R.id.linear_bottom);

        linear_brush_1 = findViewById(R.id.linear_brush_1);
        linear_brush_2 = findViewById(R.id.linear_brush_2);

        progressBar = findViewById(R.id.progressBar);
        mDrawingView = findViewById(R.id.drawing_view);
        mDrawingView.setColor(image_default_brush_color);
        mDrawingView.setStroke(STROKE_SIZE + MIN_STROKE_SIZE);

        linearBottomBrush = findViewById(R.id.linear_bottom_brush);
        ivRedo = findViewById(R.id.iv_redo);
        ivUndo = findViewById(R.id.iv_undo);
        ivBrushColor = findViewById(R.id.iv_color);
        ivBrushBack = findViewById(R.id.iv_brush_back);
        ivMinus = findViewById(R.id.iv_minus);
        sbSize = findViewById(R.id.sb_size);
        ivPlus = findViewById(R.id.iv_plus);

        linearBottomSpray = findViewById(R.id.linear_bottom_spray);
        linearSprayTop = findViewById(R.id.linear_spray_top);

        ivSprayRedo = findViewById(R.id.iv_spray_redo);
        ivSprayUndo = findViewById(R.id.iv_spray_undo);
        ivSprayBack = findViewById(R.id.iv_spray_back);

        rvSpray = findViewById(R.id.rv_spray);

        // Each RecyclerView gets its own manager instance, because a LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager stickersManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvStickers.setLayoutManager(stickersManager);

        LinearLayoutManager sprayManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvSpray.setLayoutManager(sprayManager);

        LinearLayoutManager filtersManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerFilters.setLayoutManager(filtersManager);
    }

    /**
     * Takes a View argument so it can serve as a layout onClick handler; it behaves exactly like
     * the back key.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * Closes one layer per press, checked in this order: brush panel, sticker strip, spray panel.
     * Only when none of them is open does it leave the activity; an open filter strip does not
     * stop the exit.
     */
    @Override
    public void onBackPressed() {
        if (linearBottomBrush.getVisibility() == View.VISIBLE) {
            linarBottom.setVisibility(View.VISIBLE);
            linearBottomBrush.setVisibility(View.GONE);

            isSelectText = false;
            isSelectFilters = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            mDrawingView.setLine(false);

        } else if (relative_stickers.getVisibility() == View.VISIBLE) {
            isSelectText = false;
            isSelectFilters = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            relative_stickers.setVisibility(View.GONE);
            iv_sticker_select.setVisibility(View.INVISIBLE);

        } else if (linearBottomSpray.getVisibility() == View.VISIBLE) {

            linarBottom.setVisibility(View.VISIBLE);
            linearBottomSpray.setVisibility(View.GONE);
            isSelectText = false;
            isSelectFilters = false;
            isSelectStickers = false;
            isSelectSpray = false;
            isSelectBrush = false;
            mDrawingView.setSticker(false);

        } else {
            // The listener finishes on dismissal, but finish() below runs straight after show()
            // whether or not an ad was shown.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        EditImageActivity.this.finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }
                });
                interstitialAd.show();
            }
            finish();
        }
    }

    /**
     * Fits bm inside newWidth x newHeight while keeping its aspect ratio; if either bound is zero
     * or negative, bm is returned unchanged.
     */
    public Bitmap resize(Bitmap bm, int newWidth, int newHeight) {
        if (newHeight > 0 && newWidth > 0) {
            float aspectRatio = (float) bm.getWidth() / (float) bm.getHeight();
            int constrainedWidth = newWidth;
            int constrainedHeight = newHeight;

            // If the box is relatively wider than the image, height is the limit; otherwise width
            // is. For example, a 1000x500 image (ratio 2.0) in an 800x800 box gives 1.0 > 2.0 as
            // false, so width limits it and the height becomes 800 / 2.0 = 400, giving 800x400.
            if ((float) constrainedWidth / constrainedHeight > aspectRatio) {
                // height is the constraint
                constrainedWidth = (int) ((float) constrainedHeight * aspectRatio);
            } else {
                // width is the constraint
                constrainedHeight = (int) ((float) constrainedWidth / aspectRatio);
            }

            newWidth = constrainedWidth;
            newHeight = constrainedHeight;

            // "RECREATE" THE NEW BITMAP
            return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        }
        return bm;
    }

    /**
     * Three stages: capture on the main thread, write the file on a worker thread, then report
     * back on the main thread.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * These fields hide the activity's bitmap; the field here holds the captured composite,
         * not the working picture.
         */
        Bitmap bitmap;
        String imaPath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stickers are locked before the capture, so no sticker can be moved while frame_save
            // is being drawn. Views must be drawn on the main thread, so the capture is taken here.
            sticker_view.setLocked(true);
            progressBar.setVisibility(View.VISIBLE);
            // The capture happens here, before any background work, so it records frame_save
            // exactly as shown, with the stickers locked.
            bitmap = BitmapHelper.getBitmap2(frame_save);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The file write runs here and returns true only once the PNG is written;
                // saveImagepng throws when it cannot be.
                String ouputPath = AppHelper.getHideOutputPath(mContext);
                // A millisecond timestamp in the name keeps two saves of different edits from
                // sharing a file name.
                String imageName = AppHelper.getAppName(mContext) + "_" + System.currentTimeMillis() + ".png";
                // imaPath joins the output folder and file name exactly as passed to
                // saveImagepng, so the caller gets the same path the file is written to.
                imaPath = ouputPath + File.separator + imageName;
                BitmapHelper.saveImagepng(mContext, bitmap, ouputPath, imageName);
                return true;
            } catch (Exception e) {
                Log.e("SAVE_ERROR", e.toString());
                // Any failure, including one while building the output path, ends here; imaPath
                // may then still be null, which the isSaved check guards against.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            progressBar.setVisibility(View.GONE);
            // Success requires both the true result and the file actually existing at imaPath.
            if (isSaved && new File(imaPath).exists()) {

                // With an ad loaded, the result is set and the activity finished only when the ad
                // is dismissed; otherwise the else branch returns the same result at once.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Intent intent = new Intent();
                            intent.putExtra("path", imaPath);
                            // Position is the value received in the launching intent, passed back
                            // unchanged next to the new file path.
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("path", imaPath);
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // On failure the editor stays open with the stickers locked, so the user can tap
                // Done again.
                Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
