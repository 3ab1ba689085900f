/*
 * Plays a saved video file named by the launching intent and shows its size, a seek bar, elapsed
 * and total time labels, and buttons to pause, go full screen, share, delete and go back. onCreate
 * binds and sizes the views, requests a native ad, starts playback through play(0) and then clears
 * three hidden output directories. A Handler tick polls the VideoView and writes the seek bar
 * percent and the time labels. Dragging the bar stops the tick, converts the percent to
 * milliseconds, seeks, and restarts the tick. The paused state lives in the selected flag of
 * btnPause, and the resume position lives in the static Constant.current_pos, which pause(),
 * onPause, onResume and the completion listener all share. Sharing runs the file through the media
 * scanner and sends the resulting content URI to a chooser, and deleting asks for confirmation
 * before returning to MainActivity.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import org.apache.commons.io.FileUtils;

public class VideoViewActivity extends Activity {

    private Context mContext;
    private VideoView vvVideoview;
    private RelativeLayout rrVideo;
    private LinearLayout linearTop;
    private FrameLayout frameBack;
    private ImageView back;
    private TextView title;
    private TextView tvSize;
    private FrameLayout frameDelete;
    private ImageView delete;
    private FrameLayout frameShare;
    private ImageView share;
    private FrameLayout frame_pause;
    private ImageView btnPause;
    private FrameLayout frame_fullscreen;
    private ImageView btnfullscreen;
    private LinearLayout relativeBottom;
    private TextView startTime;
    private SeekBar seekBar;
    private TextView endTime;
    private boolean isPlaying;

    private final String TAG = "main";
    Intent currenIntent;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the posted tick may touch views directly.
     */
    private Handler myHandler = new Handler();
    private boolean isPause = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped first, and the tick is removed after it so it does not run again and
        // poll a player that has been stopped.
        stop();
        myHandler.removeCallbacks(UpdateSongTime);
        // nativeAd is assigned in initFacebookNativeAds during onCreate, so it is set by the time
        // the activity is destroyed.
        nativeAd.destroy();
    }

    /**
     * Set by play() before its existence check, so share, full screen and delete get the intent
     * path even when the file is missing.
     */
    private String offline_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        mContext = VideoViewActivity.this;

        seekBar = (SeekBar) findViewById(R.id.seekBar);

        currenIntent = getIntent();
        // This reads mContext for the network check, so it must stay after mContext is assigned.
        initFacebookNativeAds();
        // Clears the shared resume position so a position left by an earlier screen is not applied
        // by onResume.
        Constant.current_pos = 0;
        Constant.pick_color = getResources().getColor(R.color.c0);
        // initViews binds every view used below, so it must run before any listener is attached or
        // play() is called.
        initViews();

        // The shared click listener routes by view id, and only btn_pause is handled.
        btnPause.setOnClickListener(click);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The tick is removed before seeking so it cannot overwrite the dropped position,
                // and updateProgressBar restarts it afterwards.
                myHandler.removeCallbacks(UpdateSongTime);
                int totalDuration = vvVideoview.getDuration();
                // The bar holds a percent, for example 50 on a 95,500 ms video gives 47,000 ms
                // (see progressToTimer).
                int currentPosition = progressToTimer(seekBar.getProgress(),
                        totalDuration);
                vvVideoview.seekTo(currentPosition);
                updateProgressBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick while dragging so the thumb is not pulled back to the playing
                // position.
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

            }
        });
        seekBar.setProgress(0);
        // A maximum of 100 makes the progress a whole percent, which matches getProgressPercentage
        // and progressToTimer.
        seekBar.setMax(100);
        // Runs after every view is bound, because play() writes tvSize and the listeners it sets
        // touch btnPause.
        play(0);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the file path, not a URI, and the static overload turns it into a content
                // URI through the media scanner.
                VideoViewActivity.shareVideo(mContext, offline_path);
            }
        });

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the on-screen back button through the same MainActivity navigation as the
                // system back key.
                onBackPressed();
            }
        });

        // Each directory is deleted in its own try, so a failure on one still lets the others be
        // removed. Commons IO returns quietly when a directory does not exist.
        try {
            File file = new File(AppHelper.getHideOutputPath3(this));
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            File file = new File(AppHelper.getHideOutputPathn1(this));
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            File file = new File(AppHelper.getHideOutputPathn2(this));
            FileUtils.deleteDirectory(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }





    /**
     * Scanning is asynchronous, so the chooser opens only from the completion callback, with the
     * URI the scanner returns.
     */
    public static void shareVideo(final Context context, final String videoPath) {

        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Passing null as the package name lets the chooser list every app that accepts
                // the intent. The URI is null if the scan failed, and it is forwarded unchanged.
                shareVideo(context, uri, null);
            }
        });
    }

    public static void shareVideo(Context context, Uri videoUri, String packageName) {
        // Any exception, for example from startActivity, is caught and dropped, so a failed share
        // shows nothing to the user.
        try {

            Intent videoShare = new Intent(Intent.ACTION_SEND);
            videoShare.setType("video/*");

            //set app link
            String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            //check if specific sharing to preview app or not
            if (packageName != null) {
                // With a package set, only that app is offered in the chooser.
                videoShare.setPackage(packageName);
            }

            videoShare.putExtra(Intent.EXTRA_STREAM, videoUri);
            // The text extra joins the shareapp string resource, a colon, and the store page
            // address built from this app's package name.
            videoShare.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareapp) + " : " + shareBody);

            // NEW_DOCUMENT opens the receiving activity as its own document task in recents, not
            // inside this task.
            videoShare.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            context.startActivity(Intent.createChooser(videoShare, "Share Video"));

        } catch (Exception ee) {
        }

    }

    /**
     * Binds every view, applies the fixed sizes through the Ui helpers, and attaches the
     * full-screen click listener.
     */
    private void initViews() {

        vvVideoview = (VideoView) findViewById(R.id.vv_videoview);
        rrVideo = (RelativeLayout) findViewById(R.id.rrVideoView);
        linearTop = (LinearLayout) findViewById(R.id.linear_top);
        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tvSize = (TextView) findViewById(R.id.tv_size);
        frameDelete = (FrameLayout) findViewById(R.id.frame_delete);
        delete = (ImageView) findViewById(R.id.delete);
        frameShare = (FrameLayout) findViewById(R.id.frame_share);
        frame_pause = (FrameLayout) findViewById(R.id.frame_pause);
        frame_fullscreen = (FrameLayout) findViewById(R.id.frame_fullscreen);
        btnfullscreen = (ImageView) findViewById(R.id.btn_fullscreen);
        share = (ImageView) findViewById(R.id.share);
        btnPause = (ImageView) findViewById(R.id.btn_pause);
        relativeBottom = (LinearLayout) findViewById(R.id.relative_bottom);
        startTime = (TextView) findViewById(R.id.start_time);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        endTime = (TextView) findViewById(R.id.end_time);

        Ui.setHeight(mContext, rrVideo, 900);

        Ui.setHeight(mContext, linearTop, 145);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, back, 45, 80);
        Ui.setHeight(mContext, relativeBottom, 145);

        Ui.setHeightWidth(mContext, frame_pause, 145, 145);
        Ui.setHeightWidth(mContext, btnPause, 100, 98);

        Ui.setHeightWidth(mContext, frame_fullscreen, 125, 145);
        Ui.setHeightWidth(mContext, btnfullscreen, 60, 60);

        Ui.setHeightWidth(mContext, frameShare, 100, 145);
        Ui.setHeightWidth(mContext, share, 54, 80);

        Ui.setHeightWidth(mContext, frameDelete, 100, 145);
        Ui.setHeightWidth(mContext, delete, 54, 80);


        frame_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoViewActivity.this, VideoViewFullscreenActivity.class);
                // The full-screen activity receives the same path plus a "from" marker of "edit".
                // offline_path is already set because play() runs in onCreate before any tap can
                // occur.
                intent.putExtra("from", "edit");
                intent.putExtra("path", offline_path);
                startActivity(intent);
            }
        });
    }

    /**
     * msec is the start offset in milliseconds. If the intent path does not exist, play returns
     * before any listener is set. In that case the size label, the progress tick and the
     * completion handling are never set up.
     */
    protected void play(final int msec) {
        Log.i(TAG, " Access to video files.");

        // The intent must carry a "path" extra, because new File(null) throws
        // NullPointerException.
        offline_path = getIntent().getStringExtra("path");
        File file = new File(offline_path);
        if (!file.exists()) {
            Toast.makeText(this, "Video file path is wrong", Toast.LENGTH_SHORT).show();
            return;
        }

        long fileLength = file.length();
        // The label is set from the byte length at open time and is not refreshed later.
        tvSize.setText(FileHelper.formatFileSize(fileLength));

        Log.i(TAG, "The specified video source path");
        // VideoView prepares asynchronously, so the start and seek below are held until
        // preparation finishes.
        vvVideoview.setVideoPath(file.getAbsolutePath());
        Log.i(TAG, "Start playing");
        vvVideoview.start();
        vvVideoview.seekTo(msec);

        // Because preparation is asynchronous, listeners registered after setVideoPath still
        // receive the prepared, completion and error callbacks.
        vvVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player prepares again on each return from the background, so the running
                // tick is removed first and only one copy runs.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 0);
            }
        });

        vvVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When playback ends, the button is shown as paused and the video is rewound. The
                // next tap on the button then starts again from the beginning.
                btnPause.setSelected(true);
                vvVideoview.seekTo(0);
                Constant.current_pos = 0;
            }
        });

        vvVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning false reports the error as not handled, which leaves VideoView's own error
            // handling to run.
            public boolean onError(MediaPlayer mp, int what, int extra) {

                return false;
            }
        });
    }

    /**
     * If the video is playing, it jumps back to the start and marks the button selected. Otherwise
     * it runs play(0) again, which rereads the path and registers the listeners again.
     */
    protected void replay() {
        if (vvVideoview != null && vvVideoview.isPlaying()) {

            vvVideoview.seekTo(0);
            Toast.makeText(this, "Playback", Toast.LENGTH_LONG).show();
            btnPause.setSelected(true);
        } else {
            isPlaying = false;
            play(0);
        }
    }

    protected void pause() {


        // A selected button means paused, so this branch resumes from the saved position and
        // clears the flag.
        if (btnPause.isSelected()) {

            vvVideoview.seekTo(Constant.current_pos);
            btnPause.setSelected(false);
            vvVideoview.start();
        } else if (vvVideoview != null && vvVideoview.isPlaying()) {

            // The position is read before pause() so the next resume, or onResume, returns to the
            // same frame.
            Constant.current_pos = vvVideoview.getCurrentPosition();
            vvVideoview.pause();
            btnPause.setSelected(true);
        }
    }

    protected void stop() {
        // Does nothing unless the video is playing. stopPlayback releases the player, so play() is
        // needed to show video again.
        if (vvVideoview != null && vvVideoview.isPlaying()) {

            vvVideoview.stopPlayback();
            isPlaying = false;
        }
    }

    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (vvVideoview != null && vvVideoview.isPlaying()) {
                vvVideoview.seekTo(progress);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View item) {
            int id = item.getId();

            // Other ids reaching this shared listener are ignored.
            if (id == R.id.btn_pause) {
                pause();
            }
        }
    };

    public void updateProgressBar() {
        // The first tick runs after 20 ms, and after that it reschedules itself every 5 ms.
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    /**
     * This reschedules itself every 5 ms until removed (onDestroy removes it), so every path that
     * posts it again must call removeCallbacks first. Otherwise a second copy runs alongside. It
     * reads getDuration() each time, so the bar and the end label track the real length.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {
            long totalDuration = vvVideoview.getDuration();
            long currentDuration = vvVideoview.getCurrentPosition();

            // Converts the two millisecond values to a whole percent for the 0–100 bar.
            int progress = getProgressPercentage(currentDuration,
                    totalDuration);
            seekBar.setProgress(progress);

            // The labels are formatted by Utils.getDuration from raw milliseconds.
            startTime.setText(Utils.getDuration(vvVideoview.getCurrentPosition()));
            endTime.setText(Utils.getDuration(vvVideoview.getDuration()));
            myHandler.postDelayed(this, 5);
        }
    };

    /**
     * Both values are cut to whole seconds before dividing. For example, 30,900 of 95,500 ms gives
     * 30 / 95 × 100 = 31.57, which becomes 31. Under one second of total length gives 0 / 0 = NaN,
     * and intValue turns NaN into 0.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage

        return percentage.intValue();
    }

    /**
     * The inverse of getProgressPercentage, with the total cut to whole seconds first. For
     * example, progress 50 on 95,500 ms gives 95 s × 0.5 = 47.5, which truncates to 47, so the
     * result is 47,000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }


    @Override
    public void onBackPressed() {
        Intent intentMain = new Intent(mContext, MainActivity.class);
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intentMain);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (vvVideoview != null && vvVideoview.isPlaying()) {

            vvVideoview.pause();
            // Read after pausing so the stored position is the exact frame where playback stopped.
            Constant.current_pos = vvVideoview.getCurrentPosition();
            btnPause.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks to the stored position on every resume. On the first resume that value is the 0
        // set in onCreate.
        vvVideoview.seekTo(Constant.current_pos);
    }


    @Nullable
    private NativeAd nativeAd;
    @Nullable
    private LinearLayout adView;
    LinearLayout adChoicesContainer;
    NativeAdLayout nativeAdContainer;
    /**
     * Set from the display metrics in initFacebookNativeAds and read by inflateAd to scale the
     * call-to-action button.
     */
    static int widths, heights;
    // Called from onCreate.
    private void initFacebookNativeAds() {
        widths = getResources().getDisplayMetrics().widthPixels;
        heights = getResources().getDisplayMetrics().heightPixels;
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit2, nativeAdContainer, false);

        // Without a network the ad view starts hidden, but the ad is still requested, and
        // inflateAd makes it visible if one loads.
        if (!Utils.isNetworkAvailable(mContext))
            adView.setVisibility(View.GONE);
        else
            adView.setVisibility(View.VISIBLE);

        // adView is inflated with attachToRoot false so its layout params come from the container,
        // then added here by hand.
        nativeAdContainer.addView(adView);

        // Create a native instance using the placement ID from the placement ID string in this app's strings file.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(final Ad ad, AdError error) {
                // Native ad failed to load.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // Ignore ads other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Views from the previous ad are unregistered before inflateAd registers the new
                // ones on the same adView.
                if (adView == null) {
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Inflate Native Ads into Container
                inflateAd(nativeAd, adView, VideoViewActivity.this);

                // Touch listener for the ad views
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            view.getId();
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeAd.loadAd();

    }

    /**
     * Fills the inflated unit with the loaded ad's texts and views, sizes the call-to-action
     * button, and registers the clickable views with the SDK. Runs only from onAdLoaded, after the
     * static widths has been set.
     */
    public void inflateAd(final NativeAd nativeAd, final View adView, final Context context) {
        adView.setVisibility(View.VISIBLE);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);

        // Ad Choices Icon
        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);

        // The container is looked up in the activity hierarchy, which includes adView once it has
        // been added. If it is absent, the options icon is skipped.
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
            // Clearing first keeps a single options view when a later ad reloads into the same
            // container.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Media view listener
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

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
        // Scales the button from a 1080-wide design. On a 720 px screen, 720 × 850 / 1080 = 566 px
        // wide and 720 × 110 / 1080 = 73 px high. Multiplying first keeps integer division from
        // losing more.
        nativeAdCallToAction.getLayoutParams().width = widths * 850 / 1080;
        nativeAdCallToAction.getLayoutParams().height = widths * 110 / 1080;

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout, so the unit does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the icon, media and call-to-action views take ad clicks. The title and body are
        // tagged but not registered as clickable.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the clickable views to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        // Optional: tag views
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    @Nullable
    private AdChoicesView adChoicesView;
    /**
     * The file is deleted only if the user taps yes. If delete() fails, a toast says so and the
     * screen stays. Otherwise the activity navigates back before the dialog is dismissed.
     */
    public void popupDialog() {

        final Dialog dialog = new Dialog(mContext);
        // requestFeature must be called before setContentView, or Android throws, so this order is
        // required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirmation_old);
        LinearLayout linearMain = (LinearLayout) dialog.findViewById(R.id.linear_main);
        ImageView ivNo = (ImageView) dialog.findViewById(R.id.iv_no);
        ImageView ivYes = (ImageView) dialog.findViewById(R.id.iv_yes);
        Ui.setHeightWidth(mContext, linearMain, 954, 400);
        Ui.setHeightWidth(mContext, ivNo, 284, 83);
        Ui.setHeightWidth(mContext, ivYes, 284, 83);

        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(offline_path);
                // A file that no longer exists counts as deleted, so the success toast shows and
                // navigation continues.
                if (file.exists() && !file.delete()) {
                    Toast.makeText(VideoViewActivity.this, "Video Status Not Deleted..", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(VideoViewActivity.this, "Video Status Deleted Successfully..", Toast.LENGTH_SHORT).show();
                // The dialog is dismissed after navigation starts, so it does not outlive the
                // activity it was attached to.
                onBackPressed();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
