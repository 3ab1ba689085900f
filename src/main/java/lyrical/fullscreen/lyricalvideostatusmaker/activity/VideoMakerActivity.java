package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.SongsAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.TextAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.ColorPicker;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.OpacityBar;
import lyrical.fullscreen.lyricalvideostatusmaker.holocolorpicker.SVBar;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.BitmapHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FranJamProgressBar;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.GenarateImages;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.HomeWatcher;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.OnHomePressedListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import org.apache.commons.io.FileUtils;

public class VideoMakerActivity extends Activity {
    private static final int REQ_THEME_SELECT = 159;
    /**
     * Time of the last accepted tap, shared by every button and dialog handler below. A tap within
     * 500 ms of the previous accepted tap on any of them is dropped, so a quick tap on a second,
     * different button is ignored as well.
     */
    private long mLastClickTime = 0;
    /**
     * Screen width and height in pixels, read again by each dialog method before it sizes
     * anything. color_dialog gives the picker w*600/1080 by h*600/1920 from them, which is 600x600
     * on a 1080x1920 screen.
     */
    int w;
    int h;
    /**
     * Default video name: "My Video " followed by the current time in milliseconds. Both save
     * dialogs prefill it and store the user's edit back. Of the two save paths, only the
     * no-transition one uses it for the output file name.
     */
    private String videoname;
    Context mContext;
    /**
     * frame_save is the on-screen preview that the no-transition save draws into bitmaps.
     * frame_saven1 is a second frame, bound in xmlForSmartSave, that runs its own copy of the
     * slideshow for the transition saves and is what CopyBitmap captures.
     */
    private FrameLayout frame_save, frameDone, frameBack, frame_saven1, frame_saven2, frame_saven3;
    private TextView tvTitle;
    /**
     * ivSlide and ivSlide1 are the two stacked image layers of the preview. In the transition
     * styles even slides load into one and odd slides into the other, so an incoming slide can
     * animate over the previous one. thumb shows the first image while playback is stopped.
     */
    private ImageView ivBack, ivDone, ivSlide, ivSliden1, ivSlide1n1, ivSlide1n2, ivSlide1n3, ivSliden2, ivSliden3, ivSlide2, ivSlide3, ivSlide4, ivSlide5, btnPlay, ivSlide1, ivThemaeSelection, ivTextColorSelection, ivFontSelection, ivColorSelection, thumb;
    private LinearLayout llbottom;
    private LinearLayout linearBottomTheme;
    private ImageView ivThemeBack, ivThemenone, ivTheme3, ivTheme1, ivTheme2, ivTheme0;
    /**
     * tv1 to tv3 hold up to three lyric lines over the preview. tv1n1 to tv3n1 are the matching
     * lines over the capture frame. setTypeFace and setTextColor style both sets, so saved frames
     * look like the preview.
     */
    TextView tv1, tv2, tv3, tv1n1, tv1n2, tv1n3, tv2n1, tv2n2, tv2n3, tv3n1, tv3n2, tv3n3;
    private RelativeLayout relativeTop;
    /**
     * linear_lyrics carries the animated lines during playback. linear_lyrics2 shows the first
     * slide's lyrics statically while stopped (see setHomeLyrics) and is hidden by startPlaying.
     */
    LinearLayout linear_lyrics, linear_lyrics2, linear_lyricsn1, linear_lyricsn2, linear_lyricsn3,adChoicesContainer;
    /**
     * viewAnimator and viewAnimatorText run the current preview slide. The n1 pair run the current
     * capture slide and are paused and resumed around each frame batch. stopPlaying and
     * stopSmartSave cancel these and set them to null.
     */
    ViewAnimator viewAnimator,viewAnimatorText, viewAnimatorn1, viewAnimatorn2, viewAnimatorn3, viewAnimatorTextn1, viewAnimatorTextn2, viewAnimatorTextn3;
    private DisplayMetrics dm;
    /**
     * Static, so it outlives this instance; onCreate resets it. It turns true once a save is
     * confirmed. While true, startPlaying does not start the audio and the no-transition chain
     * goes to setAnimNoneSave, which captures frames, instead of setAnimNone.
     */
    public static boolean isSaveStart;
    /**
     * Multiplier for every slide duration. All shown code sets it to 1, so a step written as 1000
     * * SPEED_SCALE lasts 1000 ms.
     */
    private int SPEED_SCALE = 1;
    /**
     * True while the theme strip replaces the bottom bar. The theme button sets it; the strip's
     * back button and onBackPressed clear it.
     */
    private boolean isSelectSpray;
    /**
     * Transition style used by both preview and save: 0 none (themeNone), 1 slide (theme1), 2 zoom
     * (theme2), 3 flip (theme3), 4 fade (theme0). startPlaying and startSmartSave switch on it.
     */
    private int animationType = 0;
    private boolean isPause = false;
    private InterstitialAd interstitialAd;
    FFmpeg ffmpeg;
    Typeface font1, font2;
    SongsAdapter adapter;
    MediaPlayer mp;
    private RelativeLayout rrPlay;
    /**
     * True while the preview chain runs. Every preview AddLyric step checks it, so clearing it
     * makes the next step call stopPlaying instead of loading another slide.
     */
    boolean isRunning = false;
    private ColorPicker picker;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private TextAdapter adapterText;
    private String[] styles;
    /**
     * imgcount numbers the JPEG frames written to disk, and at the end its total sets ffmpeg's
     * frame rate. currentPos counts preview slides finished. currentPosn1 counts capture slides
     * finished; when it reaches 6, frame capture ends and encoding begins.
     */
    int imgcount = 0, currentPos = 0, currentPosn1 = 0, tempIndex = 0, imageHight, imagewidth;
    /**
     * Capture setting from the save dialog: 100, 50 or 25, and -1 before any choice.
     * getBitmapFromView sleeps this many milliseconds per frame, and LoadImages picks its progress
     * step from it.
     */
    public static int QUALITY = -1;
    /**
     * Frame buffer shared by the capture paths. CopyBitmap and setAnimNoneSave add bitmaps. The
     * writers save each one, recycle it and set its slot to null, so an entry must not be read
     * again after it is written.
     */
    static ArrayList<Bitmap> images_bit = new ArrayList<Bitmap>();
    /**
     * The frame-capture task in flight. startSmartSave cancels it before starting a new one, so
     * two tasks do not fill images_bit at once.
     */
    private CopyBitmap copyBitmap;
    /**
     * isCommandFired turns true when ffmpeg starts encoding; after that a home press no longer
     * aborts the save. isMiniMized records that home was pressed and is cleared in onResume.
     */
    private boolean isCommandFired, isMiniMized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lyric background (pick_color) and text color start from resource colors on each launch,
        // because Constant keeps them across screens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        Constant.pick_color = getResources().getColor(R.color.c0);
        Constant.text_color = getResources().getColor(R.color.white);

        // All setup sits in one try, so an exception in any step skips every later step without a
        // message.
        try {
            // Default lyric font. sel_text_dialog replaces Constant.pic_type with another file
            // from the same fonts asset folder.
            Constant.pic_type = Typeface.createFromAsset(getAssets(), "fonts/AAFont_19.ttf");
            videoname = "My Video " + System.currentTimeMillis();
            // Static state left by an earlier run is cleared here: QUALITY, the frame buffer and
            // the save flag.
            QUALITY = -1;
            images_bit.clear();
            isSaveStart = false;
            mContext = this;
            dm = getResources().getDisplayMetrics();
            // Loads the ffmpeg binary asynchronously. A failure is only logged, so encoding later
            // works only if this load succeeded.
            _LoadFFMpegBinary();
            // Views must be bound before click attaches listeners, and before the sizing calls
            // below read their layout params.
            xml();
            click();
            // Preloads the interstitial so the Done button can show it if it has finished loading.
            initFulScreenAd();
            progress = 0;
            try {
                // Names of the font files in the assets fonts folder. If listing fails, styles
                // stays null and TextAdapter receives null.
                styles = getResources().getAssets().list("fonts");
            } catch (Exception e) {

            }
            // A home press aborts a save that has not yet reached ffmpeg. Both slideshows stop,
            // the three temporary frame folders are deleted, the flags reset, and a notification
            // offers to reopen this screen. Once ffmpeg has started, the save continues in the
            // background.
            HomeWatcher mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
                @Override
                public void onHomePressed() {

                    isMiniMized = true;
                    if (!isCommandFired) {
                        stopPlaying();
                        stopSmartSave();
                        // Cleanup and the failure notice happen only if the user had confirmed a
                        // save; otherwise stopping playback is enough.
                        if (isSaveStart) {
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPath3(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn1(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn2(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            // Clearing isSmartsaveStarted lets a later save dialog start capture
                            // again.
                            isSaveStart = false;
                            isSmartsaveStarted = false;
                            showNotification(VideoMakerActivity.this, AppHelper.getAppName(VideoMakerActivity.this), "Unable to create your video, Please retry.", new Intent(mContext, VideoMakerActivity.class));
                        }
                    }
                }

                // A long press of home gets the same abort handling as a normal press.
                @Override
                public void onHomeLongPressed() {
                    isMiniMized = true;
                    if (!isCommandFired) {
                        stopPlaying();
                        stopSmartSave();
                        if (isSaveStart) {
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPath3(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn1(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn2(VideoMakerActivity.this)));
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            isSaveStart = false;
                            isSmartsaveStarted = false;
                            showNotification(VideoMakerActivity.this, AppHelper.getAppName(VideoMakerActivity.this), "Unable to create your video, Please retry.", new Intent(mContext, VideoMakerActivity.class));
                        }
                    }
                }
            });
            mHomeWatcher.startWatch();
            adapterText = new TextAdapter(getApplicationContext(), styles);
            // Fixed sizes for the bars, buttons and theme thumbnails, handed to the Ui helpers.
            Ui.setHeight(mContext, relativeTop, 145);
            Ui.setHeight(mContext, llbottom, 160);
            Ui.setHeightWidth(mContext, frameBack, 145, 145);
            Ui.setHeightWidth(mContext, frameDone, 145, 145);
            Ui.setHeightWidth(mContext, ivBack, 45, 80);
            Ui.setHeightWidth(mContext, ivDone, 75, 55);
            Ui.setHeightWidth(mContext, ivThemaeSelection, 270, 160);
            Ui.setHeightWidth(mContext, ivFontSelection, 270, 160);
            Ui.setHeightWidth(mContext, ivColorSelection, 270, 160);
            Ui.setHeightWidth(mContext, ivTextColorSelection, 270, 160);
            Ui.setHeight(mContext, linearBottomTheme, 232);
            Ui.setHeightWidth(mContext, ivThemeBack, 90, 90);
            Ui.setMargins(mContext, ivThemeBack, 30, 0, 30, 0);
            Ui.setHeightWidth(mContext, ivThemenone, 203, 211);
            Ui.setMargins(mContext, ivThemenone, 0, 0, 29, 0);
            Ui.setHeightWidth(mContext, ivTheme1, 203, 211);
            Ui.setMargins(mContext, ivTheme1, 0, 0, 29, 0);
            Ui.setHeightWidth(mContext, ivTheme2, 203, 211);
            Ui.setMargins(mContext, ivTheme2, 0, 0, 29, 0);
            Ui.setHeightWidth(mContext, ivTheme3, 203, 211);
            Ui.setMargins(mContext, ivTheme3, 0, 0, 30, 0);
            Ui.setHeightWidth(mContext, ivTheme0, 203, 211);
            Ui.setMargins(mContext, ivTheme0, 0, 0, 30, 0);
            // The preview frame, thumbnail and both image layers get a 9:16 width from the height
            // left between the two bars. With a 1920 px screen and bars of 160 and 145 px:
            // (1920-160-145)*1080/1920 = 908 px. Multiplying before dividing keeps the integer
            // result close.
            frame_save.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
            thumb.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
            ivSlide.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
            ivSlide1.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
            // Image size is read from the layout params after the width above has been set.
            imageHight = ivSlide.getLayoutParams().height;
            imagewidth = ivSlide.getLayoutParams().width;
            // Starts GenarateImages with this activity. The slideshow reads entries 0 to 5 of
            // Constant.selectedList_process, so six paths must be there before playback.
            new GenarateImages(this).execute();
            // The player gets the song here, but startPlaying resets the player and sets the data
            // source again before each preview, so a failure here is ignored.
            mp = new MediaPlayer();
            try {
                mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
            } catch (IOException e) {
            }
            // Must run before setTypeFace, which also styles the capture-frame lines bound in
            // xmlForSmartSave.
            xmlForSmartSave();
            setTypeFace();
            // The none theme starts selected, to match animationType 0.
            ivThemenone.setSelected(true);
            ivTheme1.setSelected(false);
            ivTheme2.setSelected(false);
            ivTheme3.setSelected(false);
            ivTheme0.setSelected(false);
        } catch (Exception e) {

        }

    }

    /**
     * Slides the view up into place from one view-height below, over 500 ms. fillAfter keeps it
     * drawn there once the animation ends.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                view.getHeight()); // toYDelta
        animate.setDuration(500);
        // fillAfter keeps the view drawn one height lower after the animation; its layout position
        // does not change.
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Shows the first image. Entry 1 is set first and then entry 0, so thumb, ivSlide and
     * ivSliden1 end up showing the first image; at least two entries must exist. It finishes by
     * redrawing the static lyrics for the stopped state.
     */
    public void setGeneratedImage() {
        thumb.setColorFilter(getResources().getColor(android.R.color.transparent));
        thumb.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(1))));
        ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(1))));
        ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(1))));
        ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(0))));
        ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(0))));
        thumb.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(0))));
        thumb.refreshDrawableState();
        thumb.invalidate();
        ivSliden1.invalidate();

        ivSlide.invalidate();
        setHomeLyrics();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the activity is destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    private void initFulScreenAd() {
        // The unit id comes from string resources. Loading is asynchronous; the Done button checks
        // isAdLoaded before showing the ad.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
    }

    private void click() {

        // Each theme button marks itself selected and the others not, stops the preview and sets
        // animationType. It then shows a non-cancelable dialog for 2000 ms before restarting
        // playback in the new style.
        ivThemenone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce through the shared mLastClickTime; every handler below repeats this
                // check.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ivThemenone.setSelected(true);
                ivTheme1.setSelected(false);
                ivTheme2.setSelected(false);
                ivTheme3.setSelected(false);
                ivTheme0.setSelected(false);
                stopPlaying();
                animationType = 0;
                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                // The delayed Runnable stops playback again before restarting, so anything started
                // during the 2000 ms wait is reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlaying();
                                pd.dismiss();
                                startPlaying();
                            }
                        });
                    }
                }, 2000);


            }
        });
        // Theme 1 selects the slide-in style run by AddLyric2 and setAnim.
        ivTheme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ivThemenone.setSelected(false);
                ivTheme1.setSelected(true);
                ivTheme2.setSelected(false);
                ivTheme3.setSelected(false);
                ivTheme0.setSelected(false);
                stopPlaying();
                animationType = 1;
                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlaying();
                                pd.dismiss();
                                startPlaying();
                            }
                        });
                    }
                }, 2000);

            }
        });
        // Theme 2 selects the zoom style run by AddLyricAnim2 and setAnim1.
        ivTheme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ivThemenone.setSelected(false);
                ivTheme1.setSelected(false);
                ivTheme2.setSelected(true);
                ivTheme3.setSelected(false);
                ivTheme0.setSelected(false);
                stopPlaying();
                animationType = 2;
                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlaying();
                                pd.dismiss();
                                startPlaying();
                            }
                        });
                    }
                }, 2000);
            }
        });
        // Theme 3 selects the flip style run by AddLyricAnim3 and setAnim2.
        ivTheme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ivThemenone.setSelected(false);
                ivTheme1.setSelected(false);
                ivTheme2.setSelected(false);
                ivTheme3.setSelected(true);
                ivTheme0.setSelected(false);
                stopPlaying();
                animationType = 3;
                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlaying();
                                pd.dismiss();
                                startPlaying();
                            }
                        });
                    }
                }, 2000);
            }
        });
        // theme0 maps to type 4, the fade style run by AddLyric2Anim1 and setAnimfad.
        ivTheme0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                ivThemenone.setSelected(false);
                ivTheme1.setSelected(false);
                ivTheme2.setSelected(false);
                ivTheme3.setSelected(false);
                ivTheme0.setSelected(true);
                stopPlaying();
                animationType = 4;
                final ProgressDialog pd = new ProgressDialog(mContext);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoMakerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopPlaying();
                                pd.dismiss();
                                startPlaying();
                            }
                        });
                    }
                }, 2000);

            }
        });
        // Back goes through onBackPressed, so an open theme strip closes before the screen is
        // left.
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();

            }
        });
        // Swaps the bottom bar for the theme strip; playback is not touched.
        ivThemaeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                llbottom.setVisibility(View.INVISIBLE);
                linearBottomTheme.setVisibility(View.VISIBLE);
                isSelectSpray = true;
            }
        });
        // Playback stops before either color dialog opens. true edits the lyric text color, false
        // the lyric background color.
        ivTextColorSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                color_dialog(true);
            }
        });
        ivColorSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                color_dialog(false);
            }
        });
        // Playback stops before the font grid opens.
        ivFontSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                sel_text_dialog();
            }
        });
        // If an interstitial has loaded, Done shows it and opens the save dialog only when it is
        // dismissed; otherwise the dialog opens at once. Type 0 gets save_dialognone, with no
        // quality choice, because it saves by replaying the preview in capture mode instead of
        // using the capture frame.
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (animationType != 0) {
                                stopPlaying();
                                save_dialog();
                            } else {
                                stopPlaying();
                                save_dialognone();
                            }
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
                    if (animationType != 0) {
                        stopPlaying();
                        save_dialog();
                    } else {
                        stopPlaying();
                        save_dialognone();
                    }
                }
            }
        });
        // Play toggles on isRunning. Starting resets SPEED_SCALE to 1 and replays from the first
        // slide.
        rrPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (!isRunning) {
                    SPEED_SCALE = 1;
                    startPlaying();
                } else {
                    stopPlaying();
                }
            }
        });
        // Closes the theme strip and shows the bottom bar again.
        ivThemeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                llbottom.setVisibility(View.VISIBLE);
                linearBottomTheme.setVisibility(View.GONE);
                isSelectSpray = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 147 reapplies the current font; result 123 regenerates the images. Any other
        // request code, or a result other than RESULT_OK, is ignored.
        if (requestCode == 147 && resultCode == RESULT_OK) {
            setTypeFace();
        } else if (requestCode == 123 && resultCode == RESULT_OK) {
            new GenarateImages(this).execute();
        }
    }

    /**
     * Binds the preview views; the capture-frame views are bound separately in xmlForSmartSave.
     */
    private void xml() {
        frame_save = (FrameLayout) findViewById(R.id.flEditView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSlide = (ImageView) findViewById(R.id.ivSlide);
        ivThemaeSelection = (ImageView) findViewById(R.id.iv_theme);
        ivFontSelection = (ImageView) findViewById(R.id.iv_font);
        ivColorSelection = (ImageView) findViewById(R.id.iv_color);
        ivTextColorSelection = (ImageView) findViewById(R.id.iv_color_text);
        ivSlide1 = (ImageView) findViewById(R.id.ivSlide1);
        llbottom = (LinearLayout) findViewById(R.id.llBottom);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        relativeTop = (RelativeLayout) findViewById(R.id.relative_top);
        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        frameDone = (FrameLayout) findViewById(R.id.frame_done);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tv2 = (TextView) findViewById(R.id.tv_2);
        tv3 = (TextView) findViewById(R.id.tv_3);
        linear_lyrics = (LinearLayout) findViewById(R.id.linear_lyrics);
        linear_lyrics2 = (LinearLayout) findViewById(R.id.linear_lyrics2);
        btnPlay = (ImageView) findViewById(R.id.iv_play_pause);
        thumb = (ImageView) findViewById(R.id.thumb);
        rrPlay = (RelativeLayout) findViewById(R.id.rrPlay);
        linearBottomTheme = (LinearLayout) findViewById(R.id.linear_bottom_spray);
        ivThemeBack = (ImageView) findViewById(R.id.iv_spray_back);
        ivThemenone = (ImageView) findViewById(R.id.themeNone);
        ivTheme0 = (ImageView) findViewById(R.id.theme0);
        ivTheme1 = (ImageView) findViewById(R.id.theme1);
        ivTheme2 = (ImageView) findViewById(R.id.theme2);
        ivTheme3 = (ImageView) findViewById(R.id.theme3);
    }

    /**
     * Applies Constant.pic_type to all three lyric sets: preview lines, capture-frame lines and
     * the static lines in linear_lyrics2. Saved frames therefore use the same font as the preview.
     */
    private void setTypeFace() {
        tv1.setTypeface(Constant.pic_type);
        tv2.setTypeface(Constant.pic_type);
        tv3.setTypeface(Constant.pic_type);
        tv1n1.setTypeface(Constant.pic_type);
        tv2n1.setTypeface(Constant.pic_type);
        tv3n1.setTypeface(Constant.pic_type);

        ((TextView) findViewById(R.id.tv_12)).setTypeface(Constant.pic_type);
        ((TextView) findViewById(R.id.tv_22)).setTypeface(Constant.pic_type);
        ((TextView) findViewById(R.id.tv_32)).setTypeface(Constant.pic_type);
    }

    /**
     * Same three sets as setTypeFace, colored with Constant.text_color.
     */
    private void setTextColor() {
        tv1.setTextColor(Constant.text_color);
        tv2.setTextColor(Constant.text_color);
        tv3.setTextColor(Constant.text_color);
        tv1n1.setTextColor(Constant.text_color);
        tv2n1.setTextColor(Constant.text_color);
        tv3n1.setTextColor(Constant.text_color);
        ((TextView) findViewById(R.id.tv_12)).setTextColor(Constant.text_color);
        ((TextView) findViewById(R.id.tv_22)).setTextColor(Constant.text_color);
        ((TextView) findViewById(R.id.tv_32)).setTextColor(Constant.text_color);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the theme strip if it is open, and leaves the screen only when it is
        // not.
        if (linearBottomTheme.getVisibility() == View.VISIBLE) {
            llbottom.setVisibility(View.VISIBLE);
            linearBottomTheme.setVisibility(View.GONE);
            isSelectSpray = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Screen size stored by initFacebookNativeAds; inflateAd uses widths to size the
     * call-to-action button.
     */
    static int heights, widths;

    /**
     * Opens a grid of the asset fonts. Picking one loads it into Constant.pic_type, restyles every
     * lyric set and closes the dialog.
     */
    void sel_text_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_font_list);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        Ui.setHeightWidth(mContext, iv_cancel, 60, 60);
        LinearLayout linear_container = (LinearLayout) dialog.findViewById(R.id.linear_container);
        final DisplayMetrics displayMetrics =
                mContext.getResources().getDisplayMetrics();
        // Dialog size scales with screen width only: 955/1080 and 1330/1080 of it. After integer
        // division a 720 px wide screen gets 636x886.
        int myWidth = (955 * (displayMetrics.widthPixels)) / 1080;
        int myHeight = (1330 * (displayMetrics.widthPixels)) / 1080;
        linear_container.getLayoutParams().width = myWidth;
        linear_container.getLayoutParams().height = myHeight;
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
        GridView androidGridView = (GridView) dialog.findViewById(R.id.stylelist);
        androidGridView.setAdapter(adapterText);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes styles, so the adapter must list the fonts in the same
                // order as styles.
                Constant.pic_type = Typeface.createFromAsset(VideoMakerActivity.this.getAssets(), "fonts/" + styles[position]);
                setTypeFace();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Color picker for either the lyric text (isForText) or the lyric background color.
     */
    void color_dialog(final boolean isForText) {

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_color_picker);
        RelativeLayout linear_container = (RelativeLayout) dialog.findViewById(R.id.linear_container);
        // Same width scaling as the font dialog, 955/1080 by 1330/1080, here read from the cached
        // dm.
        int myWidth = (955 * (dm.widthPixels)) / 1080;
        int myHeight = (1330 * (dm.widthPixels)) / 1080;
        linear_container.getLayoutParams().width = myWidth;
        linear_container.getLayoutParams().height = myHeight;
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        if (isForText) {
            tv_dialog_title.setText("Text Color");
        } else {
            tv_dialog_title.setText("Theme Color");
        }
        ImageView iv_cancle = (ImageView) dialog.findViewById(R.id.iv_cancle);
        ImageView iv_done = (ImageView) dialog.findViewById(R.id.iv_done);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });
        Ui.setHeightWidth(mContext, iv_cancle, 266, 97);
        Ui.setHeightWidth(mContext, iv_done, 266, 97);
        picker = (ColorPicker) dialog.findViewById(R.id.picker);
        svBar = (SVBar) dialog.findViewById(R.id.svbar);
        opacityBar = (OpacityBar) dialog.findViewById(R.id.opacitybar);
        // The picker area is 600/1080 of the width by 600/1920 of the height; on a 1080x1920
        // screen that is 600x600 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w * 600 / 1080, h * 600 / 1920);
        params.gravity = Gravity.CENTER;
        picker.setLayoutParams(params);
        // Links the SV and opacity bars to the picker so their changes feed its color.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        // For the background, the picker starts at the current pick_color. For text, the old
        // center shows text_color while the picker and SV bar start at a fixed color.
        if (!isForText) {
            picker.setOldCenterColor(Constant.pick_color);
            picker.setColor(Constant.pick_color);
            svBar.setColor(Constant.pick_color);
            opacityBar.setColor(Constant.pick_color);
        } else {
            picker.setOldCenterColor(Constant.text_color);
            picker.setColor(0xffff00ff);
            svBar.setColor(0xffff00ff);
            opacityBar.setColor(Constant.text_color);
        }
        // Done has no debounce. A new background color reruns GenarateImages; a new text color
        // only restyles the lyric TextViews.
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isForText) {
                    Constant.pick_color = picker.getColor();
                    dialog.dismiss();
                    new GenarateImages(VideoMakerActivity.this).execute();
                } else {
                    Constant.text_color = picker.getColor();
                    dialog.dismiss();
                    setTextColor();
                }
            }
        });
        dialog.show();
    }


    /**
     * Asks for a name and capture setting before a transition save. The container is 955/1080 by
     * 717/1080 of the screen width.
     */
    void save_dialog() {
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save);
        RelativeLayout linear_container = (RelativeLayout) dialog.findViewById(R.id.linear_container);
        int myWidth = (955 * (dm.widthPixels)) / 1080;
        int myHeight = (717 * (dm.widthPixels)) / 1080;
        linear_container.getLayoutParams().width = myWidth;
        linear_container.getLayoutParams().height = myHeight;
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        final EditText etName = (EditText) dialog.findViewById(R.id.etName);
        etName.setText(videoname);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        ImageView iv_done = (ImageView) dialog.findViewById(R.id.iv_done);
        Ui.setHeightWidth(mContext, iv_done, 266, 97);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the dialog open.
                if (etName.getText() != null && !etName.getText().toString().equalsIgnoreCase("")) {
                    dialog.dismiss();
                    videoname = etName.getText().toString();
                    // The radio buttons map to 100, 50 or 25. With none checked, QUALITY keeps its
                    // previous value, which is -1 on a fresh screen.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    if (selectedId == R.id.radio1) {
                        QUALITY = 100;
                    } else if (selectedId == R.id.radio2) {
                        QUALITY = 50;
                    } else if (selectedId == R.id.radio3) {
                        QUALITY = 25;
                    }
                    // The progress dialog must exist before setPersentsge can update it.
                    // isSaveStart is set before capture starts.
                    progressDailog();
                    setPersentsge(0);
                    isSaveStart = true;
                    // isSmartsaveStarted keeps a second confirmation from starting another capture
                    // run while one is active.
                    if (!isSmartsaveStarted)
                        startSmartSave();
                } else {
                    Toast.makeText(mContext, "Please enter Video Name.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Save for the no-transition style, with no quality choice. The preview is replayed with
     * isSaveStart true, so AddLyricNone hands each slide to setAnimNoneSave and the audio stays
     * off.
     */
    void save_dialognone() {
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_none);
        RelativeLayout linear_container = (RelativeLayout) dialog.findViewById(R.id.linear_container);
        int myWidth = (955 * (dm.widthPixels)) / 1080;
        // Shorter container, 530/1080 of the width, since there is no quality group.
        int myHeight = (530 * (dm.widthPixels)) / 1080;
        linear_container.getLayoutParams().width = myWidth;
        linear_container.getLayoutParams().height = myHeight;
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        final EditText etName = (EditText) dialog.findViewById(R.id.etName);
        etName.setText(videoname);
        ImageView iv_done = (ImageView) dialog.findViewById(R.id.iv_done);
        Ui.setHeightWidth(mContext, iv_done, 266, 97);
        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText() != null && !etName.getText().toString().equalsIgnoreCase("")) {
                    dialog.dismiss();
                    videoname = etName.getText().toString();
                    progressDailog();
                    setPersentsge(0);
                    isSaveStart = true;
                    SPEED_SCALE = 1;
                    startPlaying();
                } else {
                    Toast.makeText(mContext, "Please enter Video Name.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * The save-progress dialog. ffmpeg success or failure dismisses it; onResume dismisses it
     * after a save was aborted by home.
     */
    private Dialog pd;

    /**
     * Writes the percentage text and bar. The try covers calls made before progressDailog has
     * bound the views.
     */
    public void setPersentsge(int persentsge) {
        try {
            progressPersentage.setText(persentsge + "%");
            progresBar.setProgress(persentsge);
        } catch (Exception e) {

        }

    }

    /**
     * Progress widgets bound by progressDailog and updated only through setPersentsge.
     */
    FranJamProgressBar progresBar;
    TextView progressPersentage;

    /**
     * Builds the non-cancelable progress dialog, adds the native ad and sizes everything from the
     * screen width. On a 1080 px screen the container is 1025x1599 and the bar 869x41.
     */
    void progressDailog() {
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        pd = new Dialog(this);
        pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setContentView(R.layout.dialog_progress);
        initFacebookNativeAds(pd);
        RelativeLayout linear_container = (RelativeLayout) pd.findViewById(R.id.linear_container);
        Ui.setHeightWidth(mContext, linear_container, 1025, 1599);
        linear_container.getLayoutParams().width = (1025 * (dm.widthPixels)) / 1080;
        linear_container.getLayoutParams().height = (1599 * (dm.widthPixels)) / 1080;
        progressPersentage = (TextView) pd.findViewById(R.id.persentage);
        progresBar = (FranJamProgressBar) pd.findViewById(R.id.custom_progress_bar);
        Ui.setHeight(mContext, progresBar, 41);
        final DisplayMetrics displayMetrics =
                mContext.getResources().getDisplayMetrics();
        int myWidth = (869 * (displayMetrics.widthPixels)) / 1080;
        int myHeight = (41 * (displayMetrics.widthPixels)) / 1080;
        progresBar.getLayoutParams().width = myWidth;
        progresBar.getLayoutParams().height = myHeight;
        setPersentsge(0);
        pd.setCancelable(false);
        pd.show();
    }


    /**
     * Ends the preview and restores the stopped state. isRunning is cleared first, so any AddLyric
     * step reached later calls stopPlaying again instead of loading another slide.
     */
    void stopPlaying() {
        isRunning = false;
        try {
            // stop leaves the player in the stopped state; startPlaying calls reset and prepare
            // before the next start.
            if (mp != null)
                mp.stop();
            setHomeLyrics();
            ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            thumb.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.VISIBLE);
            // The view steps above run on every call. Once the animators are null, a later call
            // throws at cancel, and the catch ends it there.
            viewAnimator.cancel();
            viewAnimatorText.cancel();
            viewAnimator = null;
            viewAnimatorText = null;
        } catch (Exception e) {

        }

    }

    /**
     * Replays the slideshow from slide 0 in the current style. Counters reset, both layers return
     * to scale 1 and in place, the upper one fully shown and the lower one (still holding the last
     * run's photo) hidden, the static lyrics, thumbnail and play button are hidden, and the style's
     * first AddLyric step starts the chain.
     */
    void startPlaying() {
        try {
            linear_lyrics2.setVisibility(View.INVISIBLE);
            isRunning = true;
            currentPos = 0;
            imgcount = 0;
            ViewAnimator.animate(ivSlide).scale(1f, 1f).translationX(0f, 0f).rotationY(0f, 0f).alpha(1f, 1f).decelerate().duration(1).start();
            ViewAnimator.animate(ivSlide1).scale(1f, 1f).translationX(0f, 0f).rotationY(0f, 0f).alpha(0f, 0f).decelerate().duration(1).start();
            // Lines start transparent and hidden; each style's animation brings them in.
            tv1.setAlpha(0);
            tv2.setAlpha(0);
            tv3.setAlpha(0);
            tv1.setAlpha(0);
            tv2.setAlpha(0);
            tv3.setAlpha(0);
            btnPlay.setVisibility(View.INVISIBLE);
            thumb.setVisibility(View.INVISIBLE);
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.INVISIBLE);
            // animationType picks the style's first step; values outside 0 to 4 start nothing.
            switch (animationType) {
                case 0:
                    AddLyricNone(0);
                    break;
                case 1:
                    AddLyric2(0);
                    break;
                case 2:
                    AddLyricAnim2(0);
                    break;
                case 3:
                    AddLyricAnim3(0);
                    break;
                case 4:
                    AddLyric2Anim1(0);
                    break;
            }
            // Audio plays only in preview; in a save run ffmpeg adds the song to the output
            // instead. reset and a fresh data source are needed because stopPlaying leaves the
            // player stopped.
            if (!isSaveStart) {
                try {
                    mp.reset();
                    mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
                    mp.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mp.start();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Leaving the screen stops the preview and its audio.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlaying();
    }

    /**
     * Gets the shared FFmpeg instance and loads its binary. execFFmpegBinary later runs commands
     * through the same instance.
     */
    private void _LoadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(this);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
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

        }
    }

    /**
     * The native ad shown in the progress dialog, and the inflated layout it fills.
     */
    @Nullable
    private NativeAd nativeAd;
    @Nullable
    private LinearLayout adView;

    @Nullable
    private AdChoicesView adChoicesView;

    NativeAdLayout nativeAdContainer;

    /**
     * Builds the native ad inside the given dialog. It inflates the ad layout into the container,
     * hides it when offline and starts loading; the views are filled only in onAdLoaded.
     */
    private void initFacebookNativeAds(final Dialog v) {
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;
        nativeAdContainer = (NativeAdLayout) v.findViewById(R.id.native_ad_container);
        LayoutInflater inflaterr = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Ui.setMargins(mContext, nativeAdContainer, 40, 40, 40, 40);
        adView = (LinearLayout) inflaterr.inflate(R.layout.native_ad_unit3, nativeAdContainer, false);
        // Hidden while offline so the empty layout takes no space; onError hides it as well.
        if (!Utils.isNetworkAvailable(mContext)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
        }
        nativeAdContainer.addView(adView);
        nativeAd = new NativeAd(mContext, mContext.getString(R.string.facebook_native_id_progress));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the current nativeAd are ignored, and nothing is
                // drawn if the layout is missing.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (adView == null) {
                    return;
                }
                // Unregisters earlier views before inflateAd registers the new ones.
                nativeAd.unregisterView();
                inflateAd(nativeAd, adView, mContext, v);
                // The touch listener returns false, so touches still reach the ad views.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Fills the inflated ad layout from the loaded ad. It puts the ad-options view into the
     * dialog's container when one exists, and registers the icon, media and call-to-action as the
     * clickable views.
     */
    public void inflateAd(final NativeAd nativeAd, View adView, Context mContext, Dialog v) {
        adView.setVisibility(View.VISIBLE);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        adChoicesContainer = (LinearLayout) v.findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, nativeAdContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onComplete(MediaView mediaView) {
            }

            @Override
            public void onPlay(MediaView mediaView) {
            }

            @Override
            public void onVolumeChange(MediaView mediaView, float v) {
            }

            @Override
            public void onPause(MediaView mediaView) {
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }
        });
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        // The call-to-action button is 850/1080 by 110/1080 of the screen width: 850x110 px on a
        // 1080 px screen.
        nativeAdCallToAction.getLayoutParams().width = (widths * 850) / 1080;
        nativeAdCallToAction.getLayoutParams().height = (widths * 110) / 1080;
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // Without a call to action the button is INVISIBLE, so it keeps its space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIconView, clickableViews);
        // Tags mark each view's role for the ads SDK.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }


    /////////// no anim

    private void AddLyricNone(final int index) {
        // One no-transition slide, index 0 to 5. The slide's image goes into ivSlide and its lyric
        // string into tv1 to tv3. The next step comes from setAnimNone's stop callback, or from
        // setAnimNoneSave's while saving. After index 5, or once isRunning is false, playback
        // stops.
        ImageView currentImage = ivSlide;
        if (index < 6 && isRunning) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            // direction is 1 for slides 0, 2 and 4 and -1 for slides 1, 3 and 5. The transition
            // styles use it to choose the image layer and entry side; here it is only passed on.
            if (index == 0) {
                direction = 1;
                // Lyric box placement rotates per slide: top-left, bottom-right, bottom-left,
                // top-right, top-left, bottom-right, with a 65 px margin at the top or bottom
                // edge.
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            }
            // Each line's background is the chosen theme color.
            tv1.setBackgroundColor(lyricBackgroundColor);
            tv2.setBackgroundColor(lyricBackgroundColor);
            tv3.setBackgroundColor(lyricBackgroundColor);
            linear_lyrics.setLayoutParams(layoutParams);
            // The slide's lyric text is split on commas into at most three lines (the third keeps
            // any further commas). One part shows only tv1, two parts show tv1 and tv2. For
            // example, "a,b" gives tv1 "a", tv2 "b" and hides tv3.
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv3.setText(lyricsArrayPart[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                if (!isSaveStart) {
                    setAnimNone(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
                } else {
                    setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
                }

            } else if (lyricsArrayPart.length == 2) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                if (!isSaveStart) {
                    setAnimNone(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
                } else {
                    setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
                }
            } else if (lyricsArrayPart.length == 1) {
                tv1.setText(lyricsArrayPart[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                if (!isSaveStart) {
                    setAnimNone(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
                } else {
                    setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
                }
            } else {
                // An entry of commas alone has no part: all lines are hidden and no animation
                // starts, so no stop callback arrives and the chain does not move past this slide.
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Past the sixth slide, or after stopPlaying has cleared isRunning, the preview
            // returns to its stopped state.
            stopPlaying();
        }
    }

    //no anim end


    private void AddLyric2(final int index) {
        // Slide-style step. Even slides load into ivSlide and odd slides into ivSlide1, so setAnim
        // slides the new layer over the old one. At index 5, ivSlide's color filter is also
        // cleared.
        ImageView currentImage = ivSlide;
        if (index < 6 && isRunning) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1.setBackgroundColor(lyricBackgroundColor);
            tv2.setBackgroundColor(lyricBackgroundColor);
            tv3.setBackgroundColor(lyricBackgroundColor);
            linear_lyrics.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv3.setText(lyricsArrayPart[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                // setAnim's stop callback calls AddLyric2 with index + 1, which keeps the chain
                // going.
                setAnim(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1.setText(lyricsArrayPart[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }
        } else {
            stopPlaying();
        }
    }

    /**
     * Fade-style step, with the same layer alternation and lyric handling as AddLyric2, animated
     * by setAnimfad.
     */
    private void AddLyric2Anim1(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6 && isRunning) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1.setBackgroundColor(lyricBackgroundColor);
            tv2.setBackgroundColor(lyricBackgroundColor);
            tv3.setBackgroundColor(lyricBackgroundColor);
            linear_lyrics.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv3.setText(lyricsArrayPart[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                setAnimfad(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnimfad(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1.setText(lyricsArrayPart[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnimfad(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }
        } else {
            stopPlaying();
        }
    }


    /**
     * Fade-style step on the capture frame: the same six slides drive ivSliden1, ivSlide1n1 and
     * tv1n1 to tv3n1. It does not check isRunning, so it runs during a save while the preview is
     * stopped. Past index 5 it only clears ivSlide1n1's filter.
     */
    private void AddLyric2Anim1n1(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1n1.setBackgroundColor(lyricBackgroundColor);
            tv2n1.setBackgroundColor(lyricBackgroundColor);
            tv3n1.setBackgroundColor(lyricBackgroundColor);
            linear_lyricsn1.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv3n1.setText(lyricsArrayPart[2]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.VISIBLE);
                setAnimfadn1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnimfadn1(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnimfadn1(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1n1.setVisibility(View.INVISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
            }
        } else {
            ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Fade animation for a capture slide. The chosen layer fades in over 1000 ms, holds at scale 1
     * for 4000 ms, then fades out over 1000 ms. The stop listener sits on the hold step, so
     * currentPosn1 and the next slide advance after about 5000 ms of animator time.
     */
    private void setAnimfadn1(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        // Resets both capture layers to scale 1, in case an earlier style left them zoomed.
        ViewAnimator.animate(ivSliden1).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimatorn1 = ViewAnimator
                .animate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(0f, 1f).duration(1000 * SPEED_SCALE)
                .decelerate()
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).scale(1f, 1f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n1.setAlpha(0);
                        tv2n1.setAlpha(0);
                        tv3n1.setAlpha(0);
                        // LoadImages checks currentPosn1 against 6 to decide between another
                        // capture batch and encoding.
                        currentPosn1++;
                        AddLyric2Anim1n1(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(1f, 0f).accelerate().duration(1000 * SPEED_SCALE);
        // After a 1000 ms delay the lines fade in one after another: tv1n1 over 1000 to 2000 ms,
        // tv2n1 2000 to 3000, tv3n1 3000 to 4000, all before the hold ends.
        viewAnimatorTextn1 = ViewAnimator.animate(tv1n1).alpha(0f, 1f).startDelay(1000 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(1000)
                .decelerate()
                .thenAnimate(tv2n1).alpha(0f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).duration(1000)
                .decelerate()
                .thenAnimate(tv3n1)
                .duration(1000).alpha(0f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorTextn1.start();
        viewAnimatorn1.start();
    }


    /**
     * Zoom-style step. The lyric box fills the frame (MATCH_PARENT) and is placed by its own
     * gravity plus a 65 px top or bottom padding instead of margins; slide 4 also gets an explicit
     * top-left gravity here.
     */
    private void AddLyricAnim2(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6 && isRunning) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int direction;
            if (index == 0) {
                direction = 1;
                linear_lyrics.setGravity(Gravity.TOP | Gravity.LEFT);
                linear_lyrics.setPadding(0, 65, 0, 0);
                currentImage = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                linear_lyrics.setPadding(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                linear_lyrics.setPadding(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                linear_lyrics.setPadding(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT | Gravity.TOP);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                linear_lyrics.setPadding(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT | Gravity.TOP);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                linear_lyrics.setPadding(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1.setBackgroundColor(lyricBackgroundColor);
            tv2.setBackgroundColor(lyricBackgroundColor);
            tv3.setBackgroundColor(lyricBackgroundColor);
            linear_lyrics.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv3.setText(lyricsArrayPart[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                setAnim1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim1(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1.setText(lyricsArrayPart[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim1(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Ends the chain after slide 5, or once isRunning is false.
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
        }
    }

    /**
     * Flip-style step, with the same placement and layer alternation as AddLyric2, animated by
     * setAnim2.
     */
    private void AddLyricAnim3(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6 && isRunning) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));

            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyrics.setGravity(Gravity.RIGHT);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1.setBackgroundColor(lyricBackgroundColor);
            tv2.setBackgroundColor(lyricBackgroundColor);
            tv3.setBackgroundColor(lyricBackgroundColor);
            linear_lyrics.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv3.setText(lyricsArrayPart[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                setAnim2(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1.setText(lyricsArrayPart[0]);
                tv2.setText(lyricsArrayPart[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim2(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1.setText(lyricsArrayPart[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                setAnim2(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }
        } else {
            // Ends the chain after slide 5, or once isRunning is false.
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
        }
    }

    /**
     * Shows the first slide's lyrics in linear_lyrics2, top-left with a 65 px top margin, while
     * playback is stopped. Constant.lyrics must have an entry 0, which is split on commas the same
     * way as in the slide steps.
     */
    void setHomeLyrics() {
        linear_lyrics2.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 65, 0, 0);
        linear_lyrics2.setGravity(Gravity.LEFT);
        int lyricBackgroundColor = Constant.pick_color;
        findViewById(R.id.tv_12).setBackgroundColor(lyricBackgroundColor);
        findViewById(R.id.tv_22).setBackgroundColor(lyricBackgroundColor);
        findViewById(R.id.tv_32).setBackgroundColor(lyricBackgroundColor);
        linear_lyrics2.setLayoutParams(layoutParams);
        String[] lyricsArrayPart = Constant.lyrics.get(0).split(",", 3);
        if (lyricsArrayPart.length == 3) {
            ((TextView) findViewById(R.id.tv_12)).setText(lyricsArrayPart[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(lyricsArrayPart[1]);
            ((TextView) findViewById(R.id.tv_32)).setText(lyricsArrayPart[2]);
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.VISIBLE);
        } else if (lyricsArrayPart.length == 2) {
            ((TextView) findViewById(R.id.tv_12)).setText(lyricsArrayPart[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(lyricsArrayPart[1]);
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.INVISIBLE);

        } else if (lyricsArrayPart.length == 1) {
            ((TextView) findViewById(R.id.tv_12)).setText(lyricsArrayPart[0]);
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.INVISIBLE);

        } else {
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Image size that each setAnim method reads from ivSlide when it starts.
     */
    int ivheigh = 0, ivWidth = 0;

    /**
     * No-transition preview slide. The alpha 1 to 1 animation on ivSlide1 changes nothing visible;
     * it serves as a 5000 ms timer whose stop callback moves to the next slide.
     */
    private void setAnimNone(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSlide).scale(1f, 1f).alpha(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(ivSlide1).alpha(1f, 1f).accelerate()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        currentPos++;
                        AddLyricNone(index + 1);
                    }
                })
                .duration(5000 * SPEED_SCALE);
        // The text animation is also alpha 1 to 1, so the lines simply stay shown.
        viewAnimatorText = ViewAnimator.animate(tv1).alpha(1f, 1f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).andAnimate(tv2).alpha(1f, 1f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(1000)
                .andAnimate(tv3)
                .duration(1000).alpha(1f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);

        viewAnimatorText.start();
        viewAnimator.start();
    }

    // Captures each slide while saving; after the last slide writes the frames and encodes the video
    private void setAnimNoneSave(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {
        ViewAnimator.animate(ivSlide).scale(1f, 1f).alpha(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(ivSlide1).alpha(1f, 1f).accelerate()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Drawing happens in the stop callback, after AddLyricNone has placed this
                        // slide's image and lyrics.
                        Bitmap returnedBitmap = Bitmap.createBitmap(frame_save.getWidth(), frame_save.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(returnedBitmap);
                        frame_save.draw(canvas);
                        if (returnedBitmap != null) {
                            images_bit.add(returnedBitmap);
                        }
                        currentPos++;
                        // After slide 5, the six frames are written as imagesave000.jpg to
                        // imagesave005.jpg. Names are zero-padded to three digits to match the
                        // %03d input pattern: imgcount 7 gives imagesave007.jpg, 42 gives
                        // imagesave042.jpg and 123 gives imagesave123.jpg.
                        if (index == 5) {
                            for (int i = 0; i < images_bit.size(); i++) {
                                String strDirectory = AppHelper.getHideOutputPath3(VideoMakerActivity.this);
                                String TImeStamp = "";
                                if (imgcount <= 9) {
                                    TImeStamp = "imagesave00" + imgcount + ".jpg";
                                } else if (imgcount <= 99) {
                                    TImeStamp = "imagesave0" + imgcount + ".jpg";
                                } else {
                                    TImeStamp = "imagesave" + imgcount + ".jpg";
                                }
                                imgcount++;
                                BitmapHelper.saveImage(VideoMakerActivity.this, images_bit.get(i), strDirectory, TImeStamp);
                                // Each bitmap is recycled and its slot set to null after saving,
                                // to release its memory.
                                images_bit.get(i).recycle();
                                images_bit.set(i, null);
                            }
                            images_bit.clear();

                            String outputPath = AppHelper.getOutputPath(VideoMakerActivity.this);
                            // The output is videoname plus .mkv in the app's output folder.
                            String videoname1 = videoname + ".mkv";
                            final String destinationPath = outputPath + File.separator + videoname1;
                            String originalBitmapPath = AppHelper.getHideOutputPath3(mContext) + "/imagesave%03d.jpg";
                            AppHelper.getHideOutputPath3(mContext);

                            // Reading images at -r 1/5 gives each one five seconds, which the fps
                            // filter fills at 2 fps, the last one's too, so six frames make a 30 s
                            // video. Output is 2 fps H.264 in yuv420p, scaled to
                            // 720x1280, with the song's audio copied unchanged; -y overwrites a
                            // file of the same name.
                            String[] complexCommand1 = {"-y", "-r", "1/5", "-i", originalBitmapPath, "-i", Constant.song, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vf", "scale=720:1280,fps=2", "-r", "2", "-preset", "ultrafast", "-c:a", "copy", destinationPath};
                            execFFmpegBinary(complexCommand1, destinationPath);
                        }

                        // The chain continues to index 6, where AddLyricNone calls stopPlaying.
                        AddLyricNone(index + 1);
                    }
                })
                .duration(300 * SPEED_SCALE);
        viewAnimatorText = ViewAnimator.animate(tv1).alpha(1f, 1f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).andAnimate(tv2).alpha(1f, 1f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(300)
                .andAnimate(tv3)
                .duration(300).alpha(1f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(300);

        viewAnimatorText.start();
        viewAnimator.start();
    }

    /**
     * Slide transition. direction picks the layer (1 gives ivSlide, -1 gives ivSlide1) and the
     * entry side, because translationX runs from -width*direction to 0. With a 900 wide frame,
     * slide 0 enters from -900 and slide 1 from 900, fading in over 1000 ms.
     */
    private void setAnim(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {
        ViewAnimator.animate(ivSlide).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(direction == 1 ? ivSlide : ivSlide1).dp().translationX(-frame_save.getWidth() * direction, 0).alpha(0f, 1f).duration(1000 * SPEED_SCALE)
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).scale(1f, 1.3f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    // Before this callback the layer zooms from 1 to 1.3 over 4000 ms. The
                    // callback hides the lines and loads the next slide; the last step then fades
                    // this layer out and back to scale 1 over 1000 ms while the next slide enters
                    // on the other layer.
                    @Override
                    public void onStop() {
                        tv1.setAlpha(0);
                        tv2.setAlpha(0);
                        tv3.setAlpha(0);
                        currentPos++;
                        AddLyric2(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).alpha(1f, 0f).scale(1.3f, 1f).accelerate().duration(1000 * SPEED_SCALE);
        // Lines slide in from the same side as the image, starting at half opacity. Start delays
        // of 300, 600 and 900 ms stagger them, and as andAnimate steps they run together.
        viewAnimatorText = ViewAnimator.animate(tv1).dp().translationX(-tv1.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).andAnimate(tv2).dp().translationX(-tv2.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(1000)
                .andAnimate(tv3)
                .duration(1000).dp().translationX(-tv3.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorText.start();
        viewAnimator.start();
    }

    /**
     * Fade transition for the preview. Same timing as setAnimfadn1, but on ivSlide, ivSlide1 and
     * tv1 to tv3; the stop callback advances currentPos and calls AddLyric2Anim1.
     */
    private void setAnimfad(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSlide).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(direction == 1 ? ivSlide : ivSlide1).alpha(0f, 1f).duration(1000 * SPEED_SCALE)
                .decelerate()
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).scale(1f, 1f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1.setAlpha(0);
                        tv2.setAlpha(0);
                        tv3.setAlpha(0);
                        currentPos++;
                        AddLyric2Anim1(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).alpha(1f, 0f).accelerate().duration(1000 * SPEED_SCALE);
        viewAnimatorText = ViewAnimator.animate(tv1).alpha(0f, 1f).startDelay(1000 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(1000)
                .decelerate()
                .thenAnimate(tv2).alpha(0f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).duration(1000)
                .decelerate()
                .thenAnimate(tv3)
                .duration(1000).alpha(0f, 1f).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorText.start();
        viewAnimator.start();
    }

    /**
     * Zoom transition. The layer fades in while shrinking from 1.7 to 1.1 (1000 ms), settles to 1
     * (3000 ms) and swells to 1.1 (1000 ms). After these 5000 ms the stop callback loads the next
     * slide, while this layer fades out and grows back to 1.7.
     */
    private void setAnim1(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSlide).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(direction == 1 ? ivSlide : ivSlide1).alpha(0f, 1f).scale(1.7f, 1.1f).duration(1000 * SPEED_SCALE)
                .decelerate()
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).scale(1.1f, 1f).decelerate().duration(3000 * SPEED_SCALE)
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).scale(1f, 1.1f).accelerate().duration(1000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1.setAlpha(0);
                        tv2.setAlpha(0);
                        tv3.setAlpha(0);
                        currentPos++;
                        AddLyricAnim2(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).alpha(1f, 0f).scale(1.1f, 1.7f).decelerate().duration(1000 * SPEED_SCALE);
        // Lines drop in from 5x scale one after another, 700 ms each after a 1000 ms delay: tv1 at
        // 1000 to 1700 ms, tv2 1700 to 2400, tv3 2400 to 3100.
        viewAnimatorText = ViewAnimator.animate(tv1).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE)
                .thenAnimate(tv2).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE)
                .thenAnimate(tv3).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE);
        viewAnimatorText.start();
        viewAnimatorText.start();
        viewAnimator.start();
    }


    /**
     * Flip transition. The layer turns in around Y from 90 to 0 degrees while going from 25% to
     * full opacity (1000 ms), then zooms to 1.2 over 4000 ms. The stop callback then advances, and
     * the last step hides the layer within 1 ms.
     */
    private void setAnim2(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSlide).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1f, 1f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();
        viewAnimator = ViewAnimator
                .animate(direction == 1 ? ivSlide : ivSlide1).alpha(.25f, 1f).rotationY(90, 0).duration(1000 * SPEED_SCALE)
                .accelerate()
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).scale(1f, 1.2f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1.setAlpha(0);
                        tv2.setAlpha(0);
                        tv3.setAlpha(0);
                        currentPos++;
                        AddLyricAnim3(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSlide : ivSlide1).alpha(0f, 0f).duration(1 * SPEED_SCALE).decelerate();
        // Lines flip in around X one after another, 700 ms each after a 1000 ms delay.
        viewAnimatorText = ViewAnimator.animate(tv1).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE)
                .thenAnimate(tv2).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE)
                .thenAnimate(tv3).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE);
        viewAnimatorText.start();
        viewAnimator.start();
    }

    // Draws the view into a bitmap on the UI thread, then waits QUALITY ms for the drawing to finish
    public Bitmap getBitmapFromView(final View view) {
        // Called from CopyBitmap's background thread. The sleep also sets the capture pace: a
        // batch of ten frames takes about 10 x QUALITY ms, 1000 ms at 100 and 250 ms at 25. A
        // negative QUALITY makes Thread.sleep throw, so the catch returns null and no frame is
        // kept.
        SystemClock.elapsedRealtime();
        try {
            // The bitmap takes the view's current size. A view with zero width or height makes
            // createBitmap throw, which also ends in null.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(returnedBitmap);
            final CountDownLatch drawn = new CountDownLatch(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.draw(canvas);
                    drawn.countDown();
                }
            });
            // The frame is handed back once the UI thread has drawn it.
            drawn.await();
            Thread.sleep(QUALITY);
            return returnedBitmap;
        } catch (Exception e) {
            Log.e("Memory", e.toString());
            System.gc();
            return null;
        }
    }


    /**
     * Binds the capture frame and gives it and its two layers the same 9:16 width formula as the
     * preview, so captured frames have the preview's proportions.
     */
    private void xmlForSmartSave() {
        frame_saven1 = (FrameLayout) findViewById(R.id.flEditViewn1);

        frame_saven1.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
        ivSliden1 = (ImageView) findViewById(R.id.ivSliden1);
        ivSlide1n1 = (ImageView) findViewById(R.id.ivSlide1n1);
        linear_lyricsn1 = (LinearLayout) findViewById(R.id.linear_lyricsn1);

        ivSliden1.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;
        ivSlide1n1.getLayoutParams().width = (dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920;


        tv1n1 = (TextView) findViewById(R.id.tv_1n1);
        tv2n1 = (TextView) findViewById(R.id.tv_2n1);
        tv3n1 = (TextView) findViewById(R.id.tv_3n1);
    }

    /**
     * Slide transition on the capture frame, the same as setAnim but on the n1 views. The slide-in
     * distance uses frame_save's width, which comes from the same formula as frame_saven1's. The
     * stop callback advances currentPosn1 and calls AddLyric2n1.
     */
    private void setAnimn1(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSliden1).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1f, 1f).decelerate().duration(1).start();
        viewAnimatorn1 = ViewAnimator
                .animate(direction == 1 ? ivSliden1 : ivSlide1n1).dp().translationX(-frame_save.getWidth() * direction, 0).alpha(0f, 1f).duration(1000 * SPEED_SCALE)
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).scale(1f, 1.3f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n1.setAlpha(0);
                        tv2n1.setAlpha(0);
                        tv3n1.setAlpha(0);
                        currentPosn1++;
                        AddLyric2n1(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(1f, 0f).scale(1.3f, 1f).accelerate().duration(1000 * SPEED_SCALE);
        viewAnimatorTextn1 = ViewAnimator.animate(tv1n1).dp().translationX(-tv1n1.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).andAnimate(tv2n1).dp().translationX(-tv2n1.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
            }
        }).duration(1000)
                .andAnimate(tv3n1)
                .duration(1000).dp().translationX(-tv3n1.getWidth() * direction, 0).alpha(.5f, 1f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorTextn1.start();
        viewAnimatorn1.start();
    }


    /**
     * Slide-style step on the capture frame, mirroring AddLyric2. It does not check isRunning;
     * after index 5 it only clears ivSlide1n1's filter, and by then currentPosn1 has reached 6.
     */
    private void AddLyric2n1(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                currentImage = ivSliden1;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1n1.setBackgroundColor(lyricBackgroundColor);
            tv2n1.setBackgroundColor(lyricBackgroundColor);
            tv3n1.setBackgroundColor(lyricBackgroundColor);
            linear_lyricsn1.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv3n1.setText(lyricsArrayPart[2]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.VISIBLE);
                setAnimn1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnimn1(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnimn1(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1n1.setVisibility(View.INVISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
            }
        } else {
            ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
    }


    /**
     * Set by startSmartSave. save_dialog checks it so a second confirmation does not start another
     * capture. The home-press abort resets it.
     */
    boolean isSmartsaveStarted;
    /**
     * The frame-writing task; startSmartSave cancels a running one.
     */
    LoadImages loadImage;

    /**
     * Clears both capture layers' filters, cancels the capture and write tasks, then cancels the
     * capture animators and sets them to null. The null checks mean a repeated call does nothing
     * more to the animators.
     */
    private void stopSmartSave() {
        ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        try {
            if (copyBitmap != null)
                copyBitmap.cancel(true);
            if (loadImage != null)
                loadImage.cancel(true);
            if (viewAnimatorn1 != null)
                viewAnimatorn1.cancel();
            if (viewAnimatorTextn1 != null)
                viewAnimatorTextn1.cancel();
            viewAnimatorn1 = null;
            viewAnimatorTextn1 = null;
        } catch (Exception e) {

        }

    }

    /**
     * Starts a transition save. It stops earlier capture animators and tasks, starts a CopyBitmap
     * batch, resets the counters, empties the three temporary frame folders and resets the capture
     * lines. The style's first capture step, for slide 0, then starts the capture chain.
     */
    private void startSmartSave() {
        try {
            stopSmartSave();
            isSmartsaveStarted = true;
            progress = 0;
            try {
                if (copyBitmap != null)
                    copyBitmap.cancel(true);
                if(loadImage!=null)
                    loadImage.cancel(true);
            } catch (Exception e) {
            }
            // CopyBitmap starts before the folders are cleared. It only fills images_bit; files
            // are first written by LoadImages after it finishes.
            copyBitmap = new CopyBitmap();
            copyBitmap.execute();
            currentPosn1 = 0;
            imgcount = 0;
            try {
                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPath3(this)));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn1(this)));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn2(this)));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            ViewAnimator.animate(ivSliden1).scale(1f, 1f).decelerate().duration(1).start();
            ViewAnimator.animate(ivSlide1n1).scale(1f, 1f).decelerate().duration(1).start();
            tv1n1.setAlpha(0);
            tv2n1.setAlpha(0);
            tv3n1.setAlpha(0);
            tv1n1.setVisibility(View.INVISIBLE);
            tv2n1.setVisibility(View.INVISIBLE);
            tv3n1.setVisibility(View.INVISIBLE);
            // There is no case 0: the no-transition style saves through save_dialognone and
            // setAnimNoneSave instead.
            switch (animationType) {
                case 1:
                    AddLyric2n1(0);
                    break;
                case 2:
                    AddLyricAnim2n1(0);
                    break;
                case 3:
                    AddLyricAnim3n1(0);
                    break;
                case 4:
                    AddLyric2Anim1n1(0);
                    break;
            }
        } catch (Exception e) {

        }

    }

    /**
     * Zoom-style step on the capture frame, mirroring AddLyricAnim2 with padding-based placement.
     */
    private void AddLyricAnim2n1(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int direction;
            if (index == 0) {
                direction = 1;
                linear_lyricsn1.setGravity(Gravity.TOP | Gravity.LEFT);
                linear_lyricsn1.setPadding(0, 65, 0, 0);
                currentImage = ivSlide;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                linear_lyricsn1.setPadding(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                linear_lyricsn1.setPadding(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                linear_lyricsn1.setPadding(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.RIGHT | Gravity.TOP);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                linear_lyricsn1.setPadding(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT | Gravity.TOP);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                linear_lyricsn1.setPadding(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1n1.setBackgroundColor(lyricBackgroundColor);
            tv2n1.setBackgroundColor(lyricBackgroundColor);
            tv3n1.setBackgroundColor(lyricBackgroundColor);
            linear_lyricsn1.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv3n1.setText(lyricsArrayPart[2]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.VISIBLE);
                setAnim1n1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnim1n1(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnim1n1(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1n1.setVisibility(View.INVISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
            }
        } else {
            ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Zoom transition on the capture frame, with the same timings as setAnim1. Its stop callback
     * advances currentPosn1 and calls AddLyricAnim2n1.
     */
    private void setAnim1n1(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {

        ViewAnimator.animate(ivSliden1).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1f, 1f).decelerate().duration(1).start();
        viewAnimatorn1 = ViewAnimator
                .animate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(0f, 1f).scale(1.7f, 1.1f).duration(1000 * SPEED_SCALE)
                .decelerate()
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).scale(1.1f, 1f).decelerate().duration(3000 * SPEED_SCALE)
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).scale(1f, 1.1f).accelerate().duration(1000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n1.setAlpha(0);
                        tv2n1.setAlpha(0);
                        tv3n1.setAlpha(0);
                        currentPosn1++;
                        AddLyricAnim2n1(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(1f, 0f).scale(1.1f, 1.7f).decelerate().duration(1000 * SPEED_SCALE);
        viewAnimatorTextn1 = ViewAnimator.animate(tv1n1).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE)
                .thenAnimate(tv2n1).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE)
                .thenAnimate(tv3n1).alpha(.3f, 1f).scale(5f, 1f).accelerate().duration(700 * SPEED_SCALE);
        viewAnimatorTextn1.start();
        viewAnimatorTextn1.start();
        viewAnimatorn1.start();
    }


    /**
     * Flip-style step on the capture frame, mirroring AddLyricAnim3.
     */
    private void AddLyricAnim3n1(final int index) {
        ImageView currentImage = ivSlide;
        if (index < 6) {
            int lyricBackgroundColor = Constant.pick_color;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int direction;
            if (index == 0) {
                direction = 1;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                currentImage = ivSlide;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));

            } else {
                direction = -1;
            }
            if (index == 1) {
                currentImage = ivSlide1;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 2) {
                currentImage = ivSlide2;
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 3) {
                currentImage = ivSlide3;
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
            } else if (index == 4) {
                currentImage = ivSlide4;
                layoutParams.setMargins(0, 65, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                direction = 1;
            } else if (index == 5) {
                currentImage = ivSlide5;
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                layoutParams.setMargins(0, 0, 0, 65);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList_process.get(index))));
                ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1n1.setBackgroundColor(lyricBackgroundColor);
            tv2n1.setBackgroundColor(lyricBackgroundColor);
            tv3n1.setBackgroundColor(lyricBackgroundColor);
            linear_lyricsn1.setLayoutParams(layoutParams);
            String[] lyricsArrayPart = Constant.lyrics.get(index).split(",", 3);
            if (lyricsArrayPart.length == 3) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv3n1.setText(lyricsArrayPart[2]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.VISIBLE);
                setAnim2n1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, index, currentImage);
            } else if (lyricsArrayPart.length == 2) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv2n1.setText(lyricsArrayPart[1]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.VISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnim2n1(direction, View.VISIBLE, View.VISIBLE, View.GONE, index, currentImage);
            } else if (lyricsArrayPart.length == 1) {
                tv1n1.setText(lyricsArrayPart[0]);
                tv1n1.setVisibility(View.VISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
                setAnim2n1(direction, View.VISIBLE, View.GONE, View.GONE, index, currentImage);
            } else {
                tv1n1.setVisibility(View.INVISIBLE);
                tv2n1.setVisibility(View.INVISIBLE);
                tv3n1.setVisibility(View.INVISIBLE);
            }
        } else {
            ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Flip transition on the capture frame, the same as setAnim2. Its stop callback advances
     * currentPosn1 and calls AddLyricAnim3n1.
     */
    private void setAnim2n1(final int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int index, ImageView currentImage) {
        ViewAnimator.animate(ivSliden1).scale(1f, 1f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1f, 1f).decelerate().duration(1).start();
        viewAnimatorn1 = ViewAnimator
                .animate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(.25f, 1f).rotationY(90, 0).duration(1000 * SPEED_SCALE)
                .accelerate()
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).scale(1f, 1.2f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n1.setAlpha(0);
                        tv2n1.setAlpha(0);
                        tv3n1.setAlpha(0);
                        currentPosn1++;
                        AddLyricAnim3n1(index + 1);
                    }
                })
                .thenAnimate(direction == 1 ? ivSliden1 : ivSlide1n1).alpha(0f, 0f).duration(1 * SPEED_SCALE).decelerate();
        viewAnimatorTextn1 = ViewAnimator.animate(tv1n1).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE)
                .thenAnimate(tv2n1).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE)
                .thenAnimate(tv3n1).alpha(.3f, 1f).rotationX(90, 0).accelerate().duration(700 * SPEED_SCALE);
        viewAnimatorTextn1.start();
        viewAnimatorn1.start();
    }

    /**
     * Second half of the capture loop. CopyBitmap fills images_bit and then starts this task,
     * which writes the frames to disk. It then either starts the next batch or, once six slides
     * are done, encodes the video.
     */
    public class LoadImages extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Frames are written in buffer order, and imgcount carries on across batches so
                // file names stay consecutive: after a first batch of ten, the second goes from
                // imagesave010.jpg to imagesave019.jpg.
                for (int i = 0; i < (images_bit.size()); i++) {
                    String strDirectory = AppHelper.getHideOutputPath3(VideoMakerActivity.this);
                    String TImeStamp = "";
                    if (imgcount <= 9) {
                        TImeStamp = "imagesave00" + imgcount + ".jpg";
                    } else if (imgcount <= 99) {
                        TImeStamp = "imagesave0" + imgcount + ".jpg";
                    } else {
                        TImeStamp = "imagesave" + imgcount + ".jpg";
                    }
                    imgcount++;
                    BitmapHelper.saveImage(VideoMakerActivity.this, images_bit.get(i), strDirectory, TImeStamp);
                    images_bit.get(i).recycle();
                    images_bit.set(i, null);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Clearing removes the nulled slots before the next batch.
                images_bit.clear();

                // While fewer than six capture slides have finished, capture continues. A new
                // CopyBitmap batch starts and the paused animators resume, so the animation runs
                // while a batch is captured and stands still while it is written.
                if (currentPosn1 < 6) {
                    copyBitmap = new CopyBitmap();
                    copyBitmap.execute();
                    viewAnimatorn1.resume();
                    viewAnimatorTextn1.resume();
                    // Progress grows per batch by 1.5, 1 or 0.5 points for QUALITY 100, 50 or 25;
                    // for example, 40 batches at 100 reach 60%.
                    if(QUALITY==100){
                        progress+=1.5;
                    }else if(QUALITY==50){
                        progress+=1;
                    }else if(QUALITY==25){
                        progress+=0.5;
                    }
                    setPersentsge((int) progress);
                } else {
                    // All six slides are captured: every written frame is encoded together with
                    // the song.
                    String outputPath = AppHelper.getOutputPath(VideoMakerActivity.this);
                    // This output is named from the app name plus the current milliseconds, not
                    // from videoname.
                    String videoname1 = AppHelper.getAppName(VideoMakerActivity.this) + System.currentTimeMillis() + ".mkv";
                    final String destinationPath = outputPath + File.separator + videoname1;
                    String originalBitmapPath = AppHelper.getHideOutputPath3(mContext) + "/imagesave%03d.jpg";
                    AppHelper.getHideOutputPath3(mContext);
                    Log.d("PATHHHH", originalBitmapPath);
                    // The input frame rate is imgcount / 30, so the frames span 30 seconds:
                    // 900 frames play at 30 fps and 615 at 20.5.
                    String[] complexCommand1 = {"-y", "-framerate", "" + (imgcount / 30f), "-i", originalBitmapPath, "-i", Constant.song, "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vf", "scale=720:1280", "-preset", "ultrafast", "-c:a", "copy", destinationPath};

                    execFFmpegBinary(complexCommand1, destinationPath);
                }
            }catch (Exception e){

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clears this app's notifications, including a failure notice, when the screen comes
            // back.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {

        }
        // After a home press before ffmpeg started, the save was aborted, so the leftover progress
        // dialog is closed.
        if (isMiniMized) {
            isMiniMized = false;
            if (!isCommandFired) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        }
        try {
            // With no selected images (Constant.selectedList null or empty, for example after the
            // process lost its static state), the screen returns to MainActivity and closes.
            if (Constant.selectedList == null || Constant.selectedList.size() == 0) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts a notification that opens intent when tapped. On Android O and later it first creates
     * a channel whose id and name are the app name, at high importance; older versions set high
     * priority on the notification instead.
     */
    public void showNotification(Context context, String title, String body, Intent intent) {
        try {
            CharSequence name = "" + AppHelper.getAppName(VideoMakerActivity.this);// The user-visible name of the channel.
            String CHANNEL_ID = "" + AppHelper.getAppName(VideoMakerActivity.this);// The id of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                notificationBuilder = new Notification.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher).setChannelId(CHANNEL_ID)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
                if (mNotificationManager != null)
                    mNotificationManager.createNotificationChannel(mChannel);
            } else {
                notificationBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(contentIntent)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
            }
            if (mNotificationManager != null) {
                Notification mNotification = notificationBuilder.build();
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                // The id is the current time in milliseconds cast to int, so each call posts a
                // separate notification instead of replacing the previous one.
                mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
            }
        } catch (Exception e) {
            Log.d("HHH", e.toString());
        }
    }


    /**
     * Same as showNotification, but without a tap action.
     */
    public void showNotificationNone(Context context, String title, String body) {
        try {
            CharSequence name = "" + AppHelper.getAppName(VideoMakerActivity.this);// The user-visible name of the channel.
            String CHANNEL_ID = "" + AppHelper.getAppName(VideoMakerActivity.this);// The id of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder notificationBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                notificationBuilder = new Notification.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher).setChannelId(CHANNEL_ID)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
                if (mNotificationManager != null)
                    mNotificationManager.createNotificationChannel(mChannel);
            } else {
                notificationBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
            }
            if (mNotificationManager != null) {
                Notification mNotification = notificationBuilder.build();
                mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
            }
        } catch (Exception e) {
            Log.d("HHH", e.toString());
        }
    }

    /**
     * Runs an ffmpeg command through the loaded binary and handles its result. Progress is parsed
     * from ffmpeg's output; on success the file is indexed, then opened directly, or offered
     * through a notification when the app is in the background.
     */
    private void execFFmpegBinary(final String[] command, final String outputPath) {
        try {
            // execute throws if another command is still running; that exception is caught and the
            // new command is dropped.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // A failed command closes the progress dialog and says so; the flags are
                    // cleared as after a success, so the next save can start.
                    Log.d("Fail", " command : ffmpeg " + s);
                    pd.dismiss();
                    Toast.makeText(mContext, "Unable to create your video, Please retry.", Toast.LENGTH_SHORT).show();
                    isSaveStart = isSmartsaveStarted = isCommandFired = false;
                }

                @Override
                public void onSuccess(String s) {
                    // Shows 100%, then has MediaScanner index the file with type video/mkv so
                    // other apps can find it.
                    setPersentsge(100);
                    String[] updateVideo = {outputPath};
                    String[] video = {"video/mkv"};
                    MediaScannerConnection.scanFile(getApplicationContext(), updateVideo, video, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                        }
                    });
                    pd.dismiss();
                    // If home was pressed after ffmpeg started, a notification announces the
                    // result, and its intent opens VideoViewActivity with the path. Otherwise that
                    // activity opens directly. Both intents pass from = "edit".
                    if (isMiniMized && isCommandFired) {
                        Intent intent = new Intent(mContext, VideoViewActivity.class);
                        intent.putExtra("path", outputPath);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", "edit");
                        showNotification(VideoMakerActivity.this, AppHelper.getAppName(VideoMakerActivity.this), "Your video has been created successfully.", intent);
                    } else {
                        Intent intent = new Intent(mContext, VideoViewActivity.class);
                        intent.putExtra("path", outputPath);
                        intent.putExtra("from", "edit");
                        mContext.startActivity(intent);
                    }
                    isSaveStart = isSmartsaveStarted = isCommandFired = false;
                }

                @Override
                public void onProgress(String s) {
                    Log.d("per", s + "");
                    try {
                        // Reads the seconds after time=00:00: in ffmpeg's progress line;
                        // "time=00:00:12.34" yields "12.3", so 12.3. Each such line adds 12.3 x
                        // (100 - progress) / 30, so from 10 the bar jumps to 46.9. The display
                        // stops at 99 until success sets 100. Times of a minute or more do not
                        // match and leave progress unchanged.
                        if (s.contains("time=00:00:")) {
                            float persentage_complet = Float.parseFloat(s.substring(s.lastIndexOf("time=00:00:") + 11, s.lastIndexOf("time=00:00:") + 15));
                            progress += persentage_complet * (100 - progress) / 30;
                            if (progress > 99) {
                                setPersentsge(99);
                            } else {
                                setPersentsge((int) progress);
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onStart() {
                    // From here on a home press no longer aborts the save.
                    isCommandFired = true;
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Percentage shared by the capture batches and the encoding stage. It is a float so the
     * half-point steps at QUALITY 25 add up.
     */
    float progress = 0;

    /**
     * First half of the capture loop. It grabs up to ten frames of frame_saven1 in the background,
     * then pauses the capture animators and starts LoadImages to write them.
     */
    class CopyBitmap extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            try {
                // Animators are paused while frames are written, so the capture animation does not
                // move on between batches. They are null if stopSmartSave has run.
                if (viewAnimatorn1 != null && viewAnimatorTextn1 != null){
                    viewAnimatorn1.pause();
                    viewAnimatorTextn1.pause();
                }
            } catch (
                    Exception e) {

            }
            // LoadImages is started from onPostExecute, on the main thread, so batches never
            // overlap.
            loadImage =new LoadImages();
            loadImage.execute();
            super.onPostExecute(aVoid);
        }

        @Override
        protected String doInBackground(String... aVoid) {
            // The buffer is cleared first; LoadImages has already written and nulled the previous
            // batch.
            images_bit.clear();
            for (int i = 0; i < 10; i++) {
                try {
                    // Once currentPosn1 reaches 6 the loop adds nothing, and the batch stays
                    // empty.
                    if (currentPosn1 < 6) {
                        Bitmap bitmap = getBitmapFromView(frame_saven1);
                        if (bitmap != null) {
                            images_bit.add(bitmap);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Bitmap :", "Fail " + e.toString());
                }
            }
            return null;
        }
    }
}
