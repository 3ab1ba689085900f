/*
 * Walks the user through six lyric slides, one picture each. A background task loads the slide's
 * picture from Constant.selectedList and builds a blurred, color-tinted backdrop, then AddLyric2
 * places that slide's lyric lines from Constant.lyrics in a corner chosen by the slide index.
 * Pressing done runs SaveTask, which captures the edited image on the UI thread, writes it as a
 * PNG and stores its path in Constant.selectedList, then moves position on and loads the next
 * slide or, after the sixth, finishes with RESULT_OK. The shared fields position, bitmap,
 * blurBitmap and isRunning tie the two tasks together, and every click handler ignores taps while
 * isRunning is set or within 500 ms of the last accepted tap. Leaving early goes through a
 * confirmation dialog, and an animated instruction dialog and an FFmpeg binary load start together
 * with the screen.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.stickerview.BitmapStickerIcon;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.BitmapHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FastBlur;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.TouchImage;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.TouchImageView;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class AddLyricsActivity extends Activity {
    /**
     * Picture of the current slide, written by LoadImages.doInBackground and shown by its
     * onPostExecute; null there means the file could not be read.
     */
    Bitmap bitmap;
    /**
     * Full-frame backdrop built from bitmap by scaleBitmap: blurred, center-cropped to 1080 by
     * 1920 and tinted with Constant.pick_color.
     */
    Bitmap blurBitmap;
    Context mContext;
    private TouchImage ivImage;
    private ImageView ivImageBlur;
    private RelativeLayout relativeTop, relativeBottoom;
    private ImageView ivBack, ivDone;
    private ImageView ivImagebg;
    private FrameLayout frameBack, frameDone, frameSave, frameSavely;
    private TextView tvTitle, tvCount;
    private View view_color;
    private ProgressBar progress_bar;
    /**
     * Index of the slide being edited, 0 to 5; SaveTask increments it after each save and finishes
     * the activity once it reaches 6.
     */
    private int position = 0;
    private int total_height = 0, total_width = 0;
    private int rotaion = 0;
    private String TAG = "STiCKER_VIEW";
    /**
     * Starts true so that no tap is handled before the first slide is shown; each LoadImages
     * constructor sets it again, and only a successful load clears it.
     */
    boolean isRunning = true;
    private ImageView ivSize;
    ArrayList<String> songs = new ArrayList<>();
    private InterstitialAd interstitialAd;
    /**
     * One timestamp shared by all four click listeners, so an accepted tap on any of them blocks
     * taps on the others for the next 500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Set only by the Yes button of the back confirmation, letting the next onBackPressed reach
     * the default behavior.
     */
    boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lyrics);

        mContext = AddLyricsActivity.this;

        xml();
        // Must run after xml, since the listeners are attached to view fields that xml fills in.
        click();

        // Loads the first slide; position is still 0 here.
        new LoadImages(position).execute();

        _LoadFFMpegBinary();

        popupDialogInstruction();
    }

    public void DoMasking(String overlayPath) {
        Bitmap overlayBitmap = AssetsHelper.getBitmap(mContext, overlayPath);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), overlayBitmap);
        BitmapStickerIcon sticker = new BitmapStickerIcon(drawable, BitmapStickerIcon.LEFT_BOTTOM);
    }

    /**
     * Drive the instruction animation; count lives in a field so each tick of the runnable sees
     * the value left by the previous one.
     */
    Handler handler = new Handler();
    int count = 0;

    private void click() {

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a tap at 1000 ms followed by one at 1300 ms gives 300 < 500, so the
                // second is dropped; a tap at 1600 ms is accepted and becomes the new reference.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (isRunning) {
                    return;
                }

            }
        });

        ivImageBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (isRunning) {
                    return;
                }

            }
        });

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // While a slide is loading the back button does nothing, so the confirmation
                // dialog cannot open mid-load.
                if (isRunning) {
                    return;
                }
                onBackPressed();
            }
        });


        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (isRunning) {
                    return;
                }

                // Saves the current slide; SaveTask's onPostExecute then decides whether to load
                // the next slide or finish.
                new SaveTask().execute();
            }
        });

    }

    /**
     * Rotates by angle degrees about the origin with filtering; createBitmap sizes the result to
     * the rotated bounds, so 100x100 turned by 45 degrees comes out about 142x142.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        // The first back press only opens the confirmation; the Yes button sets isBack and calls
        // back in here to take the default path.
        if (isBack) {
            super.onBackPressed();
        } else {
            popupDialog();
        }
    }

    /**
     * Each of these four getters looks the border view up anew on every call rather than caching
     * it.
     */
    public View getViewup() {
        return findViewById(R.id.upborder);
    }

    public View getViewdown() {
        return findViewById(R.id.downborder);
    }

    public View getViewleft() {
        return findViewById(R.id.leftborder);
    }

    public View getViewright() {
        return findViewById(R.id.rightborder);
    }


    private void xml() {
        relativeTop = (RelativeLayout) findViewById(R.id.relative_top);
        relativeBottoom = (RelativeLayout) findViewById(R.id.relative_bottum);
        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCount = (TextView) findViewById(R.id.tv_count);
        frameDone = (FrameLayout) findViewById(R.id.frame_done);
        ivDone = (ImageView) findViewById(R.id.iv_done);

        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeight(mContext, relativeBottoom, 120);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, frameDone, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setHeightWidth(mContext, ivDone, 78, 78);

        ivImage = (TouchImage) findViewById(R.id.iv_image);
        ivImageBlur = (ImageView) findViewById(R.id.iv_image_blur);
        frameSave = (FrameLayout) findViewById(R.id.frame_save);
        frameSavely = (FrameLayout) findViewById(R.id.frame_save_ly);
        view_color = (View) findViewById(R.id.view_color);
        ivSize = (ImageView) findViewById(R.id.iv_size);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        linear_lyrics = (LinearLayout) findViewById(R.id.linear_lyrics);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);

        // All three lyric lines share one typeface held in Constant.pic_type.
        tv1.setTypeface(Constant.pic_type);
        tv2.setTypeface(Constant.pic_type);
        tv3.setTypeface(Constant.pic_type);

        DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
        int h = dMetrics.heightPixels;
        int w = dMetrics.widthPixels;

        // 9:16 frame based on the screen height
        frameSave.getLayoutParams().width = (int) (h * 0.5625);
        // Only the widths are set here, and both frames get the same value: a 1920 px tall display
        // gives (int)(1920 * 0.5625) = 1080.
        frameSavely.getLayoutParams().width = (int) (h * 0.5625);
    }

    /**
     * Creates the interstitial with the id from string resources and starts loading it;
     * popupDialogRate shows it only if isAdLoaded reports true.
     */
    private void initFulScreenAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
    }

    /**
     * Fills newWidth by newHeight while keeping the aspect ratio, using the larger scale so the
     * picture covers the frame and the overflow is cut evenly. Example with a 1000x1000 source
     * into 1080 wide by 1920 tall: xScale 1.08, yScale 1.92, scale 1.92, drawn 1920x1920 at left
     * -420, so 420 px are lost on each side. The result is then blurred.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        // Picks the FastBlur routine by API level, passing 15 to either one.
        if (Build.VERSION.SDK_INT < 17) {
            dest = FastBlur.doBlur(dest, 15, false);
        } else {
            dest = FastBlur.blur(this, dest, 15);
        }
        return dest;
    }

    /**
     * Same cover-and-center crop as scaleCenterCrop, but the result is returned without any blur.
     */
    public Bitmap scaleRealCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Height comes before width in the parameters; LoadImages passes 1920, 1080, which yields a
     * 1080 wide by 1920 tall backdrop. The output is a blurred center crop with a translucent
     * layer of Constant.pick_color drawn over it.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, wantedWidth, wantedHeight), Matrix.ScaleToFit.CENTER);
        Bitmap output = scaleCenterCrop(bitmap, wantedHeight, wantedWidth);

        // Copies the blurred crop onto a fresh bitmap, so the color layer is painted onto that
        // copy.
        Bitmap tinted = Bitmap.createBitmap(output.getWidth(), output.getHeight(), output.getConfig());
        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(output, 0, 0, new Paint());

        // tint the blurred background with the picked color
        Paint p = new Paint();
        p.setColor(Constant.pick_color);
        p.setStyle(Paint.Style.FILL);
        // Alpha 120 out of 255 lets roughly 47 percent of the picked color cover the blurred
        // picture.
        p.setAlpha(120);
        Rect mRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(mRect, p);
        return tinted;
    }


    /**
     * Adds borderWidth rows above and below the source, with no extra columns. For a 100x100
     * source and a 10 px border the result is 100x120: the stroke rectangle runs from y 5 to 115,
     * so its 10 px bands fill rows 0 to 10 and 110 to 120, and the source is drawn over rows 10 to
     * 110, covering the side strokes wherever it is opaque.
     */
    protected Bitmap addBorderToBitmap(Bitmap srcBitmap, int borderWidth,
                                       int borderColor) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight() + (borderWidth * 2), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);

        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);

        // Insetting by half the border keeps the stroke, which is centered on the rectangle edge,
        // fully inside the bitmap vertically.
        Rect mRect = new Rect(0, borderWidth / 2, canvas.getWidth(), canvas.getHeight() - borderWidth / 2);
        canvas.drawRect(mRect, paint);

        canvas.drawBitmap(srcBitmap, 0, borderWidth, null);

        return dstBitmap;
    }


    /**
     * Shows the success dialog; its button opens VideoViewActivity with the saved video path and
     * the extra from set to edit, showing the interstitial first when one is loaded.
     */
    public void popupDialogRate(final String outputPath) {

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_success);
        // Not cancelable, so only iv_rate can close it.
        dialog.setCancelable(false);

        RelativeLayout linear_main = (RelativeLayout) dialog.findViewById(R.id.linear_main);
        ImageView iv_rate = (ImageView) dialog.findViewById(R.id.iv_rate);
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);

        Ui.setHeightWidth(mContext, iv_rate, 266, 97);
        Ui.setHeightWidth(mContext, linear_main, 954, 400);

        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Starting the next screen only after the ad is dismissed keeps it
                            // from opening underneath the ad.
                            Intent intent = new Intent(AddLyricsActivity.this.mContext, VideoViewActivity.class);
                            intent.putExtra("path", outputPath);
                            intent.putExtra("from", "edit");
                            startActivity(intent);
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
                    });
                    interstitialAd.show();
                } else {
                    // No ad is loaded, so the next screen opens at once with the same extras.
                    Intent intent = new Intent(AddLyricsActivity.this.mContext, VideoViewActivity.class);
                    intent.putExtra("path", outputPath);
                    intent.putExtra("from", "edit");
                    startActivity(intent);
                }
            }
        });

        dialog.show();
    }

    LinearLayout linear_lyrics;
    TextView tv1, tv2, tv3;

    /**
     * Lays out the lyric block for the current slide: a corner per position, text alignment, the
     * slide counter, and the picked color as line background and image border. Each entry of
     * Constant.lyrics is one slide, and its commas split it into up to three lines.
     */
    private void AddLyric2() {


        // Positions 6 and above leave the layout as it is.
        if (position < 6) {
            int color = Constant.pick_color;
            ivImage.setBorderColor(color);

            // FrameLayout places a view at the top left when no gravity is set, which is where
            // positions 0 and 4 end up.
            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Stands apart from the else-if chain below; for position 0 none of the later branches
            // match, so only these settings apply.
            if (position == 0) {
                lparams.setMargins(0, 105, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                tvCount.setText("1/6 Slides");
            }

            if (position == 1) {
                lparams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lparams.setMargins(0, 0, 0, 105);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivImage.setBorderColor(color);
                tvCount.setText("2/6 Slides");
            } else if (position == 2) {
                lparams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lparams.setMargins(0, 0, 0, 105);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivImage.setBorderColor(color);
                tvCount.setText("3/6 Slides");
            } else if (position == 3) {
                lparams.gravity = Gravity.RIGHT | Gravity.TOP;
                lparams.setMargins(0, 105, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivImage.setBorderColor(color);
                tvCount.setText("4/6 Slides");
            } else if (position == 4) {
                lparams.setMargins(0, 105, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivImage.setBorderColor(color);
                tvCount.setText("5/6 Slides");
            } else if (position == 5) {
                lparams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lparams.setMargins(0, 0, 0, 105);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivImage.setBorderColor(color);
                tvCount.setText("6/6 Slides");
            }

            // Applies the same picked color to the overlay and to all three line backgrounds
            // whatever the position.
            view_color.setBackgroundColor(color);
            tv1.setBackgroundColor(color);
            tv2.setBackgroundColor(color);
            tv3.setBackgroundColor(color);

            linear_lyrics.setLayoutParams(lparams);
            // Needs an entry at index position. Example: "a,b,c" fills all three lines, "a,b"
            // shows two and hides the third, and text without a comma shows one line; four or more
            // pieces fall to the last branch and hide every line.
            String arr[] = Constant.lyrics.get(position).split(",");
            if (arr.length == 3) {
                tv1.setText(arr[0]);
                tv2.setText(arr[1]);
                tv3.setText(arr[2]);

                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
            } else if (arr.length == 2) {
                tv1.setText(arr[0]);
                tv2.setText(arr[1]);

                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            } else if (arr.length == 1) {
                tv1.setText(arr[0]);

                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }

            // Keeps the color overlay faint at 30 percent, below the 50 percent that AddLyric's
            // palette callback uses.
            view_color.setAlpha(0.30f);

        }


    }


    /**
     * Places the asset named by songs.get(position) into frameSave, scaled from a 1080 by 1920
     * design to the real screen and anchored to the corner or edge for that position, then tints
     * the overlay with the asset's vibrant color.
     */
    private void AddLyric() {


        Bitmap bitmap = AssetsHelper.getBitmap(mContext, songs.get(position));

        ImageView ivImage = new ImageView(mContext);
        ivImage.setScaleType(ImageView.ScaleType.FIT_XY);

        DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
        // Design-to-screen scaling: a 540 px wide asset on a 720 px wide screen gets 540 * 720 /
        // 1080 = 360 px; the height uses the ratio of screen height to 1920 in the same way.
        int w = bitmap.getWidth() * dMetrics.widthPixels / 1080;
        int h = bitmap.getHeight() * dMetrics.heightPixels / 1920;

        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(w, h);

        if (position == 0) {
            lparams.setMargins(0, 80, 0, 0);
        }

        if (position == 1) {
            lparams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            lparams.setMargins(0, 0, 0, 80);
        } else if (position == 2) {
            lparams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            lparams.setMargins(0, 0, 0, 80);
        } else if (position == 3) {
            lparams.gravity = Gravity.RIGHT | Gravity.TOP;
            lparams.setMargins(0, 80, 0, 0);
        } else if (position == 4) {
            lparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            lparams.setMargins(0, 80, 0, 0);
        } else if (position == 5) {
            lparams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            lparams.setMargins(0, 0, 0, 80);
        }

        ivImage.setLayoutParams(lparams);
        ivImage.setImageBitmap(bitmap);

        // Added straight to frameSave; SaveTask's onPostExecute removes ImageView children of
        // frameSave after a save.
        frameSave.addView(ivImage);

        // Palette works out the swatches off the main thread and calls back on it; a picture with
        // no vibrant swatch leaves the overlay unchanged.
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette p) {
                Palette.Swatch vibrant = p.getVibrantSwatch();
                if (vibrant == null) {
                    return;
                }
                view_color.setBackgroundColor(vibrant.getRgb());
                view_color.setAlpha(0.50f);
            }
        });

    }


    /**
     * Scales to fill one bound exactly and derives the other from the picture's ratio;
     * non-positive bounds return the input untouched.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A landscape box keeps the height: for 1080x720 (ratio 1.5) and a 400x800 picture
            // (ratio 0.5) the width becomes 720 * 0.5 = 360, giving 360x720. Otherwise the width
            // is kept and the height becomes maxWidth / ratio.
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }


    public void resizeBitmap(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        int newWidth = 0;
        int newHeight = 0;

        if (width < height) {
            newHeight = Math.round(width * ((float) h / w));
        } else if (height < width) {
            newWidth = Math.round(height * ((float) w / h));
        }

    }

    /**
     * Fits the picture inside the box with one uniform scale: 2000x1000 into 1080 wide by 1920
     * tall gives scale 0.54 and a 1080x540 result. Only the scale of the CENTER mapping affects
     * the result, because createBitmap crops to the transformed bounds.
     */
    public static Bitmap scaleBitmapAndKeepRation(Bitmap TargetBmp, int reqHeightInPixels, int reqWidthInPixels) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, TargetBmp.getWidth(), TargetBmp.getHeight()), new RectF(0, 0, reqWidthInPixels, reqHeightInPixels), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(TargetBmp, 0, 0, TargetBmp.getWidth(), TargetBmp.getHeight(), m, true);
    }

    /**
     * Asks the FFmpeg wrapper to prepare its binary; the outcome is only logged, and any exception
     * thrown while starting the load is swallowed.
     */
    private void _LoadFFMpegBinary() {
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    Log.e("_SelectedVideoOnEdit ", "FFmpeg loading failed");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.d("_SelectedVideoOnEdit ", "FFmpeg load suuccesfully");
                }
            });
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Toggles the top bar; when it is shown it hides itself again after 3500 ms.
     */
    public void hide() {
        if (relativeTop.getVisibility() == View.GONE) {
            relativeTop.setVisibility(View.VISIBLE);

            // A new Handler on each call means that repeated calls each schedule their own delayed
            // hide.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeTop.setVisibility(View.GONE);
                }
            }, 3500);

        } else {
            relativeTop.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms leaving the screen; No just closes the dialog.
     */
    public void popupDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirmation_old);

        LinearLayout linear_main = (LinearLayout) dialog.findViewById(R.id.linear_main);
        ImageView iv_no = (ImageView) dialog.findViewById(R.id.iv_no);
        ImageView iv_yes = (ImageView) dialog.findViewById(R.id.iv_yes);
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);

        tv_text.setText("Are you sure want to go back??");

        Ui.setHeightWidth(mContext, linear_main, 954, 400);
        Ui.setHeightWidth(mContext, iv_no, 284, 83);
        Ui.setHeightWidth(mContext, iv_yes, 284, 83);

        iv_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        iv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isBack must be set before calling onBackPressed, otherwise the call would open
                // this dialog again.
                isBack = true;
                onBackPressed();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Shows the instruction dialog and animates its logo by replacing the image on every tick of a
     * self-reposting runnable on the shared handler.
     */
    public void popupDialogInstruction() {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);

        RelativeLayout linear_main = (RelativeLayout) dialog.findViewById(R.id.linear_main);
        final ImageView imageLogo = (ImageView) dialog.findViewById(R.id.image_logo);
        ImageView imageView_instruct = (ImageView) dialog.findViewById(R.id.imageView_instruct);
        LinearLayout linear_bottom = (LinearLayout) dialog.findViewById(R.id.linear_bottom);
        ImageView iv_yes = (ImageView) dialog.findViewById(R.id.iv_yes);

        Ui.setHeightWidth(mContext, linear_main, 954, 588);
        Ui.setHeightWidth(mContext, iv_yes, 297, 97);
        Ui.setHeightWidth(mContext, imageLogo, 200, 200);

        dialog.show();

        // steps through the instruct_0 .. instruct_26 drawables every 500 ms
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Frames 0 to 26 give 27 ticks of 500 ms, about 13.5 s in all; once count
                    // reaches 27 the runnable stops reposting.
                    if (count < 27) {
                        handler.postDelayed(this, 500);
                        // Builds the drawable name from count at run time, for example instruct_5
                        // on the sixth tick.
                        int id = mContext.getResources().getIdentifier("instruct_" + count, "drawable", mContext.getPackageName());

                        imageLogo.setImageResource(id);
                        count = count + 1;

                    } else {
                        handler.removeCallbacks(this);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "2: " + e.toString());
                }
            }
        };
        handler.post(runnable);

        iv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes any pending tick so that the animation stops when the dialog closes
                // early.
                handler.removeCallbacks(runnable);
                dialog.dismiss();
            }
        });
    }

    /**
     * Saves the current slide and advances to the next one. The capture has to touch views, so
     * doInBackground only posts it to the UI thread and returns; success is carried by imaPath
     * being set.
     */
    public class SaveTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap bitmap;
        String imaPath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Base of the output file name; the slide index and .png are appended.
         */
        String imageName = "imageedit";

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Runs on the main thread because it captures ivImage; the background thread only
                // queues this runnable.
                AddLyricsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setVisibility(View.VISIBLE);
                        try {
                            DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
                            int w = dMetrics.widthPixels;
                            int h = dMetrics.heightPixels;

                            bitmap = BitmapHelper.getBitmap22(ivImage);
                            Bitmap cropImage = BitmapHelper.CropBitmapTransparency(bitmap);

                            String imagePath = AppHelper.getHideOutputPath2(mContext);
                            // For slide index 2 this gives imageedit2.png inside the folder from
                            // getHideOutputPath2.
                            String imageNameF = imageName + position + ".png";
                            imaPath = imagePath + File.separator + imageNameF;

                            // The saved path replaces the source picture for this slide in
                            // Constant.selectedList, or follows the last one when fewer than six
                            // pictures were picked.
                            String saved = BitmapHelper.saveImagepng(mContext, cropImage, imagePath, imageNameF);
                            // Slides are saved in order, so position is either an existing index,
                            // which is overwritten, or equal to the size, which appends. With
                            // three pictures picked, slide 3 appends at index 3, making the size
                            // 4.
                            if (position < Constant.selectedList.size()) {
                                Constant.selectedList.set(position, saved);
                            } else {
                                Constant.selectedList.add(saved);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // No path tells onPostExecute that the slide was not saved.
                            imaPath = null;
                        }
                    }
                });
                // True only means the capture was posted; whether it worked is checked through
                // imaPath in onPostExecute.
                return true;
            } catch (Exception e) {
                Log.e("SAVE_ERROR", e.toString());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            progress_bar.setVisibility(View.GONE);
            // The posted capture has run by now: it was queued before this result.
            if (isSaved && imaPath != null) {
                // Advance only after a confirmed save, so a failed capture leaves the user on the
                // same slide.
                position++;
                if (position < 6) {
                    new LoadImages(position).execute();
                    // Index 5 is the last slide, so the done button switches to the ok image.
                    if(position == 5) {
                        ivDone.setImageResource(R.drawable.btn_ok);
                    }
                } else {
                    // All six slides are saved; the caller receives RESULT_OK and reads the new
                    // paths from Constant.selectedList.
                    setResult(Activity.RESULT_OK);
                    finish();
                }


                // Removes the image views added on top of frameSave, such as the ones added by
                // AddLyric, before the next slide is shown.
                for (int i = 0; i < frameSave.getChildCount(); i++) {
                    if (frameSave.getChildAt(i) instanceof TouchImageView) {
                        frameSave.removeView(frameSave.getChildAt(i));
                    }
                    if (frameSave.getChildAt(i) instanceof ImageView) {
                        frameSave.removeView(frameSave.getChildAt(i));
                    }
                }

            } else {
                Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the picture for one slide and builds its backdrop, then shows both and lays out the
     * lyrics. It writes the activity's bitmap and blurBitmap fields rather than fields of its own.
     */
    public class LoadImages extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's position; AddLyric2 reads the activity's field, and that matches
         * here because SaveTask increments it before starting this task.
         */
        int position;

        public LoadImages(int position) {
            this.position = position;
            // Set in the constructor on the calling thread, so taps are blocked from the moment
            // the task is created, before onPreExecute runs.
            isRunning = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            String newPath = "";

            // with fewer than six pictures selected, the last slides reuse the first ones
            if (Constant.selectedList.size() < 4 && position == 3) {
                // Example with four pictures: slide 3 uses index 3, slide 4 index 1 and slide 5
                // index 2. Because SaveTask has already overwritten those indexes, a reused slide
                // loads the saved output of the earlier slide.
                newPath = Constant.selectedList.get(0);
            } else if (Constant.selectedList.size() < 5 && position == 4) {
                newPath = Constant.selectedList.get(1);
            } else if (Constant.selectedList.size() < 6 && position == 5) {
                newPath = Constant.selectedList.get(2);
            } else {
                newPath = Constant.selectedList.get(position);
            }

            try {
                // Any failure to read or compress the file leaves bitmap null, which onPostExecute
                // treats as a failed load.
                bitmap = new Compressor(mContext).compressToBitmap(new File(newPath));
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
                return null;
            }

            // Passes height 1920 before width 1080, matching scaleBitmap's parameter order.
            blurBitmap = scaleBitmap(bitmap, 1920, 1080);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar.setVisibility(View.GONE);
            // A picture that cannot be read closes the screen instead of showing another one.
            if (bitmap == null) {
                Toast.makeText(mContext, "Operation Failed..", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Cleared only after a successful load, so the failure path above never unblocks taps.
            isRunning = false;
            // Resets the zoom left over from the previous slide before the new picture goes in.
            ivImage.resetZoom();
            Glide.with(mContext).load(bitmap).into(ivImage);
            Glide.with(mContext).load(blurBitmap).into(ivImageBlur);
            // Runs after the images are handed to Glide so that the lyric block and the border
            // color match the slide just loaded.
            AddLyric2();
        }
    }
}
