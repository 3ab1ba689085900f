/*
 * Previews and exports a lyric slideshow: six photos from Constant.selectedList, each with a lyric
 * entry from Constant.lyrics split into up to three lines, over the song in Constant.song, in one
 * of four styles set by animationType. Each slide's animator, on stopping, bumps a slide counter
 * and calls the style's AddLyric method for the next slide, until index 6 or a cleared isRunning
 * ends the chain. Saving replays the slides silently, captures the frame view as bitmaps, writes
 * them as numbered JPEGs and starts a movie maker. Style 1 spreads this over three hidden frames
 * with paired capture and write threads, and LoadImagesSmart merges their frames.
 */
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
import java.util.Locale;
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

public class VideoMakerActivity3 extends Activity {
    private static final int REQ_THEME_SELECT = 159;
    /**
     * frame_save is the visible frame that the style 0, 2 and 3 saves capture; frame_saven1 to
     * frame_saven3 are the hidden frames of the three style-1 save segments, which xmlForSmartSave
     * gives the same width.
     */
    private FrameLayout frame_save, frameBack, frameDone,frame_saven1,frame_saven2,frame_saven3;
    private LinearLayout llbottom, linearBottomTheme, linearSprayTop;
    /**
     * isSaveStart is true while a style 0, 2 or 3 save replays the slides. Then startPlaying skips
     * the audio, AddLyricNone picks its capturing animator and onPause leaves the replay running.
     * It is cleared when that save hands its frames to a movie maker.
     */
    private boolean isSaveStart, isSelectSpray;
    private ImageView ivBack, ivDone, ivThemaeSelection, ivSlide, ivSlide1,ivSlide1n1,ivSlide1n2,ivSlide1n3,ivSliden1,ivSliden2,ivSliden3;
    private Button ivTheme1,ivTheme2,ivTheme3,ivThemenone;
    private TextView tvTitle;
    TextView tv1n1,tv1n2,tv1n3,tv2n1,tv2n2,tv2n3,tv3n1,tv3n2,tv3n3;
    private DisplayMetrics dm;
    private RelativeLayout relativeTop, rrPlay;
    SongsAdapter adapter;
    /**
     * Shown when Done is tapped and passed on to the movie maker; it is not cancelable, so the
     * user can't dismiss it while frames are being made.
     */
    private ProgressDialog pd;

    private ImageView ivSlide2, ivSlide3, ivSlide4, ivSlide5, ivThemeBack, thumb;
    LinearLayout linear_lyrics, linear_lyrics2,linear_lyricsn1,linear_lyricsn2,linear_lyricsn3;
    Context mContext;
    /**
     * Frames captured from frame_save that are waiting to be written. The list is static, so every
     * instance of this activity shares it. Each write batch recycles every bitmap, sets its slot
     * to null and then empties the list.
     */
    static ArrayList<Bitmap> images_bit = new ArrayList<>();
    /**
     * One frame list per style-1 segment. tnN fills it and then starts lnN, which empties it
     * before it starts tnN again, so the two threads of a segment take turns on the list.
     */
    static ArrayList<Bitmap> images_bitn1 = new ArrayList<>();
    static ArrayList<Bitmap> images_bitn2 = new ArrayList<>();
    static ArrayList<Bitmap> images_bitn3 = new ArrayList<>();
    /**
     * viewAnimator and viewAnimatorText drive the slide and its lyric lines in the visible frame;
     * the n1 to n3 pairs drive the hidden segments. A new pair is built for every slide, and the
     * capture loops pause and resume whichever pair is current.
     */
    ViewAnimator viewAnimator,viewAnimatorn1,viewAnimatorn2,viewAnimatorn3;
    ViewAnimator viewAnimatorText,viewAnimatorTextn1,viewAnimatorTextn2,viewAnimatorTextn3;
    TextView tv1, tv2, tv3;
    /**
     * imgcountn1 to imgcountn3 count the frames written per segment. Each one names that segment's
     * next file and, after the save, sets the offset at which the following segments' frames are
     * renumbered.
     */
    int imageHight, imagewidth,imgcountn1=0,imgcountn2=0,imgcountn3=0;
    MediaPlayer mp;
    private CopyBitmap copyBitmap;
    /**
     * Multiplies the image step durations. It starts at 2, and both play and the style 0, 2 and 3
     * save set it to 1. The style-1 save leaves it as it is, so before any play its image steps
     * last twice as long.
     */
    private int SPEED_SCALE = 2;
    /**
     * Shared by every click handler, so a tap on any control within 500 ms of the last accepted
     * tap on any control is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * True from startPlaying until stopPlaying. The AddLyric methods of the visible frame only
     * show the next slide while it is set.
     */
    boolean isRunning = false;
    /**
     * Style chosen by the theme buttons: 0 for themeNone and 1 to 3 for theme1 to theme3. It
     * selects the AddLyric chain in startPlaying and the save path on Done.
     */
    private int animationType = 0;
    private boolean isPause = false;
    int ivheigh = 0;
    int ivWidth = 0;
    /**
     * Slides finished in the current chain. The capture loops compare it with the slide count:
     * currentPos reaches 6 after the last visible slide, each currentPosnN reaches 2 after its
     * segment's two slides, and capture stops there.
     */
    int currentPos = 0,currentPosn1=0,currentPosn2=0,currentPosn3=0;
    int tempIndex = 0,imgcount = 0;
    /**
     * Set by lnN once segment N has written its last frames. They are volatile so that the polling
     * loop in LoadImagesSmart sees the updates made on the write threads.
     */
    volatile boolean done1=false,done2=false,done3=false;

    private ImageView btnPlay;

    /**
     * Write half of segment one's capture loop. It saves each captured frame as a numbered JPEG in
     * its own hidden folder, then recycles the bitmap. While the segment is still running
     * (currentPosn1 < 2), it starts the capture step again and resumes the paused animators.
     * Otherwise it sets done1 for LoadImagesSmart.
     */
    Thread ln1=new Thread(){
      public void run(){
          try {
              for (int i = 0; i < images_bitn1.size(); i++) {
                  String path = AppHelper.getHideOutputPathn1(VideoMakerActivity3.this);
                  String hideProductImageName = null;
                  // Names are padded to three digits: 7 gives imagesave007.jpg, 42 gives
                  // imagesave042.jpg and 123 gives imagesave123.jpg. While counts stay below 1000,
                  // sorting the names gives frame order.
                  if (imgcountn1 <= 9) {
                      hideProductImageName = "imagesave" + "00" + imgcountn1 + ".jpg";
                  } else if (imgcountn1 <= 99) {
                      hideProductImageName = "imagesave" + "0" + imgcountn1 + ".jpg";
                  } else {
                      hideProductImageName = "imagesave" + imgcountn1 + ".jpg";
                  }
                  imgcountn1++;
                  // If saveImage throws, the catch around the loop ends this pass: the remaining
                  // bitmaps are not written, and neither the next capture pass nor done1 follows.
                  BitmapHelper.saveImage(VideoMakerActivity3.this, images_bitn1.get(i), path, hideProductImageName);
                  // Recycling frees the pixel memory at once rather than waiting for the
                  // collector. Nulling the slot leaves no recycled bitmap in the list.
                  images_bitn1.get(i).recycle();
                  images_bitn1.set(i, null);
              }
              images_bitn1.clear();
              // currentPosn1 reaches 2 when the segment's second slide ends, so a value below 2
              // means the segment still has frames to capture.
              if(currentPosn1<2){
                  // The field threads are only used as Runnables. Each pass wraps them in a new
                  // Thread, because a Thread object can be started only once.
                  new Thread(tn1).start();
                  // The animators resume only after the write, so the animation stands still while
                  // the disk is busy and no stretch of it is skipped between captures.
                  viewAnimatorn1.resume();
                  viewAnimatorTextn1.resume();
              }else{
                  done1=true;
              }
          }catch (Exception e){e.printStackTrace();}
      }
    };
    /**
     * Write step for segment two, like ln1 but with its own folder, list and counter. It sets
     * done2 once currentPosn2 reaches 2.
     */
    Thread ln2=new Thread(){
      public void run(){
          try {
              for (int i = 0; i < images_bitn2.size(); i++) {
                  String path = AppHelper.getHideOutputPathn2(VideoMakerActivity3.this);
                  String hideProductImageName = null;
                  if (imgcountn2 <= 9) {
                      hideProductImageName = "imagesave" + "00" + imgcountn2 + ".jpg";
                  } else if (imgcountn2 <= 99) {
                      hideProductImageName = "imagesave" + "0" + imgcountn2 + ".jpg";
                  } else {
                      hideProductImageName = "imagesave" + imgcountn2 + ".jpg";
                  }
                  imgcountn2++;
                  BitmapHelper.saveImage(VideoMakerActivity3.this, images_bitn2.get(i), path, hideProductImageName);
                  images_bitn2.get(i).recycle();
                  images_bitn2.set(i, null);
              }
              images_bitn2.clear();
              if(currentPosn2<2){
                  new Thread(tn2).start();
                  viewAnimatorn2.resume();
                  viewAnimatorTextn2.resume();
              }else{
                  done2=true;
              }
          }catch (Exception e){e.printStackTrace();}
      }
    };
    /**
     * Write step for segment three, like ln1 but with its own folder, list and counter. It sets
     * done3 once currentPosn3 reaches 2.
     */
    Thread ln3=new Thread(){
        public void run(){
            try {
                for (int i = 0; i < images_bitn3.size(); i++) {
                    String path = AppHelper.getHideOutputPathn3(VideoMakerActivity3.this);
                    String hideProductImageName = null;
                    if (imgcountn3 <= 9) {
                        hideProductImageName = "imagesave" + "00" + imgcountn3 + ".jpg";
                    } else if (imgcountn3 <= 99) {
                        hideProductImageName = "imagesave" + "0" + imgcountn3 + ".jpg";
                    } else {
                        hideProductImageName = "imagesave" + imgcountn3 + ".jpg";
                    }
                    imgcountn3++;
                    BitmapHelper.saveImage(VideoMakerActivity3.this, images_bitn3.get(i), path, hideProductImageName);
                    images_bitn3.get(i).recycle();
                    images_bitn3.set(i, null);
                }
                images_bitn3.clear();
                if(currentPosn3<2){
                    new Thread(tn3).start();
                    viewAnimatorn3.resume();
                    viewAnimatorTextn3.resume();
                }else{
                    done3=true;
                }
            }catch (Exception e){e.printStackTrace();}
        }
    };
    /**
     * Capture half of segment one's loop. It grabs frames from frame_saven1, pauses the segment's
     * animators and hands the list to ln1. Once currentPosn1 reaches 2 the remaining tries add
     * nothing, so the last pass can hold fewer than ten frames, or none.
     */
    Thread tn1=new Thread(){
      public void run(){
          // The list is emptied first, so bitmaps left from an earlier save are not written again.
          images_bitn1.clear();
          // A fixed count of ten captures per pass. Each capture blocks in getBitmapFromViewn1
          // until its frame is drawn, and 25 ms more.
          for (int i = 0; i <10; i++){
              try {
                  if (currentPosn1<2){
                      Bitmap bitmap = getBitmapFromViewn1(frame_saven1);
                      // getBitmapFromViewn1 returns null when the bitmap can't be made, for
                      // example for a view of zero width or height. Such a try adds nothing and
                      // the loop moves on.
                      if (bitmap!=null){
                          images_bitn1.add(bitmap);
                      }
                  }
              }catch (Exception e){}
          }
          try {
              // Pausing before the hand-off freezes the animation while ln1 writes, and ln1
              // resumes it. The null check skips the pause when no animators exist.
              if (viewAnimatorn1!=null && viewAnimatorTextn1!=null) {
                  viewAnimatorn1.pause();
                  viewAnimatorTextn1.pause();
              }
          } catch (Exception e) {
          }
          // The write runs on its own thread, so this capture thread ends here. The next capture
          // pass is a new thread started by ln1.
          new Thread(ln1).start();
      }
    };
    /**
     * Capture step for segment two, like tn1, reading frame_saven2 and handing off to ln2.
     */
    Thread tn2=new Thread(){
        public void run(){
            images_bitn2.clear();
            for (int i = 0; i <10; i++){
                try {
                    if (currentPosn2<2){
                        Bitmap bitmap = getBitmapFromViewn2(frame_saven2);
                        if (bitmap!=null){
                            images_bitn2.add(bitmap);
                        }
                    }
                }catch (Exception e){}
            }
            try {
                if (viewAnimatorn2!=null && viewAnimatorTextn2!=null) {
                    viewAnimatorn2.pause();
                    viewAnimatorTextn2.pause();
                }
            } catch (Exception e) {
            }
            new Thread(ln2).start();
        }
    };
    /**
     * Capture step for segment three, like tn1, reading frame_saven3 and handing off to ln3.
     */
    Thread tn3=new Thread(){
        public void run(){
            images_bitn3.clear();
            for (int i = 0; i <10; i++){
                try {
                    if (currentPosn3<2){
                        Bitmap bitmap = getBitmapFromViewn3(frame_saven3);
                        if (bitmap!=null){
                            images_bitn3.add(bitmap);
                        }
                    }
                }catch (Exception e){}
            }
            try {
                if (viewAnimatorn3!=null && viewAnimatorTextn3!=null) {
                    viewAnimatorn3.pause();
                    viewAnimatorTextn3.pause();
                }
            } catch (Exception e) {
            }
            new Thread(ln3).start();
        }
    };

    /**
     * Builds the screen in dependency order. xml() looks up the views before click() attaches
     * listeners and before the sizing reads their layout params. xmlForSmartSave runs last because
     * it reads dm and the bar heights set here. The MediaPlayer only gets its data source here,
     * because startPlaying resets and prepares it for each run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor3);
        mContext = this;
        dm = getResources().getDisplayMetrics();
        // The FFmpeg binary is requested when the screen opens, so it is being loaded before any
        // save hands frames to a movie maker.
        _LoadFFMpegBinary();
        pd = new ProgressDialog(mContext);
        pd.setMessage("Saving...");
        pd.setCancelable(false);
        // Frames left in hide3 by an earlier save are removed so they can't mix into the next
        // video. A failed delete is only printed.
        try {
            FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPath3(VideoMakerActivity3.this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        xml();
        click();
        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeight(mContext, llbottom, 155);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, frameDone, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setHeightWidth(mContext, ivDone, 75, 55);
        Ui.setHeightWidth(mContext, ivThemaeSelection, 150, 150);
        Ui.setHeight(mContext, linearBottomTheme, 310);
        Ui.setHeight(mContext, linearSprayTop, 135);
        Ui.setHeight(mContext, findViewById(R.id.rv_spray), 155);
        Ui.setHeightWidth(mContext, ivThemeBack, 100, 120);
        // The width keeps a 1080 by 1920 ratio for the height left between the bars. With a
        // 1920-pixel screen and bars of 155 and 145 pixels, (1920 - 155 - 145) * 1080 / 1920 =
        // 1620 * 1080 / 1920 = 911. The multiplication comes first because 1080 / 1920 alone is 0
        // in int arithmetic.
        frame_save.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        // The thumbnail and both slide layers get the frame's width so that all of them line up
        // with it.
        thumb.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSlide.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSlide1.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        imageHight = ivSlide.getLayoutParams().height;
        imagewidth = ivSlide.getLayoutParams().width;
        new GenarateImages(this).execute();
        mp = new MediaPlayer();
        try {
            // Only the data source is set here. A failure is ignored, and startPlaying sets the
            // source again on every run.
            mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
        } catch (IOException e) {
        }
        xmlForSmartSave();
    }

    /**
     * Shows the first selected photo in the thumbnail and the lower slide layer, clears the upper
     * layer's colour filter and restores the still lyric box. Constant.selectedList and
     * Constant.lyrics must hold at least one entry.
     */
    public void setGeneratedImage() {
        thumb.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(0))));
        ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(0))));
        ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
        setHomeLyrics();
    }


    /**
     * Wires every control. Each handler starts with the same 500 ms check against the shared
     * mLastClickTime. The theme buttons call stopPlaying before switching style, which clears
     * isRunning, so the old style's chain halts rather than running on.
     */
    private void click() {

        ivThemenone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a tap at 10000 ms is accepted and stored. A tap at 10400 ms gives 400 <
                // 500 and is ignored, and one at 10600 ms passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                animationType = 0;
            }
        });
        ivTheme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                animationType = 1;

            }
        });

        ivTheme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                animationType = 2;
            }
        });
        ivTheme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                stopPlaying();
                animationType = 3;
            }
        });

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        ivThemaeSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Opening the theme panel hides the bottom bar with INVISIBLE, which keeps its
                // space. ivThemeBack and onBackPressed reverse this.
                llbottom.setVisibility(View.INVISIBLE);
                linearBottomTheme.setVisibility(View.VISIBLE);
                isSelectSpray = true;
            }
        });
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Theme 1 saves through the three-segment path. The other themes replay the
                // slides once at normal speed with isSaveStart set: theme 0 through the capture
                // variant of AddLyricNone, themes 2 and 3 through the CopyBitmap capture loop.
                if (animationType==1){
                    pd.show();
                    startSmartSave();
                }else {
                    pd.show();
                    // The counter and the hide3 folder are reset before capture starts, so
                    // numbering begins at imagesave000 and no old frames remain. deleteQuietly
                    // ignores a failed delete.
                    imgcount = 0;
                    FileUtils.deleteQuietly(new File(AppHelper.getHideOutputPath3(VideoMakerActivity3.this)));
                    // isSaveStart must be set before startPlaying, because startPlaying reads it
                    // to skip the audio and AddLyricNone reads it to choose the capturing
                    // animator.
                    isSaveStart = true;
                    SPEED_SCALE = 1;
                    // Restarting the chain resets currentPos to 0. CopyBitmap needs that, because
                    // it only captures while currentPos < 6.
                    stopPlaying();
                    startPlaying();
                    if (animationType!=0){
                        // CopyBitmap starts after startPlaying, so the first slide's animators
                        // exist by the time its first pass pauses them.
                        copyBitmap = new CopyBitmap();
                        copyBitmap.execute();
                    }
                }
            }
        });
        rrPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // A start always runs at SPEED_SCALE 1; a stop brings back the idle screen with
                // the play button and thumbnail.
                if (!isRunning) {
                    SPEED_SCALE = 1;
                    startPlaying();
                } else {
                    stopPlaying();
                }
            }
        });
        ivThemeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Closes the theme panel and shows the bottom bar again, as back does while the
                // panel is open.
                llbottom.setVisibility(View.VISIBLE);
                linearBottomTheme.setVisibility(View.GONE);
                isSelectSpray = false;
            }
        });
    }


    /**
     * Looks up the visible views into fields. onCreate calls it before click() and before the
     * sizing code, since both use these fields.
     */
    private void xml() {

        frame_save = (FrameLayout) findViewById(R.id.flEditView);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSlide = (ImageView) findViewById(R.id.ivSlide);
        ivThemaeSelection = (ImageView) findViewById(R.id.iv_theme);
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
        linearSprayTop = (LinearLayout) findViewById(R.id.linear_spray_top);
        ivThemeBack = (ImageView) findViewById(R.id.iv_spray_back);
        ivThemenone = (Button) findViewById(R.id.themeNone);
        ivTheme1 = (Button) findViewById(R.id.theme1);
        ivTheme2 = (Button) findViewById(R.id.theme2);
        ivTheme3 = (Button) findViewById(R.id.theme3);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the theme panel if it is showing; only when the panel is closed does
        // it leave the screen.
        if (linearBottomTheme.getVisibility() == View.VISIBLE) {
            llbottom.setVisibility(View.VISIBLE);
            linearBottomTheme.setVisibility(View.GONE);
            isSelectSpray = false;
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Ends the preview and restores the idle screen: the audio is stopped, the first lyric box,
     * thumbnail and play button are shown, and the slide animators are cancelled and dropped.
     */
    void stopPlaying() {
        // Cleared first, so any chain step that still runs ends in the AddLyric stop branch
        // instead of showing another slide.
        isRunning = false;
        try {
            if (mp != null) {
                mp.stop();
            }
            setHomeLyrics();
            ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            thumb.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.VISIBLE);

            // If no slide has played yet, viewAnimator is null and cancel throws. The catch
            // absorbs that after the steps above have already run.
            viewAnimator.cancel();
            viewAnimatorText.cancel();
            viewAnimator = null;
            viewAnimatorText = null;
        } catch (Exception e) {
        }
    }


    /**
     * Starts the chain of the current style at slide 0 and, outside a save, the song. The caller
     * sets SPEED_SCALE beforehand, and both callers set it to 1.
     */
    void startPlaying() {
        linear_lyrics2.setVisibility(View.INVISIBLE);
        isRunning = true;
        currentPos = 0;
        // A one-tick reset undoes any zoom, offset, turn or fade left from an earlier run. The lower
        // layer still holds that run's photo, so it stays hidden until a style fades it in.
        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).translationX(0.0f, 0.0f).rotationY(0.0f, 0.0f).alpha(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).translationX(0.0f, 0.0f).rotationY(0.0f, 0.0f).alpha(0.0f, 0.0f).decelerate().duration(1).start();

        // The lines start fully transparent and invisible. The AddLyric method then makes the
        // needed lines visible, and the style's text animator fades them in.
        tv1.setAlpha(0.0f);
        tv2.setAlpha(0.0f);
        tv3.setAlpha(0.0f);

        tv1.setAlpha(0.0f);
        tv2.setAlpha(0.0f);
        tv3.setAlpha(0.0f);

        btnPlay.setVisibility(View.INVISIBLE);
        thumb.setVisibility(View.INVISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        tv3.setVisibility(View.INVISIBLE);

        // Each case starts a chain that continues itself slide by slide. A value outside 0 to 3
        // starts no chain.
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
            default:
        }

        // During a save the audio is not started, so the replay is silent and only the captured
        // frames reach the movie maker.
        if (!isSaveStart) {
            try {
                // reset returns the player to its idle state, the only state in which
                // setDataSource is allowed, so one player serves every run. prepare is synchronous
                // and blocks until the file is ready.
                mp.reset();
                mp.setDataSource(this, Uri.fromFile(new File(Constant.song)));
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops both audio and the slide chain, unless a save is capturing
        // them (silently); that save goes on.
        if (!isSaveStart) {
            stopPlaying();
        }
    }

    /**
     * Asks the FFmpeg library to load its binary. Success and failure are only logged, and any
     * exception from the request is swallowed, so the screen opens either way.
     */
    private void _LoadFFMpegBinary() {
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("_SelectedVideoOnEdit ","FFmpeg loading failed");

                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.d("_SelectedVideoOnEdit ","FFmpeg load suuccesfully");

                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Style 0 step for slide i. It loads every photo into the lower layer, places and colours the
     * lyric box, splits the lyric and starts a fixed-length animator whose end calls this method
     * with i + 1. Index 6, or a cleared isRunning, ends the chain through stopPlaying.
     * Constant.selectedList and Constant.lyrics need at least six entries.
     */
    private void AddLyricNone(int i) {

        ImageView ivSlideTemp = ivSlide;
        if (i < 6 && isRunning) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int trans = 1;

            // The box moves between corners. Slides 0 and 4 keep the default top-start gravity
            // with a 70-pixel top margin, 1 and 5 sit bottom-right, 2 bottom-left and 3 top-right,
            // each with a 70-pixel margin from its edge and its own background colour.
            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));


            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            }


            tv1.setBackgroundColor(color);
            tv2.setBackgroundColor(color);
            tv3.setBackgroundColor(color);
            linear_lyrics.setLayoutParams(layoutParams);
            String splited[];

            // Each lyric entry is split on commas into up to three lines (the third keeps any
            // further commas), and the unused lines are hidden.
            splited = Constant.lyrics.get(i).split(",", 3);

            if (splited.length == 3) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv3.setText(splited[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);


                // During a style 0 save the capturing animator is used instead. It lasts 300 ms
                // per slide rather than 5000 and grabs one frame as each slide ends.
                if(!isSaveStart) {
                    setAnimNone(trans, 0, 0, 0, i, ivSlideTemp);
                }
                else{
                    setAnimNoneSave(trans, 0, 0, 0, i, ivSlideTemp);
                }

            } else if (splited.length == 2) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                if(!isSaveStart){
                    setAnimNone(trans, 0, 0, 8, i, ivSlideTemp);
                }
                else{
                    setAnimNoneSave(trans, 0, 0, 8, i, ivSlideTemp);
                }

            } else if (splited.length == 1) {
                tv1.setText(splited[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
                if(!isSaveStart){
                    setAnimNone(trans, 0, 8, 8, i, ivSlideTemp);
                }
                else{
                    setAnimNoneSave(trans, 0, 0, 8, i, ivSlideTemp);
                }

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
     * Style 1 step for slide i, feeding setAnim. Even slides load into the lower layer ivSlide and
     * odd ones into the upper ivSlide1, so each new photo lands on the layer the previous one did
     * not use. As in the other chains, index 6 or a cleared isRunning stops it through
     * stopPlaying.
     */
    private void AddLyric2(int i) {

        ImageView ivSlideTemp = ivSlide;
        if (i < 6 && isRunning) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // trans is 1 on even slides and -1 on odd ones. setAnim uses it to pick the layer and
            // to mirror the entry offsets, so pictures and lines come in from opposite sides on
            // alternate slides.
            int trans = 1;

            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));

            }


            tv1.setBackgroundColor(color);
            tv2.setBackgroundColor(color);
            tv3.setBackgroundColor(color);
            linear_lyrics.setLayoutParams(layoutParams);
            String splited[];

            // Example: "We sing, we dance, all night, long" splits into "We sing", " we dance" and
            // " all night, long". The spaces after the commas stay in the text.
            splited = Constant.lyrics.get(i).split(",", 3);

            // The part count decides which lines show. Hidden lines are INVISIBLE rather than
            // GONE, so they keep their space and the box keeps a three-line height.
            if (splited.length == 3) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv3.setText(splited[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);


                setAnim(trans, 0, 0, 0, i, ivSlideTemp);


            } else if (splited.length == 2) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim(trans, 0, 0, 8, i, ivSlideTemp);


            } else if (splited.length == 1) {
                tv1.setText(splited[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim(trans, 0, 8, 8, i, ivSlideTemp);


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
     * Style 2 step, with the same layer alternation as AddLyric2. Here the lyric box fills the
     * frame and is placed by its own gravity and a 70-pixel padding rather than by margins. At the
     * end of the chain it clears the upper layer's colour filter before stopPlaying.
     */
    private void AddLyricAnim2(int i) {

        ImageView ivSlideTemp = ivSlide;
        if (i < 6 && isRunning) {
            int color = getResources().getColor(R.color.c0);
            // MATCH_PARENT makes the box as large as the frame, so setGravity on the box is what
            // moves the lines into a corner.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int trans = 1;

            if (i == 0) {

                linear_lyrics.setGravity(Gravity.TOP | Gravity.LEFT);
                linear_lyrics.setPadding(0, 70, 0, 0);

                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                linear_lyrics.setPadding(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                linear_lyrics.setPadding(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                linear_lyrics.setPadding(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.TOP | Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {

                ivSlideTemp = ivSlide4;
                linear_lyrics.setGravity(Gravity.TOP | Gravity.LEFT);
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                linear_lyrics.setPadding(0, 70, 0, 0);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                trans = -1;
                linear_lyrics.setPadding(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));

            }


            tv1.setBackgroundColor(color);
            tv2.setBackgroundColor(color);
            tv3.setBackgroundColor(color);

            linear_lyrics.setLayoutParams(layoutParams);


            String splited[];

            splited = Constant.lyrics.get(i).split(",", 3);

            if (splited.length == 3) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv3.setText(splited[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);

                setAnim1(trans, 0, 0, 0, i, ivSlideTemp);

            } else if (splited.length == 2) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim1(trans, 0, 0, 8, i, ivSlideTemp);

            } else if (splited.length == 1) {
                tv1.setText(splited[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim1(trans, 0, 8, 8, i, ivSlideTemp);

            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }


        } else {
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
        }

    }

    /**
     * Style 3 step, with the same photos, layers, corners and colours as AddLyric2, leading into
     * setAnim2's turning entry. At the end of the chain it clears the upper layer's colour filter
     * before stopPlaying.
     */
    private void AddLyricAnim3(int i) {

        ImageView ivSlideTemp = ivSlide;
        if (i < 6 && isRunning) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int trans = 1;

            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSlide;
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));


            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));

            }


            tv1.setBackgroundColor(color);
            tv2.setBackgroundColor(color);
            tv3.setBackgroundColor(color);
            linear_lyrics.setLayoutParams(layoutParams);
            String splited[];

            splited = Constant.lyrics.get(i).split(",", 3);

            if (splited.length == 3) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv3.setText(splited[2]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);

                setAnim2(trans, 0, 0, 0, i, ivSlideTemp);


            } else if (splited.length == 2) {
                tv1.setText(splited[0]);
                tv2.setText(splited[1]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim2(trans, 0, 0, 8, i, ivSlideTemp);


            } else if (splited.length == 1) {
                tv1.setText(splited[0]);
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);

                setAnim2(trans, 0, 8, 8, i, ivSlideTemp);


            } else {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.INVISIBLE);
                tv3.setVisibility(View.INVISIBLE);
            }


        } else {
            ivSlide1.setColorFilter(getResources().getColor(android.R.color.transparent));
            stopPlaying();
        }

    }

    /**
     * Shows the first lyric entry in the separate still box linear_lyrics2, placed top-start with
     * a 70-pixel top margin in the first slide's colour. stopPlaying and setGeneratedImage call it
     * for the idle screen, and startPlaying hides the box again.
     */
    void setHomeLyrics() {
        linear_lyrics2.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 70, 0, 0);
        linear_lyrics2.setGravity(Gravity.LEFT);

        int color = getResources().getColor(R.color.c0);
        ((TextView) findViewById(R.id.tv_12)).setBackgroundColor(color);
        ((TextView) findViewById(R.id.tv_22)).setBackgroundColor(color);
        ((TextView) findViewById(R.id.tv_32)).setBackgroundColor(color);

        linear_lyrics2.setLayoutParams(layoutParams);
        String splited[];

        // Example: "Line one,Line two" gives two parts, so tv_12 and tv_22 show and tv_32 is made
        // invisible. With a limit of 3 the array holds one to three elements, never zero.
        splited = Constant.lyrics.get(0).split(",", 3);

        if (splited.length == 3) {
            ((TextView) findViewById(R.id.tv_12)).setText(splited[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(splited[1]);
            ((TextView) findViewById(R.id.tv_32)).setText(splited[2]);
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.VISIBLE);


        } else if (splited.length == 2) {
            ((TextView) findViewById(R.id.tv_12)).setText(splited[0]);
            ((TextView) findViewById(R.id.tv_22)).setText(splited[1]);
            ((TextView) findViewById(R.id.tv_12)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_22)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_32)).setVisibility(View.INVISIBLE);


        } else if (splited.length == 1) {
            ((TextView) findViewById(R.id.tv_12)).setText(splited[0]);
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
     * Style 0 animator. Its alpha goes from 1 to 1, so it sets the upper layer to full opacity and
     * then only holds. What counts is its length, 5000 * SPEED_SCALE ms (5 s at scale 1), after
     * which the stop listener advances the chain. The lines are set straight to full opacity.
     */
    private void setAnimNone(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {

        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();

        // The stop listener counts the finished slide and asks AddLyricNone for the next one. At i
        // == 5 that call is with 6, which ends the chain.
        viewAnimator = ViewAnimator.animate(ivSlide1).alpha(1.0f,1.0f).accelerate()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        currentPos++;
                        AddLyricNone(i + 1);

                    }
                }).duration(5000*SPEED_SCALE);

        viewAnimatorText = ViewAnimator.animate(tv1).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).andAnimate(tv2).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).duration(1000).andAnimate(tv3).duration(1000).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).decelerate().duration(1000);
        viewAnimatorText.start();
        viewAnimator.start();

    }
    /**
     * Save variant of setAnimNone. Each slide lasts 300 * SPEED_SCALE ms, which is 300 ms because
     * the save sets the scale to 1. At each slide's end it draws frame_save into a new bitmap. Six
     * slides give six frames, imagesave000 to imagesave005.
     */
    private void setAnimNoneSave(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp){
        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();

        viewAnimator = ViewAnimator.animate(ivSlide1).alpha(1.0f,1.0f).accelerate()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        Bitmap b = Bitmap.createBitmap(frame_save.getWidth(), frame_save.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        frame_save.draw(c);
                        if (b!=null){
                            images_bit.add(b);
                        }

                        currentPos++;

                        // After the last slide, write all frames and build the video
                        if (i==5){
                            // All six frames are written in one go, named from imgcount, which
                            // Done reset to 0.
                            for (int j = 0; j < images_bit.size(); j++) {
                                String path = AppHelper.getHideOutputPath3(VideoMakerActivity3.this);
                                String hideProductImageName = null;
                                if (imgcount <= 9) {
                                    hideProductImageName = "imagesave" + "00" + imgcount + ".jpg";
                                } else if (imgcount <= 99) {
                                    hideProductImageName = "imagesave" + "0" + imgcount + ".jpg";
                                } else {
                                    hideProductImageName = "imagesave" + imgcount + ".jpg";
                                }
                                imgcount++;
                                BitmapHelper.saveImage(VideoMakerActivity3.this, images_bit.get(j), path, hideProductImageName);
                                images_bit.get(j).recycle();
                                images_bit.set(j, null);
                            }
                            images_bit.clear();
                            isSaveStart = false;
                            String outputPath = AppHelper.getOutputPath(VideoMakerActivity3.this);
                            String name = AppHelper.getAppName(VideoMakerActivity3.this) + System.currentTimeMillis() + ".mp4";
                            String outputFile = outputPath + File.separator + name;
                            new FirstMovieMakerNone(VideoMakerActivity3.this, outputFile, "imagesave", pd,"5").execute();
                        }

                        // This call also runs after the write, so at i == 5 the chain gets
                        // AddLyricNone(6) and ends through stopPlaying.
                        AddLyricNone(i + 1);

                    }
                }).duration(300*SPEED_SCALE);

        viewAnimatorText = ViewAnimator.animate(tv1).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).andAnimate(tv2).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).duration(300).andAnimate(tv3).duration(300).alpha(1.0f,1.0f).onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {

            }
        }).decelerate().duration(300);
        viewAnimatorText.start();
        viewAnimator.start();
    }


    /**
     * Style 1 animator. The picture enters over 1000 * SPEED_SCALE ms, sliding in from the side
     * given by trans while fading from 0 to 1, zooms from 1.0 to 1.3 over 4000, then fades out
     * while zooming back over 1000, which is 6 s per slide at scale 1. The stop listener belongs
     * to the zoom step; it hides the lines and calls AddLyric2(i + 1).
     */
    private void setAnim(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {

        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();

        // trans picks the layer (lower for 1, upper for -1) and the sign of the start offset. For
        // a frame 600 wide, the start value is -600 with trans 1 and 600 with trans -1, passed
        // through .dp(), and the picture moves from there to 0.
        viewAnimator = ViewAnimator.animate(trans == 1 ? ivSlide : ivSlide1).dp().translationX(-frame_save.getWidth() * trans, 0.0f).alpha(0.0f, 1.0f).duration(1000 * SPEED_SCALE)
                .thenAnimate(trans == 1 ? ivSlide : ivSlide1).scale(1.0f, 1.3f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        tv1.setAlpha(0.0f);
                        tv2.setAlpha(0.0f);
                        tv3.setAlpha(0.0f);
                        currentPos++;
                        AddLyric2(i + 1);

                    }
                }).thenAnimate(trans == 1 ? ivSlide : ivSlide1).alpha(1.0f, 0.0f).scale(1.3f, 1.0f).accelerate().duration(1000 * SPEED_SCALE);

        // Each line slides in by its own width from the picture's side while fading from 0.5 to 1.
        // The starts are staggered at 300, 600 and 900 * SPEED_SCALE ms, so the lines arrive one
        // after another. A line whose width is still 0 only fades.
        viewAnimatorText = ViewAnimator
                .animate(tv1).dp().translationX(-tv1.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {

                    }
                }).andAnimate(tv2).dp().translationX(-tv2.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {

                    }
                }).duration(1000).andAnimate(tv3).duration(1000).dp().translationX(-tv3.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {

                    }
                }).decelerate().duration(1000);


        viewAnimatorText.start();
        viewAnimator.start();
    }


    /**
     * Style 2 animator. The picture fades in while shrinking from 1.7 to 1.1 (1000 * SPEED_SCALE
     * ms), settles to 1.0 (3000), swells to 1.1 (1000), then fades out while growing to 1.7
     * (1000). The stop listener sits on the swell step; it hides the lines and calls
     * AddLyricAnim2(i + 1).
     */
    private void setAnim1(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {

        // Both layers are snapped back to scale 1 first, because the last step of the previous
        // slide leaves its layer at 1.7.
        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();

        viewAnimator = ViewAnimator.animate(trans == 1 ? ivSlide : ivSlide1).alpha(0.0f, 1.0f).scale(1.7f, 1.1f).duration(1000 * SPEED_SCALE).decelerate()
                .thenAnimate(trans == 1 ? ivSlide : ivSlide1).scale(1.1f, 1.0f).decelerate().duration(3000 * SPEED_SCALE)
                .thenAnimate(trans == 1 ? ivSlide : ivSlide1).scale(1.0f, 1.1f).accelerate().duration(1000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        tv1.setAlpha(0.0f);
                        tv2.setAlpha(0.0f);
                        tv3.setAlpha(0.0f);
                        currentPos++;
                        AddLyricAnim2(i + 1);

                    }
                }).thenAnimate(trans == 1 ? ivSlide : ivSlide1).alpha(1.0f, 0.0f).scale(1.1f, 1.7f).decelerate().duration(1000 * SPEED_SCALE);

        // The lines come in one after another, since thenAnimate is used rather than andAnimate.
        // Each fades from 0.3 to 1 and shrinks from 5 times to normal size over 700 * SPEED_SCALE
        // ms. At scale 1 the first starts after 1000 ms, so all three are in place at 1000 + 3 *
        // 700 = 3100 ms.
        viewAnimatorText = ViewAnimator
                .animate(tv1).alpha(0.3f, 1.0f).scale(5.0f, 1.0f)
                .accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE).thenAnimate(tv2).alpha(0.3f, 1.0f)
                .scale(5.0f, 1.0f)
                .accelerate().duration(700 * SPEED_SCALE).thenAnimate(tv3).alpha(0.3f, 1.0f).scale(5.0f, 1.0f).accelerate().duration(700 * SPEED_SCALE);

        viewAnimatorText.start();
        viewAnimatorText.start();
        viewAnimator.start();
    }

    /**
     * Style 3 animator. The picture turns in about its vertical axis from 90 to 0 degrees while
     * fading from 0.25 to 1 (1000 * SPEED_SCALE ms), then zooms from 1.0 to 1.2 (4000). A one-unit
     * final step sets its alpha to 0, so it disappears at once. The stop listener sits on the zoom
     * step and calls AddLyricAnim3(i + 1).
     */
    private void setAnim2(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {

        ViewAnimator.animate(ivSlide).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ivheigh = ivSlide.getHeight();
        ivWidth = ivSlide.getWidth();

        viewAnimator = ViewAnimator.animate(trans == 1 ? ivSlide : ivSlide1).alpha(0.25f, 1.0f)
                .rotationY(90.0f, 0.0f).duration(1000 * SPEED_SCALE).accelerate()
                .thenAnimate(trans == 1 ? ivSlide : ivSlide1).scale(1.0f, 1.2f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        tv1.setAlpha(0.0f);
                        tv2.setAlpha(0.0f);
                        tv3.setAlpha(0.0f);
                        currentPos++;
                        AddLyricAnim3(i + 1);

                    }
                }).thenAnimate(trans == 1 ? ivSlide : ivSlide1).alpha(0.0f, 0.0f).duration(1 * SPEED_SCALE).decelerate();

        // The lines flip down about their horizontal axis from 90 to 0 degrees, one after another,
        // each over 700 * SPEED_SCALE ms, after a start delay of 1000 * SPEED_SCALE ms.
        viewAnimatorText = ViewAnimator
                .animate(tv1).alpha(0.3f, 1.0f).rotationX(90.0f, 0.0f).accelerate().duration(700 * SPEED_SCALE).startDelay(1000 * SPEED_SCALE).thenAnimate(tv2).alpha(0.3f, 1.0f)
                .rotationX(90.0f, 0.0f)
                .accelerate().duration(700 * SPEED_SCALE).thenAnimate(tv3).alpha(0.3f, 1.0f).rotationX(90.0f, 0.0f).accelerate().duration(700 * SPEED_SCALE);

        viewAnimatorText.start();
        viewAnimator.start();
    }



    /**
     * Snapshot of a view for CopyBitmap, taken from a background thread. If the bitmap can't be
     * made, for example for a view of zero width or height, or the wait is interrupted, it logs,
     * asks for a garbage collection and returns null. The pause after each draw makes a pass of
     * ten captures cover at least one second of animation.
     */
    public Bitmap getBitmapFromView(View view) {
        long startTime = SystemClock.elapsedRealtime();
        Bitmap returnedBitmap = null;
        try {
            //Define a bitmap with the same size as the view
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            if (bitmap != null) {
                returnedBitmap = bitmap;
                final Canvas canvas = new Canvas(returnedBitmap);

                // View drawing must happen on the UI thread, so the draw is posted there. The
                // calling background thread waits until it has run, as the per-segment variants
                // do, then 100 ms more before the bitmap is returned.
                final CountDownLatch drawn = new CountDownLatch(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.draw(canvas);
                        drawn.countDown();
                    }
                });
                drawn.await();
                Thread.sleep(100);
                bitmap = null;
            }
        } catch (Exception e) {
            Log.e("Memory", e.toString());
            System.gc();
            return null;
        }
        return returnedBitmap;
    }

    /**
     * Looks up the three hidden segment frames, each with two slide layers, a lyric box and three
     * lines. Frames and layers get the same 9:16 width as the visible frame, so every segment
     * renders at the preview's size. It reads dm and the bar heights, so it must run after both
     * are set.
     */
    private void xmlForSmartSave(){
        frame_saven1 = (FrameLayout) findViewById(R.id.flEditViewn1);
        frame_saven1.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSliden1 = (ImageView) findViewById(R.id.ivSliden1);
        ivSlide1n1 = (ImageView) findViewById(R.id.ivSlide1n1);
        linear_lyricsn1 = (LinearLayout) findViewById(R.id.linear_lyricsn1);
        ivSliden1.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSlide1n1.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        tv1n1 = (TextView) findViewById(R.id.tv_1n1);
        tv2n1 = (TextView) findViewById(R.id.tv_2n1);
        tv3n1 = (TextView) findViewById(R.id.tv_3n1);

        frame_saven2 = (FrameLayout) findViewById(R.id.flEditViewn2);
        frame_saven2.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSliden2 = (ImageView) findViewById(R.id.ivSliden2);
        ivSlide1n2 = (ImageView) findViewById(R.id.ivSlide1n2);
        linear_lyricsn2 = (LinearLayout) findViewById(R.id.linear_lyricsn2);
        ivSliden2.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSlide1n2.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        tv1n2 = (TextView) findViewById(R.id.tv_1n2);
        tv2n2 = (TextView) findViewById(R.id.tv_2n2);
        tv3n2 = (TextView) findViewById(R.id.tv_3n2);

        frame_saven3 = (FrameLayout) findViewById(R.id.flEditViewn3);
        frame_saven3.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSliden3 = (ImageView) findViewById(R.id.ivSliden3);
        ivSlide1n3 = (ImageView) findViewById(R.id.ivSlide1n3);
        linear_lyricsn3 = (LinearLayout) findViewById(R.id.linear_lyricsn3);

        ivSliden3.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        ivSlide1n3.getLayoutParams().width = ((dm.heightPixels - findViewById(R.id.llBottom).getLayoutParams().height - relativeTop.getLayoutParams().height) * 1080 / 1920);
        tv1n3 = (TextView) findViewById(R.id.tv_1n3);
        tv2n3 = (TextView) findViewById(R.id.tv_2n3);
        tv3n3 = (TextView) findViewById(R.id.tv_3n3);
    }

    /**
     * Segment-one copy of setAnim on the hidden views, with the same steps and timings. The entry
     * offset uses frame_save's width, which onCreate sets to the same value as frame_saven1's. The
     * stop listener counts the slide in currentPosn1 and calls AddLyric2n1(i + 1).
     */
    private void setAnimn1(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {
        ViewAnimator.animate(ivSliden1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1.0f, 1.0f).decelerate().duration(1).start();

        viewAnimatorn1 = ViewAnimator.animate(trans == 1 ? ivSliden1 : ivSlide1n1).dp()
                .translationX(-frame_save.getWidth() * trans, 0.0f).alpha(0.0f, 1.0f).duration(1000 * SPEED_SCALE)
                .thenAnimate(trans == 1 ? ivSliden1 : ivSlide1n1).scale(1.0f, 1.3f).decelerate().duration(4000 * SPEED_SCALE)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                        tv1n1.setAlpha(0.0f);
                        tv2n1.setAlpha(0.0f);
                        tv3n1.setAlpha(0.0f);
                        currentPosn1++;
                        AddLyric2n1(i + 1);

                    }
                }).thenAnimate(trans == 1 ? ivSliden1 : ivSlide1n1).alpha(1.0f, 0.0f).scale(1.3f, 1.0f).accelerate().duration(1000 * SPEED_SCALE);

        viewAnimatorTextn1 = ViewAnimator
                .animate(tv1n1).dp().translationX(-tv1n1.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).andAnimate(tv2n1).dp().translationX(-tv2n1.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).duration(1000).andAnimate(tv3n1).duration(1000).dp().translationX(-tv3n1.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorTextn1.start();
        viewAnimatorn1.start();
    }

    /**
     * Style 1 step for segment one. It is started with 0 and chained to 1, so only the i == 0 and
     * i == 1 branches run here, loading photos 0 and 1 into ivSliden1 and ivSlide1n1. Its chain
     * does not depend on isRunning; the capture threads see the end through currentPosn1.
     */
    private void AddLyric2n1(int i) {

        ImageView ivSlideTemp = ivSlide;
        // i < 2 limits the segment to slides 0 and 1. At 2 nothing is started, so no further slide
        // follows and currentPosn1 stays at 2.
        if (i < 2) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int trans = 1;

            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyricsn1.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSliden1;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));
            }
            tv1n1.setBackgroundColor(color);
            tv2n1.setBackgroundColor(color);
            tv3n1.setBackgroundColor(color);
            linear_lyricsn1.setLayoutParams(layoutParams);
            String splited[];
            splited = Constant.lyrics.get(i).split(",", 3);
            if (splited.length == 3) {
                tv1n1.setText(splited[0]);tv2n1.setText(splited[1]);tv3n1.setText(splited[2]);
                tv1n1.setVisibility(View.VISIBLE);tv2n1.setVisibility(View.VISIBLE);tv3n1.setVisibility(View.VISIBLE);
                setAnimn1(trans, 0, 0, 0, i, ivSlideTemp);
            } else if (splited.length == 2) {
                tv1n1.setText(splited[0]);tv2n1.setText(splited[1]);
                tv1n1.setVisibility(View.VISIBLE);tv2n1.setVisibility(View.VISIBLE);tv3n1.setVisibility(View.INVISIBLE);
                setAnimn1(trans, 0, 0, 8, i, ivSlideTemp);
            } else if (splited.length == 1) {
                tv1n1.setText(splited[0]);
                tv1n1.setVisibility(View.VISIBLE);tv2n1.setVisibility(View.INVISIBLE);tv3n1.setVisibility(View.INVISIBLE);
                setAnimn1(trans, 0, 8, 8, i, ivSlideTemp);
            } else {
                tv1n1.setVisibility(View.INVISIBLE);tv2n1.setVisibility(View.INVISIBLE);tv3n1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Segment-two copy of setAnimn1 on the n2 views. It counts slides in currentPosn2 and
     * continues with AddLyric2n2.
     */
    private void setAnimn2(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {
        ViewAnimator.animate(ivSliden2).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n2).scale(1.0f, 1.0f).decelerate().duration(1).start();
        viewAnimatorn2 = ViewAnimator.animate(trans == 1 ? ivSliden2 : ivSlide1n2).dp().translationX(-frame_save.getWidth() * trans, 0.0f).alpha(0.0f, 1.0f).duration(1000 * SPEED_SCALE)
                .thenAnimate(trans == 1 ? ivSliden2 : ivSlide1n2).scale(1.0f, 1.3f).decelerate().duration(4000 * SPEED_SCALE).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n2.setAlpha(0.0f);tv2n2.setAlpha(0.0f);tv3n2.setAlpha(0.0f);
                        currentPosn2++;
                        AddLyric2n2(i + 1);
                    }
                }).thenAnimate(trans == 1 ? ivSliden2 : ivSlide1n2).alpha(1.0f, 0.0f).scale(1.3f, 1.0f).accelerate().duration(1000 * SPEED_SCALE);

        viewAnimatorTextn2 = ViewAnimator
                .animate(tv1n2).dp().translationX(-tv1n2.getWidth() * trans, 0.0f)
                .alpha(0.5f, 1.0f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).andAnimate(tv2n2).dp().translationX(-tv2n2.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f)
                .startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).duration(1000).andAnimate(tv3n2).duration(1000).dp().translationX(-tv3n2.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorTextn2.start();
        viewAnimatorn2.start();
    }

    /**
     * Segment-two step. startSmartSave starts it with 2 and it chains to 3, then stops at 4, so
     * only the i == 2 and i == 3 branches run. They put photos 2 and 3 on ivSliden2 and ivSlide1n2
     * with the same corners and colours as the visible style.
     */
    private void AddLyric2n2(int i) {

        ImageView ivSlideTemp = ivSlide;
        // currentPosn2 starts at 0 while i starts at 2, so it counts this segment's slides and
        // reaches 2 just as i would become 4.
        if (i < 4) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int trans = 1;

            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyricsn1.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSliden1;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn2.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSliden2.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyricsn2.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1n2.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyrics.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSlide.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyrics.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide.setColorFilter(getResources().getColor(android.R.color.transparent));

            }


            tv1n2.setBackgroundColor(color);
            tv2n2.setBackgroundColor(color);
            tv3n2.setBackgroundColor(color);
            linear_lyricsn2.setLayoutParams(layoutParams);
            String splited[];

            splited = Constant.lyrics.get(i).split(",", 3);

            if (splited.length == 3) {
                tv1n2.setText(splited[0]);
                tv2n2.setText(splited[1]);
                tv3n2.setText(splited[2]);
                tv1n2.setVisibility(View.VISIBLE);
                tv2n2.setVisibility(View.VISIBLE);
                tv3n2.setVisibility(View.VISIBLE);


                setAnimn2(trans, 0, 0, 0, i, ivSlideTemp);


            } else if (splited.length == 2) {
                tv1n2.setText(splited[0]);
                tv2n2.setText(splited[1]);
                tv1n2.setVisibility(View.VISIBLE);
                tv2n2.setVisibility(View.VISIBLE);
                tv3n2.setVisibility(View.INVISIBLE);

                setAnimn2(trans, 0, 0, 8, i, ivSlideTemp);


            } else if (splited.length == 1) {
                tv1n2.setText(splited[0]);
                tv1n2.setVisibility(View.VISIBLE);
                tv2n2.setVisibility(View.INVISIBLE);
                tv3n2.setVisibility(View.INVISIBLE);

                setAnimn2(trans, 0, 8, 8, i, ivSlideTemp);


            } else {
                tv1n2.setVisibility(View.INVISIBLE);
                tv2n2.setVisibility(View.INVISIBLE);
                tv3n2.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Segment-three copy of setAnimn1 on the n3 views. It counts slides in currentPosn3 and
     * continues with AddLyric2n3.
     */
    private void setAnimn3(int trans, int vis1, int vis2, int vis3, int i, ImageView ivSlideTemp) {
        ViewAnimator.animate(ivSliden3).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n3).scale(1.0f, 1.0f).decelerate().duration(1).start();
        viewAnimatorn3 = ViewAnimator.animate(trans == 1 ? ivSliden3 : ivSlide1n3).dp().translationX(-frame_save.getWidth() * trans, 0.0f).alpha(0.0f, 1.0f).duration(1000 * SPEED_SCALE)
                .thenAnimate(trans == 1 ? ivSliden3 : ivSlide1n3).scale(1.0f, 1.3f).decelerate().duration(4000 * SPEED_SCALE).onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        tv1n3.setAlpha(0.0f);tv2n3.setAlpha(0.0f);tv3n3.setAlpha(0.0f);
                        currentPosn3++;
                        AddLyric2n3(i + 1);
                    }
                }).thenAnimate(trans == 1 ? ivSliden3 : ivSlide1n3).alpha(1.0f, 0.0f).scale(1.3f, 1.0f).accelerate().duration(1000 * SPEED_SCALE);

        viewAnimatorTextn3 = ViewAnimator
                .animate(tv1n3).dp().translationX(-tv1n3.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(300 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).andAnimate(tv2n3).dp().translationX(-tv2n3.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(600 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).duration(1000).andAnimate(tv3n3).duration(1000).dp().translationX(-tv3n3.getWidth() * trans, 0.0f).alpha(0.5f, 1.0f).startDelay(900 * SPEED_SCALE).onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                    }
                }).decelerate().duration(1000);
        viewAnimatorTextn3.start();
        viewAnimatorn3.start();
    }

    /**
     * Segment-three step. It is started with 4 and chained to 5, then ends at 6, so only the i ==
     * 4 and i == 5 branches run, on ivSliden3 and ivSlide1n3.
     */
    private void AddLyric2n3(int i) {

        ImageView ivSlideTemp = ivSlide;
        if (i < 6) {
            int color = getResources().getColor(R.color.c0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int trans = 1;

            if (i == 0) {
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyricsn1.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c0);
                ivSlideTemp = ivSliden1;
                ivSliden1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));

            }
            if (i == 1) {
                ivSlideTemp = ivSlide1;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn1.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c11);
                ivSlide1n1.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 2) {
                ivSlideTemp = ivSlide2;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn3.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c2);
                ivSliden3.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 3) {
                ivSlideTemp = ivSlide3;
                trans = -1;
                layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

                layoutParams.setMargins(0, 70, 0, 0);
                linear_lyricsn3.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c3);
                ivSlide1n3.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 4) {
                ivSlideTemp = ivSlide4;
                layoutParams.setMargins(0, 70, 0, 0);

                linear_lyricsn3.setGravity(Gravity.LEFT);
                color = getResources().getColor(R.color.c4);
                ivSliden3.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));

            } else if (i == 5) {
                ivSlideTemp = ivSlide5;
                trans = -1;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 70);
                linear_lyricsn3.setGravity(Gravity.RIGHT);
                color = getResources().getColor(R.color.c5);
                ivSlide1n3.setImageURI(Uri.fromFile(new File(Constant.selectedList.get(i))));
                ivSliden3.setColorFilter(getResources().getColor(android.R.color.transparent));

            }


            tv1n3.setBackgroundColor(color);
            tv2n3.setBackgroundColor(color);
            tv3n3.setBackgroundColor(color);
            linear_lyricsn3.setLayoutParams(layoutParams);
            String splited[];

            splited = Constant.lyrics.get(i).split(",", 3);

            if (splited.length == 3) {
                tv1n3.setText(splited[0]);
                tv2n3.setText(splited[1]);
                tv3n3.setText(splited[2]);
                tv1n3.setVisibility(View.VISIBLE);
                tv2n3.setVisibility(View.VISIBLE);
                tv3n3.setVisibility(View.VISIBLE);


                setAnimn3(trans, 0, 0, 0, i, ivSlideTemp);


            } else if (splited.length == 2) {
                tv1n3.setText(splited[0]);
                tv2n3.setText(splited[1]);
                tv1n3.setVisibility(View.VISIBLE);
                tv2n3.setVisibility(View.VISIBLE);
                tv3n3.setVisibility(View.INVISIBLE);

                setAnimn3(trans, 0, 0, 8, i, ivSlideTemp);


            } else if (splited.length == 1) {
                tv1n3.setText(splited[0]);
                tv1n3.setVisibility(View.VISIBLE);
                tv2n3.setVisibility(View.INVISIBLE);
                tv3n3.setVisibility(View.INVISIBLE);

                setAnimn3(trans, 0, 8, 8, i, ivSlideTemp);


            } else {
                tv1n3.setVisibility(View.INVISIBLE);
                tv2n3.setVisibility(View.INVISIBLE);
                tv3n3.setVisibility(View.INVISIBLE);
            }


        }
    }

    /**
     * Cancels and drops all six segment animators and clears the segment layers' colour filters.
     * Every segment animator must already exist; if one is null, cancel throws and nothing here
     * catches it.
     */
    private void stopSmartSave() {
        ivSliden1.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSlide1n1.setColorFilter(getResources().getColor(android.R.color.transparent));
        viewAnimatorn1.cancel();
        viewAnimatorTextn1.cancel();
        viewAnimatorn1 = null;viewAnimatorTextn1 = null;
        ivSliden2.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSlide1n2.setColorFilter(getResources().getColor(android.R.color.transparent));
        viewAnimatorn2.cancel();
        viewAnimatorTextn2.cancel();
        viewAnimatorn2 = null;viewAnimatorTextn2 = null;
        ivSliden3.setColorFilter(getResources().getColor(android.R.color.transparent));
        ivSlide1n3.setColorFilter(getResources().getColor(android.R.color.transparent));
        viewAnimatorn3.cancel();
        viewAnimatorTextn3.cancel();
        viewAnimatorn3 = null;viewAnimatorTextn3 = null;
    }

    /**
     * Starts the style-1 save. Three hidden frames play slides 0-1, 2-3 and 4-5 at the same time,
     * each with its own capture and write threads, so the animation takes two slides' time instead
     * of six, not counting the pauses for writing. LoadImagesSmart is started first and waits for
     * all three done flags.
     */
    private void startSmartSave() {
        // Flags and counters are reset before LoadImagesSmart starts, because a done flag still
        // true from an earlier save would let it continue at once.
        currentPosn1=0;currentPosn2=0;currentPosn3=0;done1 = false;done2 = false;done3 = false;
        imgcountn1=0;imgcountn2=0;imgcountn3=0;
        new LoadImagesSmart().execute();
        // The three frame folders are emptied before any capture thread starts, so no earlier
        // frames get renumbered into the new video.
        try {
            FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn1(VideoMakerActivity3.this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn2(VideoMakerActivity3.this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            FileUtils.deleteDirectory(new File(AppHelper.getHideOutputPathn3(VideoMakerActivity3.this)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Resets every off-screen image to scale 1 and hides the upper layers (still holding the
        // last save's pictures) and all lines, so each segment starts as on a fresh screen.
        ViewAnimator.animate(ivSliden1).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n1).scale(1.0f, 1.0f).alpha(0.0f, 0.0f).decelerate().duration(1).start();
        tv1n1.setAlpha(0.0f); tv2n1.setAlpha(0.0f); tv3n1.setAlpha(0.0f);
        tv1n1.setVisibility(View.INVISIBLE); tv2n1.setVisibility(View.INVISIBLE); tv3n1.setVisibility(View.INVISIBLE);
        ViewAnimator.animate(ivSliden2).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n2).scale(1.0f, 1.0f).alpha(0.0f, 0.0f).decelerate().duration(1).start();
        tv1n2.setAlpha(0.0f); tv2n2.setAlpha(0.0f); tv3n2.setAlpha(0.0f);
        tv1n2.setVisibility(View.INVISIBLE); tv2n2.setVisibility(View.INVISIBLE); tv3n2.setVisibility(View.INVISIBLE);
        ViewAnimator.animate(ivSliden3).scale(1.0f, 1.0f).decelerate().duration(1).start();
        ViewAnimator.animate(ivSlide1n3).scale(1.0f, 1.0f).alpha(0.0f, 0.0f).decelerate().duration(1).start();
        tv1n3.setAlpha(0.0f); tv2n3.setAlpha(0.0f); tv3n3.setAlpha(0.0f);
        tv1n3.setVisibility(View.INVISIBLE); tv2n3.setVisibility(View.INVISIBLE); tv3n3.setVisibility(View.INVISIBLE);

        // Done calls this method only for style 1, so the default case is never taken from there.
        switch (animationType) {
            case 1:
                // The segments start at slides 0, 2 and 4, and each plays two slides.
                AddLyric2n1(0);
                AddLyric2n2(2);
                AddLyric2n3(4);
                // The capture threads start only after all three segments have their first
                // animators, because each pass ends by pausing them.
                new Thread(tn1).start();
                new Thread(tn2).start();
                new Thread(tn3).start();
                break;
            default:
        }
    }

    /**
     * Capture shared by all three segment threads, run off the UI thread. It returns null, after
     * logging and asking for a garbage collection, when the bitmap can't be made (for example for
     * a view of zero width or height) or when the wait is interrupted.
     */
    public Bitmap getBitmapFromViewn1(View view) {
        Bitmap returnedBitmap = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            if (bitmap != null) {
                returnedBitmap = bitmap;

                final Canvas canvas = new Canvas(returnedBitmap);
                final CountDownLatch drawn = new CountDownLatch(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.draw(canvas);
                        drawn.countDown();
                    }
                });
                drawn.await();
                // The frame is handed back once the UI thread has drawn it, after a short pause
                // that paces the ten captures of a pass.
                Thread.sleep(25);
                bitmap = null;

            }
        } catch (Exception e) {
            Log.e("Memory", e.toString());
            System.gc();
            return null;
        }
        return returnedBitmap;
    }
    /** The capture of getBitmapFromViewn1, for segment two's frame. */
    public Bitmap getBitmapFromViewn2(View view) {
        return getBitmapFromViewn1(view);
    }
    /** The capture of getBitmapFromViewn1, for segment three's frame. */
    public Bitmap getBitmapFromViewn3(View view) {
        return getBitmapFromViewn1(view);
    }

    /**
     * Capture half of the style 2 and 3 save loop. It takes up to ten snapshots of frame_save into
     * images_bit off the UI thread, then on the UI thread pauses the slide animators and starts
     * LoadImages to write them. LoadImages starts the next CopyBitmap, so the two tasks alternate
     * until currentPos reaches 6.
     */
    class CopyBitmap extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The null check covers a chain that has already ended, since stopPlaying sets
                // both animators to null.
                if (viewAnimator!=null && viewAnimatorText!=null) {
                    viewAnimator.pause();
                    viewAnimatorText.pause();
                }
            } catch (Exception e) {
            }
            new LoadImages().execute();
            super.onPostExecute(result);

        }

        @Override
        protected String doInBackground(String... params) {

            images_bit.clear();
            for (int i = 0; i < 10; i++) {
                try {

                    // Once the sixth slide has ended, the remaining tries capture nothing, so the
                    // last batch may be short or empty.
                    if (currentPos < 6) {
                        Bitmap bitmap = getBitmapFromView(frame_save);
                        if (bitmap != null ) {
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

    /**
     * Write half of that loop. It saves images_bit as numbered JPEGs in hide3, continuing the
     * imgcount numbering across batches. Then it either restarts capture and resumes the animators
     * or, after the last slide, starts the movie maker.
     */
    public class LoadImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                for (int i = 0; i < images_bit.size(); i++) {
                    String path = AppHelper.getHideOutputPath3(VideoMakerActivity3.this);
                    String hideProductImageName = null;
                    if (imgcount <= 9) {
                        hideProductImageName = "imagesave" + "00" + imgcount + ".jpg";
                    } else if (imgcount <= 99) {
                        hideProductImageName = "imagesave" + "0" + imgcount + ".jpg";
                    } else {
                        hideProductImageName = "imagesave" + imgcount + ".jpg";
                    }
                    imgcount++;
                    // If a write throws, the catch skips the rest of this batch; onPostExecute
                    // still clears the list and the loop carries on.
                    BitmapHelper.saveImage(VideoMakerActivity3.this, images_bit.get(i), path, hideProductImageName);
                    images_bit.get(i).recycle();
                    images_bit.set(i, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                images_bit.clear();
                // currentPos < 6 means slides remain, so another capture pass starts and the
                // paused animators resume.
                if (currentPos < 6) {
                    copyBitmap = new CopyBitmap();
                    copyBitmap.execute();
                    viewAnimator.resume();
                    viewAnimatorText.resume();
                } else {

                    String outputPath = AppHelper.getOutputPath(VideoMakerActivity3.this);
                    String name = AppHelper.getAppName(VideoMakerActivity3.this) + System.currentTimeMillis() + ".mp4";
                    String outputFile = outputPath + File.separator + name;
                    // Passes the frame rate imgcount/30 as a fraction, so the frames fill 30
                    // seconds. QUALITY -1 makes FirstMovieMaker1 read hide3, where they are.
                    VideoMakerActivity.QUALITY = -1;
                    // Cleared before the movie maker runs, so onPause treats the screen as a
                    // preview again.
                    isSaveStart = false;
                    new FirstMovieMaker1(VideoMakerActivity3.this, outputFile, "imagesave", pd, imgcount + "/30").execute();
                }
            }catch (Exception e){}
        }
    }

    /**
     * Finisher of the style-1 save. Off the UI thread it waits until all three segments are
     * written. Then it renumbers the frames of segments two and three into segment one's folder
     * after segment one's own frames, and starts the movie maker.
     */
    public class LoadImagesSmart extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                // Wait until all three capture threads have finished
                while (true){
                    // The loop only reads the three volatile flags and ends the first time it
                    // finds all of them set.
                    if (done1 && done2 && done3){
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Move the frames of parts two and three behind those of part one
                File source = new File(AppHelper.getHideOutputPathn2(VideoMakerActivity3.this));
                if (source.isDirectory()) {
                    // Only the frames are listed (the folder also holds .nomedia). File.listFiles
                    // gives no guaranteed order, so the list is sorted by name, which is the frame
                    // order. The isDirectory check above means the listing is not null here.
                    File[] list = source.listFiles((dir, name) -> name.endsWith(".jpg"));
                    java.util.Arrays.sort(list);
                    int count = list.length;
                    for (int i = 0; i < count; i++) {
                        File file = list[i];
                        try {
                            // Example: if segment one wrote 120 frames, segment two's first frame
                            // becomes imagesave120.jpg and its 110th becomes imagesave229.jpg;
                            // %03d pads the same way the write threads do. A failed rename is only
                            // printed, which leaves that number missing.
                            if (file.renameTo(new File(AppHelper.getHideOutputPathn1(VideoMakerActivity3.this)
                                    + String.format(Locale.US, "/imagesave%03d.jpg", imgcountn1 + i)))) {
                                System.out.println("Rename succesful");

                            } else {
                                System.out.println("Rename failed");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                File source2 = new File(AppHelper.getHideOutputPathn3(VideoMakerActivity3.this));
                if (source2.isDirectory()) {
                    File[] list = source2.listFiles((dir, name) -> name.endsWith(".jpg"));
                    java.util.Arrays.sort(list);
                    int count = list.length;
                    for (int i = 0; i < count; i++) {
                        File file = list[i];
                        try {
                            // Segment three comes after both others: with 120 and 110 frames
                            // before it, its first frame becomes imagesave230.jpg.
                            if (file.renameTo(new File(AppHelper.getHideOutputPathn1(VideoMakerActivity3.this)
                                    + String.format(Locale.US, "/imagesave%03d.jpg", imgcountn1+imgcountn2+i)))) {
                                System.out.println("Rename succesful");

                            } else {
                                System.out.println("Rename failed");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                String outputPath = AppHelper.getOutputPath(VideoMakerActivity3.this);
                String name = AppHelper.getAppName(VideoMakerActivity3.this) + System.currentTimeMillis() + ".mp4";
                String outputFile = outputPath + File.separator + name;
                // The last argument is the frame rate, all frames over 30 seconds as a fraction.
                // QUALITY 50 makes FirstMovieMaker1 read n1, where the frames were merged.
                VideoMakerActivity.QUALITY = 50;
                // Example: 120 + 110 + 130 = 360 frames give "360/30", which is 12 frames a
                // second, so the video lasts 30 s however fast the frames were captured.
                new FirstMovieMaker1(VideoMakerActivity3.this, outputFile, "imagesave", pd, (imgcountn1+imgcountn2+imgcountn3) + "/30").execute();
            }catch (Exception e){}
        }
    }

    private void saveSmartly() {
    }
}
