package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.SongsAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.command.FirstMovieMaker1;
import lyrical.fullscreen.lyricalvideostatusmaker.command.FirstMovieMakerNone;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.BitmapHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.GenarateImages;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

import org.apache.commons.io.FileUtils;

public class VideoMakerActivity2 extends Activity {
    private static final int REQ_THEME_SELECT = 159;
    /**
     * Frames waiting to be written to disk. It is static, so it belongs to the class rather than
     * to one screen. Each save path writes, recycles and nulls every entry and then clears the
     * list, and CopyBitmap clears it again at the start of each batch.
     */
    static ArrayList<Bitmap> images_bit = new ArrayList<>();
    SongsAdapter adapter;
    private ImageView btnPlay;
    /**
     * The capture task for the current batch. LoadImages replaces it with a fresh instance for
     * each further batch, because an AsyncTask instance can be executed only once.
     */
    private CopyBitmap copyBitmap;
    private DisplayMetrics dm;
    private FrameLayout frameBack;
    private FrameLayout frameDone;
    private FrameLayout frame_save;
    int imageHight;
    int imagewidth;
    /**
     * Marks a save run. While it is set, startPlaying leaves the song off, AddLyricNone picks the
     * capture variant, and onPause does not stop the slides. Both save paths clear it just before
     * starting their movie maker.
     */
    private boolean isSaveStart;
    /**
     * True while the theme panel is showing. The theme button sets it, and the panel's back button
     * and the back key clear it.
     */
    private boolean isSelectSpray;
    private ImageView ivBack;
    private ImageView ivDone;
    private ImageView ivSlide;
    private ImageView ivSlide1;
    private ImageView ivSlide2;
    private ImageView ivSlide3;
    private ImageView ivSlide4;
    private ImageView ivSlide5;
    private ImageView ivThemaeSelection;
    private View ivTheme1;
    private View ivTheme2;
    private View ivTheme3;
    private ImageView ivThemeBack;
    private View ivThemenone;
    private LinearLayout linearBottomTheme;
    private LinearLayout linearSprayTop;
    LinearLayout linear_lyrics;
    LinearLayout linear_lyrics2;
    private LinearLayout llbottom;
    Context mContext;
    /**
     * The song player. onCreate gives it the song file but does not prepare it, and each preview
     * start in startPlaying resets it and loads the file again.
     */
    MediaPlayer mp;
    /**
     * The non-cancelable "Saving..." dialog shown by Done. It is handed to the movie maker task,
     * and nothing else in this class dismisses it.
     */
    private ProgressDialog pd;
    private RelativeLayout relativeTop;
    private RelativeLayout rrPlay;
    private ImageView thumb;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    private TextView tvTitle;
    /**
     * Animation chain of the current slide's photo layer; its end callback drives the slide
     * sequence. stopPlaying cancels and nulls it, CopyBitmap pauses it and LoadImages resumes it.
     */
    ViewAnimator viewAnimator;
    /**
     * Animation chain for the three lyric lines of the current slide. It is cancelled, paused and
     * resumed together with viewAnimator.
     */
    ViewAnimator viewAnimatorText;
    /**
     * Multiplier on most stage durations and delays. It starts at 2, but the play button and Done
     * both set it to 1 before calling startPlaying, so slides run at their base timings; for
     * example, theme 1's slide-in lasts 1000 × 1 = 1000 ms.
     */
    private int SPEED_SCALE = 2;
    /**
     * Time of the last accepted tap. Every button's 500 ms gate shares it.
     */
    private long mLastClickTime = 0L;
    /**
     * True from startPlaying until stopPlaying. Each slide builder checks it before building, so
     * clearing it ends the chain at the next slide.
     */
    boolean isRunning = false;
    /**
     * Theme chosen by the four theme buttons, 0 to 3. startPlaying uses it to pick the slide
     * builder, and Done uses it to choose between the two save paths.
     */
    private int animationType = 0;
    private boolean isPause = false;
    int ivheigh = 0;
    int ivWidth = 0;
    /**
     * Number of slides finished in the current run. startPlaying sets it to 0 and each slide's end
     * callback adds 1, so it reaches 6 once slide 5 ends. CopyBitmap and LoadImages compare it
     * with 6 to end the capture.
     */
    int currentPos = 0;
    int tempIndex = 0;
    /**
     * Number of the next frame file. Done resets it to 0 and each written frame adds 1, so after a
     * save it equals the frame count, which LoadImages passes on to FirstMovieMaker1.
     */
    int imgcount = 0;

    /**
     * Sets up the screen in an order the later steps rely on. xml must fill the view fields before
     * click attaches listeners and the size calls read them, and the width formula reads the bar
     * heights only after Ui.setHeight has set them.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor);
        this.mContext = this;
        this.dm = getResources().getDisplayMetrics();
        // Starts loading the FFmpeg binary as soon as the screen opens; the outcome is only
        // logged.
        _LoadFFMpegBinary();
        this.pd = new ProgressDialog(this.mContext);
        this.pd.setMessage("Saving...");
        this.pd.setCancelable(false);
        try {
            // Empties the hidden frame folder, so a save starts with no frames left from an
            // earlier one. A failure to delete is only printed.
            FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPath3(this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        xml();
        click();
        Ui.setHeight(this.mContext, this.relativeTop, 145);
        Ui.setHeight(this.mContext, this.llbottom, 155);
        Ui.setHeightWidth(this.mContext, this.frameBack, 145, 145);
        Ui.setHeightWidth(this.mContext, this.frameDone, 145, 145);
        Ui.setHeightWidth(this.mContext, this.ivBack, 45, 80);
        Ui.setHeightWidth(this.mContext, this.ivDone, 75, 55);
        Ui.setHeightWidth(this.mContext, this.ivThemaeSelection, 150, 150);
        Ui.setHeight(this.mContext, this.linearBottomTheme, 310);
        Ui.setHeight(this.mContext, this.linearSprayTop, 135);
        Ui.setHeight(this.mContext, findViewById(R.id.rv_spray), 155);
        Ui.setHeightWidth(this.mContext, this.ivThemeBack, 100, 120);
        // preview area keeps a 1080x1920 aspect ratio in the space between top bar and bottom bar
        this.frame_save.getLayoutParams().width = ((this.dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height) - this.relativeTop.getLayoutParams().height) * 1080 / 1920;
        // thumb, ivSlide and ivSlide1 get the same width as the preview box. For example, a 2000
        // px tall screen with a 300 px bottom bar and a 280 px top bar gives (2000 − 300 − 280) ×
        // 1080 / 1920 = 1420 × 1080 / 1920 = 798 px. Multiplying first means the integer division
        // truncates only once.
        this.thumb.getLayoutParams().width = ((this.dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height) - this.relativeTop.getLayoutParams().height) * 1080 / 1920;
        this.ivSlide.getLayoutParams().width = ((this.dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height) - this.relativeTop.getLayoutParams().height) * 1080 / 1920;
        this.ivSlide1.getLayoutParams().width = ((this.dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height) - this.relativeTop.getLayoutParams().height) * 1080 / 1920;
        // imageHight is whatever height ivSlide's layout params already hold, while imagewidth is
        // the width set just above.
        this.imageHight = this.ivSlide.getLayoutParams().height;
        this.imagewidth = this.ivSlide.getLayoutParams().width;
        new GenarateImages(this).execute(new Void[0]);
        this.mp = new MediaPlayer();
        try {
            // If the file cannot be opened, the exception is dropped and the player keeps no
            // source. startPlaying sets the source again in any case.
            this.mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
        } catch (IOException unused) {
        }
    }

    /**
     * Shows the first selected photo on thumb and ivSlide and fills the home lyrics from the first
     * lyric entry, so both lists must hold at least one entry.
     */
    public void setGeneratedImage() {
        this.thumb.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(0))));
        this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(0))));
        // android.R.color.transparent is used as the clear color filter on each slide layer.
        this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        setHomeLyrics();
    }

    /**
     * Wires every button. Each listener first passes a shared 500 ms gate on mLastClickTime, so
     * any button tap is dropped within half a second of the last accepted tap, even a tap on a
     * different button.
     */
    private void click() {
        this.ivThemenone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // For example, with the last accepted tap at 10 000 ms, a tap at 10 300 ms is
                // ignored (300 < 500). A tap at 10 520 ms is accepted and becomes the new mark.
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    // Theme buttons stop any running preview and only record the choice; the new
                    // theme shows on the next play or save.
                    VideoMakerActivity2.this.stopPlaying();
                    VideoMakerActivity2.this.animationType = 0;
                }
            }
        });
        this.ivTheme1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    VideoMakerActivity2.this.stopPlaying();
                    VideoMakerActivity2.this.animationType = 1;
                }
            }
        });
        this.ivTheme2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    VideoMakerActivity2.this.stopPlaying();
                    VideoMakerActivity2.this.animationType = 2;
                }
            }
        });
        this.ivTheme3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    VideoMakerActivity2.this.stopPlaying();
                    VideoMakerActivity2.this.animationType = 3;
                }
            }
        });
        this.frameBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    VideoMakerActivity2.this.onBackPressed();
                }
            }
        });
        this.ivThemaeSelection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    // The panel replaces the bottom bar. INVISIBLE keeps the bar's space in the
                    // layout, whereas closing the panel hides the panel with GONE.
                    VideoMakerActivity2.this.llbottom.setVisibility(View.INVISIBLE);
                    VideoMakerActivity2.this.linearBottomTheme.setVisibility(View.VISIBLE);
                    VideoMakerActivity2.this.isSelectSpray = true;
                }
            }
        });
        this.frameDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    // Frame numbering restarts at 0 and the frame folder is emptied, so this run's
                    // files begin at imagesave000.jpg. deleteQuietly throws nothing if the folder
                    // is missing.
                    VideoMakerActivity2.this.imgcount = 0;
                    FileUtils.deleteQuietly(new File(AppHelper.getHideOutputPath3(VideoMakerActivity2.this)));
                    // Themes 1 to 3 need a background capture task, because their frames are
                    // grabbed while the animation runs. Theme 0 captures inside setAnimNoneSave
                    // instead.
                    if (VideoMakerActivity2.this.animationType != 0) {
                        VideoMakerActivity2.this.pd.show();
                        // isSaveStart must be set before startPlaying, which reads it to keep the
                        // song off and, for theme 0, to choose the capture variant.
                        VideoMakerActivity2.this.isSaveStart = true;
                        // Saving runs at SPEED_SCALE 1. isSaveStart is cleared once the frames
                        // are handed to the movie maker.
                        VideoMakerActivity2.this.SPEED_SCALE = 1;
                        // stopPlaying cancels whatever chain is running before startPlaying begins
                        // slide 0. Without it, an old chain could keep driving the layers
                        // alongside the new one.
                        VideoMakerActivity2.this.stopPlaying();
                        VideoMakerActivity2.this.startPlaying();
                        // Started right after startPlaying, when currentPos is back at 0, so its
                        // capture loop sees slides still to come.
                        VideoMakerActivity2.this.copyBitmap = new CopyBitmap();
                        VideoMakerActivity2.this.copyBitmap.execute(new String[0]);
                        return;
                    }
                    // Theme 0 uses the same setup without CopyBitmap; each 300 ms slide of
                    // setAnimNoneSave saves its own frame.
                    VideoMakerActivity2.this.pd.show();
                    VideoMakerActivity2.this.isSaveStart = true;
                    VideoMakerActivity2.this.SPEED_SCALE = 1;
                    VideoMakerActivity2.this.stopPlaying();
                    VideoMakerActivity2.this.startPlaying();
                }
            }
        });
        this.rrPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    // Toggles playback: a stopped preview restarts from slide 0 at SPEED_SCALE 1,
                    // and a running one stops.
                    if (!VideoMakerActivity2.this.isRunning) {
                        VideoMakerActivity2.this.SPEED_SCALE = 1;
                        VideoMakerActivity2.this.startPlaying();
                        return;
                    }
                    VideoMakerActivity2.this.stopPlaying();
                }
            }
        });
        this.ivThemeBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - VideoMakerActivity2.this.mLastClickTime >= 500) {
                    VideoMakerActivity2.this.mLastClickTime = SystemClock.elapsedRealtime();
                    // Closing the panel brings back the bottom bar; the chosen theme stays in
                    // animationType.
                    VideoMakerActivity2.this.llbottom.setVisibility(View.VISIBLE);
                    VideoMakerActivity2.this.linearBottomTheme.setVisibility(View.GONE);
                    VideoMakerActivity2.this.isSelectSpray = false;
                }
            }
        });
    }

    /**
     * Looks up the views used across the class and stores them in fields. It has to run before any
     * method that touches those fields.
     */
    private void xml() {
        this.frame_save = (FrameLayout) findViewById(R.id.flEditView);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        this.ivSlide = (ImageView) findViewById(R.id.ivSlide);
        this.ivThemaeSelection = (ImageView) findViewById(R.id.iv_theme);
        this.ivSlide1 = (ImageView) findViewById(R.id.ivSlide1);
        this.llbottom = (LinearLayout) findViewById(R.id.llBottom);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.relativeTop = (RelativeLayout) findViewById(R.id.relative_top);
        this.frameBack = (FrameLayout) findViewById(R.id.frame_back);
        this.ivDone = (ImageView) findViewById(R.id.iv_done);
        this.frameDone = (FrameLayout) findViewById(R.id.frame_done);
        this.tv1 = (TextView) findViewById(R.id.tv_1);
        this.tv2 = (TextView) findViewById(R.id.tv_2);
        this.tv3 = (TextView) findViewById(R.id.tv_3);
        this.linear_lyrics = (LinearLayout) findViewById(R.id.linear_lyrics);
        this.linear_lyrics2 = (LinearLayout) findViewById(R.id.linear_lyrics2);
        this.btnPlay = (ImageView) findViewById(R.id.iv_play_pause);
        this.thumb = (ImageView) findViewById(R.id.thumb);
        this.rrPlay = (RelativeLayout) findViewById(R.id.rrPlay);
        this.linearBottomTheme = (LinearLayout) findViewById(R.id.linear_bottom_spray);
        this.linearSprayTop = (LinearLayout) findViewById(R.id.linear_spray_top);
        this.ivThemeBack = (ImageView) findViewById(R.id.iv_spray_back);
        this.ivThemenone = findViewById(R.id.themeNone);
        this.ivTheme1 = findViewById(R.id.theme1);
        this.ivTheme2 = findViewById(R.id.theme2);
        this.ivTheme3 = findViewById(R.id.theme3);
    }

    /**
     * The back key first closes the theme panel if it is showing; only a press with the panel
     * closed leaves the screen.
     */
    public void onBackPressed() {
        if (this.linearBottomTheme.getVisibility() == View.VISIBLE) {
            this.llbottom.setVisibility(View.VISIBLE);
            this.linearBottomTheme.setVisibility(View.GONE);
            this.isSelectSpray = false;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns the screen to its idle state. The song stops, the home lyrics, thumbnail and play
     * button are shown, colour filters are cleared, and both animation chains are cancelled and
     * dropped.
     */
    void stopPlaying() {
        // Cleared before anything else. Any slide callback that still runs afterwards then reaches
        // a builder that sees isRunning false and comes back here instead of building a slide.
        this.isRunning = false;
        // Everything runs under one catch that drops any exception, so the first failing call
        // skips the rest. For example, before any chain has started, viewAnimator is null: the
        // cancel call throws after the earlier steps have run, and the remaining lines are
        // skipped.
        try {
            if (this.mp != null) {
                this.mp.stop();
            }
            setHomeLyrics();
            this.ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            this.thumb.setVisibility(View.VISIBLE);
            this.btnPlay.setVisibility(View.VISIBLE);
            this.viewAnimator.cancel();
            this.viewAnimatorText.cancel();
            this.viewAnimator = null;
            this.viewAnimatorText = null;
        } catch (Exception unused) {
        }
    }

    /**
     * Resets both layers to scale 1 and in place, the upper one fully shown and the lower one, which
     * still holds the last run's photo, hidden; hides the lyrics, play button and thumbnail. It then
     * starts the selected theme at slide 0 from the beginning.
     */
    void startPlaying() {
        this.linear_lyrics2.setVisibility(View.INVISIBLE);
        this.isRunning = true;
        this.currentPos = 0;
        // A 1 ms duration makes these ViewAnimator runs apply their values almost at once rather
        // than animate them.
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).translationX(0.0f, 0.0f).rotationY(0.0f, 0.0f).alpha(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).translationX(0.0f, 0.0f).rotationY(0.0f, 0.0f).alpha(0.0f, 0.0f).decelerate().duration(1).start();
        this.tv1.setAlpha(0.0f);
        this.tv2.setAlpha(0.0f);
        this.tv3.setAlpha(0.0f);
        this.tv1.setAlpha(0.0f);
        this.tv2.setAlpha(0.0f);
        this.tv3.setAlpha(0.0f);
        this.btnPlay.setVisibility(View.INVISIBLE);
        this.thumb.setVisibility(View.INVISIBLE);
        // The lines stay INVISIBLE until the slide builder decides from the lyric entry which ones
        // to show.
        this.tv1.setVisibility(View.INVISIBLE);
        this.tv2.setVisibility(View.INVISIBLE);
        this.tv3.setVisibility(View.INVISIBLE);
        // Picks the slide builder for the theme. Each builder starts at slide 0 and carries on
        // through its own animation callbacks.
        if (this.animationType == 0) {
            AddLyricNone(0);
        } else if (this.animationType == 1) {
            AddLyric2(0);
        } else if (this.animationType == 2) {
            AddLyricAnim2(0);
        } else if (this.animationType == 3) {
            AddLyricAnim3(0);
        }
        // Only a preview plays the song. During a save, the player stays stopped by the
        // stopPlaying call made just before.
        if (!this.isSaveStart) {
            try {
                // reset is required before setDataSource can be called again on a player that was
                // already used. A failed prepare is only logged, and the slides play without the
                // song.
                this.mp.reset();
                this.mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
                this.mp.prepare();
                this.mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onPause() {
        super.onPause();
        // A save goes on while the screen is away; its capture is silent.
        if (!this.isSaveStart) {
            stopPlaying();
        }
    }

    /**
     * Loads the FFmpeg binary through the library's singleton for this context. The handler only
     * logs success or failure, and any exception thrown while starting the load is dropped.
     */
    private void _LoadFFMpegBinary() {
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                public void onFailure() {
                    Log.e("_SelectedVideoOnEdit ", "FFmpeg loading failed");
                }

                public void onSuccess() {
                    super.onSuccess();
                    Log.d("_SelectedVideoOnEdit ", "FFmpeg load suuccesfully");
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Builds slide i for theme 0. It sets the photo on ivSlide, places and colours the lyric box,
     * fills its lines from the lyric entry, and then starts the preview or capture animation,
     * whose end calls this method with i + 1. Every slide's photo goes to ivSlide.
     * Constant.selectedList and Constant.lyrics must each hold at least six entries, because
     * indices 0 to 5 are read.
     */
    private void AddLyricNone(int i) {
        ImageView imageView = this.ivSlide;
        // Index 6 is one past the last slide, and a cleared isRunning means the run was stopped;
        // both cases end here by resetting the screen.
        if (i >= 6 || !this.isRunning) {
            stopPlaying();
            return;
        }
        int color = getResources().getColor(R.color.c0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Slide 0 is handled before the chain below: the lyric box sits at the top with a 70 px
        // top margin, left-aligned, in colour c0. It then falls through to the chain's last else,
        // which only sets direction to 1.
        if (i == 0) {
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c0);
            imageView = this.ivSlide;
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
        // Lyric placement by slide: 0 top-left, 1 bottom-right, 2 bottom-left, 3 top-right, 4
        // default gravity with a top margin, 5 bottom-right. The colours are c0, c11, c2, c3, c4
        // and c5. direction ends up 1 for even slides and -1 for odd ones.
        int direction = -1;
        if (i == 1) {
            imageView = this.ivSlide1;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c11);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
        } else if (i == 2) {
            imageView = this.ivSlide2;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c2);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = 1;
        } else if (i == 3) {
            imageView = this.ivSlide3;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c3);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
        } else if (i == 4) {
            imageView = this.ivSlide4;
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c4);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = 1;
        } else if (i == 5) {
            imageView = this.ivSlide5;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c5);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
        } else {
            direction = 1;
        }
        // All three lines share the slide's colour as their background.
        this.tv1.setBackgroundColor(color);
        this.tv2.setBackgroundColor(color);
        this.tv3.setBackgroundColor(color);
        this.linear_lyrics.setLayoutParams(layoutParams);
        // Each lyric entry is split on commas into one to three lines; the third keeps any further
        // commas.
        String[] split = Constant.lyrics.get(i).split(",", 3);
        // The element count decides which lines show. Lines left over are INVISIBLE, so they keep
        // their space in the lyric box.
        if (split.length == 3) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv3.setText(split[2]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.VISIBLE);
            // isSaveStart decides between the 5 s preview slide and the 300 ms capture slide.
            if (!this.isSaveStart) {
                setAnimNone(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, i, imageView);
            } else {
                setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, i, imageView);
            }
        } else if (split.length == 2) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            if (!this.isSaveStart) {
                setAnimNone(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
            } else {
                setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
            }
        } else if (split.length == 1) {
            this.tv1.setText(split[0]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            if (!this.isSaveStart) {
                setAnimNone(direction, View.VISIBLE, View.GONE, View.GONE, i, imageView);
            } else {
                setAnimNoneSave(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
            }
        } else {
            this.tv1.setVisibility(View.INVISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds slide i for theme 1 and hands it to setAnim, whose end calls this method with i + 1.
     * Even slides load their photo onto ivSlide and odd slides onto ivSlide1. direction comes out
     * 1 for even and -1 for odd, so setAnim animates the layer that just got the new photo. Lyric
     * placement and colours follow the same pattern as AddLyricNone, and both lists need at least
     * six entries.
     */
    private void AddLyric2(int i) {
        ImageView imageView = this.ivSlide;
        if (i >= 6 || !this.isRunning) {
            stopPlaying();
            return;
        }
        int color = getResources().getColor(R.color.c0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (i == 0) {
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c0);
            imageView = this.ivSlide;
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
        int direction = -1;
        if (i == 1) {
            imageView = this.ivSlide1;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c11);
            this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
        } else if (i == 2) {
            imageView = this.ivSlide2;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c2);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = 1;
        } else if (i == 3) {
            imageView = this.ivSlide3;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c3);
            this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
        } else if (i == 4) {
            imageView = this.ivSlide4;
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c4);
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = 1;
        } else if (i == 5) {
            imageView = this.ivSlide5;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c5);
            this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            // On the last slide, ivSlide's filter is reset with the transparent colour while
            // ivSlide1 carries the photo.
            this.ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
        } else {
            direction = 1;
        }
        this.tv1.setBackgroundColor(color);
        this.tv2.setBackgroundColor(color);
        this.tv3.setBackgroundColor(color);
        this.linear_lyrics.setLayoutParams(layoutParams);
        String[] split = Constant.lyrics.get(i).split(",", 3);
        if (split.length == 3) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv3.setText(split[2]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.VISIBLE);
            setAnim(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, i, imageView);
        } else if (split.length == 2) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
        } else if (split.length == 1) {
            this.tv1.setText(split[0]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim(direction, View.VISIBLE, View.GONE, View.GONE, i, imageView);
        } else {
            this.tv1.setVisibility(View.INVISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slide setup for theme 2. The lyrics box fills the frame (MATCH_PARENT), so placement is done
     * through gravity and padding rather than margins.
     */
    private void AddLyricAnim2(int i) {
        ImageView imageView = this.ivSlide;
        if (i >= 6 || !this.isRunning) {
            // The ivSlide1 filter is reset before the screen goes back to idle.
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
            return;
        }
        int color = getResources().getColor(R.color.c0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (i == 0) {
            this.linear_lyrics.setGravity(Gravity.TOP | Gravity.LEFT);
            // Padding stays on the view from one slide to the next, so each branch below sets it
            // again along with the gravity.
            this.linear_lyrics.setPadding(0, 70, 0, 0);
            color = getResources().getColor(R.color.c0);
            imageView = this.ivSlide;
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
        int direction;
        // Slide 1 takes the outer else, and every other index goes through the inner chain, where
        // index 0 reaches the last else and gets direction 1. The result matches AddLyric2: photos
        // alternate between ivSlide and ivSlide1, and direction is 1 for even slides and -1 for
        // odd ones.
        if (i != 1) {
            if (i == 2) {
                imageView = this.ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                this.linear_lyrics.setPadding(0, 0, 0, 70);
                this.linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = 1;
            } else if (i == 3) {
                imageView = this.ivSlide3;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                this.linear_lyrics.setPadding(0, 70, 0, 0);
                this.linear_lyrics.setGravity(Gravity.TOP | Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = -1;
            } else if (i == 4) {
                imageView = this.ivSlide4;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                this.linear_lyrics.setPadding(0, 70, 0, 0);
                this.linear_lyrics.setGravity(Gravity.TOP | Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = 1;
            } else if (i == 5) {
                imageView = this.ivSlide5;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                this.linear_lyrics.setPadding(0, 0, 0, 70);
                this.linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                this.ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
                direction = -1;
            } else {
                direction = 1;
            }
        } else {
            imageView = this.ivSlide1;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            this.linear_lyrics.setPadding(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            color = getResources().getColor(R.color.c11);
            this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = -1;
        }
        this.tv1.setBackgroundColor(color);
        this.tv2.setBackgroundColor(color);
        this.tv3.setBackgroundColor(color);
        this.linear_lyrics.setLayoutParams(layoutParams);
        String[] split = Constant.lyrics.get(i).split(",", 3);
        if (split.length == 3) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv3.setText(split[2]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.VISIBLE);
            setAnim1(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, i, imageView);
        } else if (split.length == 2) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim1(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
        } else if (split.length == 1) {
            this.tv1.setText(split[0]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim1(direction, View.VISIBLE, View.GONE, View.GONE, i, imageView);
        } else {
            this.tv1.setVisibility(View.INVISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds slide i for theme 3 and hands it to setAnim2, whose end calls this method with i + 1.
     * Photos alternate between ivSlide for even slides and ivSlide1 for odd ones, and direction is
     * 1 and -1 to match. The lyric box uses the wrap-content margins and corner pattern of
     * AddLyricNone. Both lists need at least six entries.
     */
    private void AddLyricAnim3(int i) {
        ImageView imageView = this.ivSlide;
        if (i >= 6 || !this.isRunning) {
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
            return;
        }
        int color = getResources().getColor(R.color.c0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (i == 0) {
            layoutParams.setMargins(0, 70, 0, 0);
            this.linear_lyrics.setGravity(Gravity.LEFT);
            color = getResources().getColor(R.color.c0);
            imageView = this.ivSlide;
            this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            this.ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        }
        int direction;
        // Slide 1 is the outer else; index 0 passes through the inner chain to its last else and
        // gets direction 1.
        if (i != 1) {
            if (i == 2) {
                imageView = this.ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.setMargins(0, 0, 0, 70);
                this.linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = 1;
            } else if (i == 3) {
                imageView = this.ivSlide3;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.setMargins(0, 70, 0, 0);
                this.linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = -1;
            } else if (i == 4) {
                imageView = this.ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);
                this.linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                this.ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                direction = 1;
            } else if (i == 5) {
                imageView = this.ivSlide5;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                this.linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                this.ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
                direction = -1;
            } else {
                direction = 1;
            }
        } else {
            imageView = this.ivSlide1;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.setMargins(0, 0, 0, 70);
            this.linear_lyrics.setGravity(Gravity.RIGHT);
            color = getResources().getColor(R.color.c11);
            this.ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            direction = -1;
        }
        this.tv1.setBackgroundColor(color);
        this.tv2.setBackgroundColor(color);
        this.tv3.setBackgroundColor(color);
        this.linear_lyrics.setLayoutParams(layoutParams);
        String[] split = Constant.lyrics.get(i).split(",", 3);
        if (split.length == 3) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv3.setText(split[2]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.VISIBLE);
            setAnim2(direction, View.VISIBLE, View.VISIBLE, View.VISIBLE, i, imageView);
        } else if (split.length == 2) {
            this.tv1.setText(split[0]);
            this.tv2.setText(split[1]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.VISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim2(direction, View.VISIBLE, View.VISIBLE, View.GONE, i, imageView);
        } else if (split.length == 1) {
            this.tv1.setText(split[0]);
            this.tv1.setVisibility(View.VISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
            setAnim2(direction, View.VISIBLE, View.GONE, View.GONE, i, imageView);
        } else {
            this.tv1.setVisibility(View.INVISIBLE);
            this.tv2.setVisibility(View.INVISIBLE);
            this.tv3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the second lyric box, which is shown while nothing plays, with the first lyric entry
     * at the top left, 70 px down and coloured c0. The views are looked up by id on each call, and
     * Constant.lyrics must not be empty.
     */
    void setHomeLyrics() {
        this.linear_lyrics2.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 70, 0, 0);
        this.linear_lyrics2.setGravity(Gravity.LEFT);
        int color = getResources().getColor(R.color.c0);
        findViewById(R.id.tv_12).setBackgroundColor(color);
        findViewById(R.id.tv_22).setBackgroundColor(color);
        findViewById(R.id.tv_32).setBackgroundColor(color);
        this.linear_lyrics2.setLayoutParams(layoutParams);
        String[] split = Constant.lyrics.get(0).split(",", 3);
        if (split.length == 3) {
            ((TextView) findViewById(R.id.tv_12)).setText(split[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(split[1]);
            ((TextView) findViewById(R.id.tv_32)).setText(split[2]);
            findViewById(R.id.tv_12).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_22).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_32).setVisibility(View.VISIBLE);
        } else if (split.length == 2) {
            ((TextView) findViewById(R.id.tv_12)).setText(split[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(split[1]);
            findViewById(R.id.tv_12).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_22).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_32).setVisibility(View.INVISIBLE);
        } else if (split.length == 1) {
            ((TextView) findViewById(R.id.tv_12)).setText(split[0]);
            findViewById(R.id.tv_12).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_22).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_32).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.tv_12).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_22).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_32).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Preview slide for theme 0. The photo layer does not move. ivSlide1's alpha is held at 1 for
     * 5000 × SPEED_SCALE ms, which acts as the slide's timer, and its end adds 1 to currentPos and
     * builds the next slide.
     */
    private void setAnimNone(int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int slideIndex, ImageView imageView) {
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        this.ivheigh = this.ivSlide.getHeight();
        this.ivWidth = this.ivSlide.getWidth();
        this.viewAnimator = ViewAnimator.animate(this.ivSlide1).alpha(1.0f, 1.0f).accelerate().onStop(new AnimationListener.Stop() {
            public void onStop() {
                VideoMakerActivity2.this.currentPos = VideoMakerActivity2.this.currentPos + 1;
                VideoMakerActivity2.this.AddLyricNone(slideIndex + 1);
            }
        }).duration(5000 * this.SPEED_SCALE);
        // The lyric lines run alpha from 1 to 1, which makes them fully opaque after startPlaying
        // left them at 0. The text chain has no end callback, so only viewAnimator moves the
        // slides on.
        this.viewAnimatorText = ViewAnimator.animate(this.tv1).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).andAnimate(this.tv2).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).duration(1000).andAnimate(this.tv3).duration(1000).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).decelerate().duration(1000);
        this.viewAnimatorText.start();
        this.viewAnimator.start();
    }

    /**
     * Capture slide for theme 0. The layout is the same as the preview, but the timer lasts 300 ×
     * SPEED_SCALE ms, and its end first draws frame_save into a new bitmap, so each of the six
     * slides yields one frame. At SPEED_SCALE 1 the whole run takes 6 × 300 = 1800 ms.
     */
    private void setAnimNoneSave(int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int slideIndex, ImageView imageView) {
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        this.ivheigh = this.ivSlide.getHeight();
        this.ivWidth = this.ivSlide.getWidth();
        this.viewAnimator = ViewAnimator.animate(this.ivSlide1).alpha(1.0f, 1.0f).accelerate().onStop(new AnimationListener.Stop() {
            public void onStop() {
                // The draw runs on the UI thread inside the callback, after AddLyricNone has set
                // this slide's photo, colour and lines.
                Bitmap bitmap = Bitmap.createBitmap(VideoMakerActivity2.this.frame_save.getWidth(), VideoMakerActivity2.this.frame_save.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                VideoMakerActivity2.this.frame_save.draw(canvas);
                if (bitmap != null) {
                    VideoMakerActivity2.images_bit.add(bitmap);
                }
                VideoMakerActivity2.this.currentPos = VideoMakerActivity2.this.currentPos + 1;
                // After slide 5, all collected frames are written; six frames become
                // imagesave000.jpg to imagesave005.jpg. Each bitmap is recycled and its slot
                // nulled before the list is cleared.
                if (slideIndex == 5) {
                    for (int i = 0; i < VideoMakerActivity2.images_bit.size(); i++) {
                        String hideOutputPath3 = AppHelper.getHideOutputPath3(VideoMakerActivity2.this);

                        // zero-padded three-digit frame name
                        String p = "imagesave";
                        // Padding examples: 7 gives imagesave007.jpg, 42 gives imagesave042.jpg
                        // and 123 gives imagesave123.jpg. From 1000 on, names grow to four digits.
                        if (VideoMakerActivity2.this.imgcount <= 9) {
                            p = p + "00" + VideoMakerActivity2.this.imgcount;
                        } else if (VideoMakerActivity2.this.imgcount <= 99) {
                            p = p + "0" + VideoMakerActivity2.this.imgcount;
                        } else {
                            p = p + VideoMakerActivity2.this.imgcount;
                        }
                        p += ".jpg";

                        VideoMakerActivity2.this.imgcount++;
                        BitmapHelper.saveImage(VideoMakerActivity2.this, VideoMakerActivity2.images_bit.get(i), hideOutputPath3, p);
                        VideoMakerActivity2.images_bit.get(i).recycle();
                        VideoMakerActivity2.images_bit.set(i, null);
                    }
                    VideoMakerActivity2.images_bit.clear();
                    // Cleared before the movie maker starts, so onPause goes back to stopping
                    // playback.
                    VideoMakerActivity2.this.isSaveStart = false;
                    String outputPath = AppHelper.getOutputPath(VideoMakerActivity2.this);
                    // The output file is placed under AppHelper.getOutputPath and named from the
                    // app name plus the current time in milliseconds, with .mp4. The frame prefix,
                    // the dialog and the string "5" go to FirstMovieMakerNone.
                    new FirstMovieMakerNone(VideoMakerActivity2.this, outputPath + File.separator + (AppHelper.getAppName(VideoMakerActivity2.this) + System.currentTimeMillis() + ".mp4"), "imagesave", VideoMakerActivity2.this.pd, "5").execute(new Void[0]);
                }
                // Runs after slide 5 too; index 6 makes AddLyricNone reset the screen.
                VideoMakerActivity2.this.AddLyricNone(slideIndex + 1);
            }
        }).duration(300 * this.SPEED_SCALE);
        this.viewAnimatorText = ViewAnimator.animate(this.tv1).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).andAnimate(this.tv2).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).duration(300).andAnimate(this.tv3).duration(300).alpha(1.0f, 1.0f).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).decelerate().duration(300);
        this.viewAnimatorText.start();
        this.viewAnimator.start();
    }

    /**
     * Theme 1 timeline. The slide slides in from the side given by direction (1 = ivSlide, otherwise
     * ivSlide1) over 1 s, zooms to 1.3× over 4 s, then fades out over 1 s. Each stage is
     * multiplied by SPEED_SCALE.
     */
    private void setAnim(int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int slideIndex, ImageView imageView) {
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        this.ivheigh = this.ivSlide.getHeight();
        this.ivWidth = this.ivSlide.getWidth();
        // The start offset is minus the frame width times direction, passed through dp(). With
        // frame_save 600 wide, direction 1 starts at −600 (left) and direction -1 at +600 (right).
        // The end listener sits on the zoom stage, so the next slide is built 1 s + 4 s = 5 s in
        // at SPEED_SCALE 1, and the fade-out stage is chained after it.
        this.viewAnimator = ViewAnimator.animate(direction == 1 ? this.ivSlide : this.ivSlide1).dp().translationX(-this.frame_save.getWidth() * direction, 0.0f).alpha(0.0f, 1.0f).duration(SPEED_SCALE * 1000).thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).scale(1.0f, 1.3f).decelerate().duration(4000 * this.SPEED_SCALE).onStop(new AnimationListener.Stop() {
            public void onStop() {
                // The lines are made transparent before the next slide, so they stay hidden until
                // that slide's text animation starts.
                VideoMakerActivity2.this.tv1.setAlpha(0.0f);
                VideoMakerActivity2.this.tv2.setAlpha(0.0f);
                VideoMakerActivity2.this.tv3.setAlpha(0.0f);
                VideoMakerActivity2.this.currentPos = VideoMakerActivity2.this.currentPos + 1;
                VideoMakerActivity2.this.AddLyric2(slideIndex + 1);
            }
        }).thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).alpha(1.0f, 0.0f).scale(1.3f, 1.0f).accelerate().duration(1000 * this.SPEED_SCALE);
        // Each line slides in from its own width away, on the same side as the photo, while its
        // alpha rises from 0.5 to 1. The three lines are given start delays of 300, 600 and 900 ×
        // SPEED_SCALE ms.
        this.viewAnimatorText = ViewAnimator.animate(this.tv1).dp().translationX(-this.tv1.getWidth() * direction, 0.0f).alpha(0.5f, 1.0f).startDelay(300 * this.SPEED_SCALE).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).andAnimate(this.tv2).dp().translationX(-this.tv2.getWidth() * direction, 0.0f).alpha(0.5f, 1.0f).startDelay(this.SPEED_SCALE * 600).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).duration(1000).andAnimate(this.tv3).duration(1000).dp().translationX(-this.tv3.getWidth() * direction, 0.0f).alpha(0.5f, 1.0f).startDelay(900 * this.SPEED_SCALE).onStart(new AnimationListener.Start() {
            public void onStart() {
            }
        }).decelerate().duration(1000);
        this.viewAnimatorText.start();
        this.viewAnimator.start();
    }

    /**
     * Theme 2 timeline for the layer picked by direction (1 = ivSlide, otherwise ivSlide1). The
     * layer fades in while shrinking from 1.7× to 1.1× over 1 s, eases to 1.0× over 3 s, grows to
     * 1.1× over 1 s, and then fades out while growing to 1.7× over 1 s; each stage is multiplied
     * by SPEED_SCALE. The end listener sits on the third stage, so the next slide is built 1 + 3 +
     * 1 = 5 s in at SPEED_SCALE 1, with the fade-out chained after it.
     */
    private void setAnim1(int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int slideIndex, ImageView imageView) {
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        this.ivheigh = this.ivSlide.getHeight();
        this.ivWidth = this.ivSlide.getWidth();
        this.viewAnimator = ViewAnimator.animate(direction == 1 ? this.ivSlide : this.ivSlide1).alpha(0.0f, 1.0f).scale(1.7f, 1.1f).duration(SPEED_SCALE * 1000).decelerate().thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).scale(1.1f, 1.0f).decelerate().duration(3000 * this.SPEED_SCALE).thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).scale(1.0f, 1.1f).accelerate().duration(SPEED_SCALE * 1000).onStop(new AnimationListener.Stop() {
            public void onStop() {
                VideoMakerActivity2.this.tv1.setAlpha(0.0f);
                VideoMakerActivity2.this.tv2.setAlpha(0.0f);
                VideoMakerActivity2.this.tv3.setAlpha(0.0f);
                VideoMakerActivity2.this.currentPos = VideoMakerActivity2.this.currentPos + 1;
                VideoMakerActivity2.this.AddLyricAnim2(slideIndex + 1);
            }
        }).thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).alpha(1.0f, 0.0f).scale(1.1f, 1.7f).decelerate().duration(SPEED_SCALE * 1000);
        // After 1000 × SPEED_SCALE ms, the lines zoom from 5× to 1× and brighten from 0.3 to 1,
        // one after another, each taking 700 × SPEED_SCALE ms. At SPEED_SCALE 1 the third line
        // settles about 1.0 + 3 × 0.7 = 3.1 s into the slide.
        this.viewAnimatorText = ViewAnimator.animate(this.tv1).alpha(0.3f, 1.0f).scale(5.0f, 1.0f).accelerate().duration(SPEED_SCALE * 700).startDelay(1000 * this.SPEED_SCALE).thenAnimate(this.tv2).alpha(0.3f, 1.0f).scale(5.0f, 1.0f).accelerate().duration(SPEED_SCALE * 700).thenAnimate(this.tv3).alpha(0.3f, 1.0f).scale(5.0f, 1.0f).accelerate().duration(700 * this.SPEED_SCALE);
        this.viewAnimatorText.start();
        this.viewAnimator.start();
    }

    /**
     * Theme 3 timeline for the layer picked by direction. The layer turns about the vertical axis
     * from 90° to 0° while its alpha rises from 0.25 to 1 over 1 s, then zooms from 1× to 1.2×
     * over 4 s, both times SPEED_SCALE. The end listener is on the zoom stage, so the next slide
     * is built 5 s in at SPEED_SCALE 1. The stage after it sets alpha to 0 within SPEED_SCALE ms,
     * hiding the old photo almost at once.
     */
    private void setAnim2(int direction, int line1Visibility, int line2Visibility, int line3Visibility, final int slideIndex, ImageView imageView) {
        ViewAnimator.animate(this.ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(this.ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        this.ivheigh = this.ivSlide.getHeight();
        this.ivWidth = this.ivSlide.getWidth();
        this.viewAnimator = ViewAnimator.animate(direction == 1 ? this.ivSlide : this.ivSlide1).alpha(0.25f, 1.0f).rotationY(90.0f, 0.0f).duration(SPEED_SCALE * 1000).accelerate().thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).scale(1.0f, 1.2f).decelerate().duration(4000 * this.SPEED_SCALE).onStop(new AnimationListener.Stop() {
            public void onStop() {
                VideoMakerActivity2.this.tv1.setAlpha(0.0f);
                VideoMakerActivity2.this.tv2.setAlpha(0.0f);
                VideoMakerActivity2.this.tv3.setAlpha(0.0f);
                VideoMakerActivity2.this.currentPos = VideoMakerActivity2.this.currentPos + 1;
                VideoMakerActivity2.this.AddLyricAnim3(slideIndex + 1);
            }
        }).thenAnimate(direction == 1 ? this.ivSlide : this.ivSlide1).alpha(0.0f, 0.0f).duration(SPEED_SCALE * 1).decelerate();
        // The lines flip about their horizontal axis from 90° while their alpha rises from 0.3,
        // one after another. The first starts 1000 × SPEED_SCALE ms in, and each takes 700 ×
        // SPEED_SCALE ms.
        this.viewAnimatorText = ViewAnimator.animate(this.tv1).alpha(0.3f, 1.0f).rotationX(90.0f, 0.0f).accelerate().duration(SPEED_SCALE * 700).startDelay(1000 * this.SPEED_SCALE).thenAnimate(this.tv2).alpha(0.3f, 1.0f).rotationX(90.0f, 0.0f).accelerate().duration(SPEED_SCALE * 700).thenAnimate(this.tv3).alpha(0.3f, 1.0f).rotationX(90.0f, 0.0f).accelerate().duration(700 * this.SPEED_SCALE);
        this.viewAnimatorText.start();
        this.viewAnimator.start();
    }

    /**
     * Allocates a bitmap the size of the view on the calling thread and posts the draw to the UI
     * thread. It waits until the draw has run, then 100 ms more, and returns the bitmap.
     */
    public Bitmap getBitmapFromView(final View view) {
        SystemClock.elapsedRealtime();
        try {
            // A view that has not been laid out has a width or height of 0, which makes
            // createBitmap throw. The catch below then returns null, and CopyBitmap skips null
            // results.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Views are drawn on the UI thread, so the latch lets the calling thread wait until
            // that draw into the canvas has finished.
            final CountDownLatch drawn = new CountDownLatch(1);
            runOnUiThread(new Runnable() {
                public void run() {
                    view.draw(canvas);
                    drawn.countDown();
                }
            });
            drawn.await();
            // The extra 100 ms sleep sets a floor on capture spacing: a batch of 25 grabs spans at
            // least 2.5 s while the animation keeps running.
            Thread.sleep(100);
            return bitmap;
        } catch (Exception e) {
            // On failure the error is logged, a garbage collection is requested, and null tells
            // the caller that no frame was made.
            Log.e("Memory", e.toString());
            System.gc();
            return null;
        }
    }

    /**
     * Second half of a save cycle for themes 1 to 3. It runs after CopyBitmap has paused the
     * animation and writes the batch to disk in the background. It then either starts the next
     * batch or, once all slides are done, starts the movie maker.
     */
    public class LoadImages extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... voids) {
            try {
                // Frame files are numbered from imgcount, which carries on across batches, so the
                // names stay in capture order. For example, a first batch of 25 gives imagesave000
                // to imagesave024, and the next batch starts at imagesave025.
                for (int i = 0; i < VideoMakerActivity2.images_bit.size(); i++) {
                    String hideOutputPath3 = AppHelper.getHideOutputPath3(VideoMakerActivity2.this);

                    // zero-padded three-digit frame name
                    String p = "imagesave";
                    if (VideoMakerActivity2.this.imgcount <= 9) {
                        p = p + "00" + VideoMakerActivity2.this.imgcount;
                    } else if (VideoMakerActivity2.this.imgcount <= 99) {
                        p = p + "0" + VideoMakerActivity2.this.imgcount;
                    } else {
                        p = p + VideoMakerActivity2.this.imgcount;
                    }
                    p += ".jpg";

                    VideoMakerActivity2.this.imgcount++;
                    BitmapHelper.saveImage(VideoMakerActivity2.this, VideoMakerActivity2.images_bit.get(i), hideOutputPath3, p);
                    // Each bitmap is recycled and its slot nulled right after writing, which frees
                    // its pixel memory before the next one is saved.
                    VideoMakerActivity2.images_bit.get(i).recycle();
                    VideoMakerActivity2.images_bit.set(i, null);
                }
            } catch (Exception e) {
                // Any exception ends the loop, so the rest of this batch is not written; the list
                // is still cleared afterwards.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                VideoMakerActivity2.images_bit.clear();
                // currentPos below 6 means slides remain, so the next capture task is started and
                // the paused chains resume. At SPEED_SCALE 1 every theme here builds its next
                // slide 5 s into a slide, so six slides take about 30 s of running animation.
                if (VideoMakerActivity2.this.currentPos < 6) {
                    VideoMakerActivity2.this.copyBitmap = new CopyBitmap();
                    VideoMakerActivity2.this.copyBitmap.execute(new String[0]);
                    VideoMakerActivity2.this.viewAnimator.resume();
                    VideoMakerActivity2.this.viewAnimatorText.resume();
                    return;
                }
                String outputPath = AppHelper.getOutputPath(VideoMakerActivity2.this);
                // The last argument is the frame rate imgcount/30 as a fraction, so the frames
                // fill 30 seconds. FirstMovieMaker1 picks the frame folder by
                // VideoMakerActivity.QUALITY, and -1 names hide3, where these frames are.
                VideoMakerActivity.QUALITY = -1;
                VideoMakerActivity2.this.isSaveStart = false;
                new FirstMovieMaker1(VideoMakerActivity2.this, outputPath + File.separator + (AppHelper.getAppName(VideoMakerActivity2.this) + System.currentTimeMillis() + ".mp4"), "imagesave", VideoMakerActivity2.this.pd, VideoMakerActivity2.this.imgcount + "/30").execute(new Void[0]);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * First half of a save cycle. It captures up to 25 frames of frame_save in the background,
     * then pauses both chains and hands over to LoadImages, which writes the frames and starts the
     * next CopyBitmap. Capture and writing therefore take turns and do not overlap.
     */
    class CopyBitmap extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Pausing keeps the slideshow from moving on while the batch is written, so the next batch
         * picks up where this one stopped. The null check covers a run that stopPlaying has
         * already ended.
         */
        protected void onPostExecute(String result) {
            try {
                if (!(VideoMakerActivity2.this.viewAnimator == null || VideoMakerActivity2.this.viewAnimatorText == null)) {
                    VideoMakerActivity2.this.viewAnimator.pause();
                    VideoMakerActivity2.this.viewAnimatorText.pause();
                }
            } catch (Exception unused) {
            }
            new LoadImages().execute(new Void[0]);
            super.onPostExecute(result);
        }

        protected String doInBackground(String... params) {
            // Each batch starts from an empty list.
            VideoMakerActivity2.images_bit.clear();
            // There are always 25 attempts. Once the last slide ends, currentPos is 6 and the
            // remaining attempts capture nothing.
            for (int i = 0; i < 25; i++) {
                try {
                    if (VideoMakerActivity2.this.currentPos < 6) {
                        // getBitmapFromView blocks this background thread until the UI thread has
                        // drawn the frame.
                        Bitmap bitmapFromView = VideoMakerActivity2.this.getBitmapFromView(VideoMakerActivity2.this.frame_save);
                        if (bitmapFromView != null) {
                            VideoMakerActivity2.images_bit.add(bitmapFromView);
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
