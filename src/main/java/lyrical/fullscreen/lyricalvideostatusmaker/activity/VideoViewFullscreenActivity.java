/*
 * Plays the video file named by the launching intent's "path" extra in a full-screen VideoView,
 * with a play/pause toggle, a 0 to 100 seek bar, elapsed and total time labels, and buttons to
 * share or delete the file. onCreate loads a Facebook interstitial, sizes the views and calls
 * play, whose prepared listener starts UpdateSongTime, a runnable that reposts itself on myHandler
 * to refresh the bar and labels; the seek bar listener halts that loop while the user drags and
 * restarts it after seeking. The paused state is held jointly by btnPause's selected flag and
 * current_pos, which pause, onPause, onResume and the completion listener all read or write.
 * Leaving goes through onBackPressed: unless the "from" extra is "edit", the "rate" shared
 * preferences decide between a rate dialog and showing the interstitial, if loaded, before
 * finishing.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

public class VideoViewFullscreenActivity extends Activity {

    private VideoView vvVideoview;
    private LinearLayout linearTop;
    private FrameLayout frameBack;
    private ImageView back;
    private TextView title;
    private TextView tvSize;
    private FrameLayout frameDelete;
    private ImageView delete;
    private FrameLayout frameShare;
    private FrameLayout frame_pause;
    private ImageView share;
    private ImageView btnPause;
    private LinearLayout relativeBottom;
    private TextView startTime;
    private SeekBar seekBar;
    private TextView endTime;
    /**
     * Path of the video being shown, set by play from the "path" extra; share and delete both act
     * on this value, so they depend on play having run, which onCreate does before wiring their
     * buttons.
     */
    private  String offline_path;
    private boolean isPlaying;
    private final String TAG = "main";
    private  Context mContext;
    /**
     * Created during construction on the main thread, so UpdateSongTime runs there and can write
     * to the views directly.
     */
    private Handler myHandler = new Handler();
    // This screen keeps its own position, so the player that opened it resumes where it was.
    private int current_pos;
    /**
     * Created and loaded in onCreate; the back, rate-cancel and store-return paths each show it
     * only when isAdLoaded is true, and otherwise finish at once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Releases the ad, stops playback if it is still running, and removes any pending
     * UpdateSongTime post so the runnable stops reading the player and writing views once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy(); stop();
        myHandler.removeCallbacks(UpdateSongTime);
    }


    /**
     * Loading starts as soon as the screen opens so the ad may be ready by the time the user
     * leaves; nothing here waits for it.
     */
    private void initFulScreenAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview_fullscreen);
        mContext=VideoViewFullscreenActivity.this;
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // The intent is stored before initViews runs, because that reads the "from" extra from it.
        currenIntent =getIntent();
        initFulScreenAd();
        initViews();
        btnPause.setOnClickListener(click);
        // The bar's thumb is polled from the player, so dragging must suspend the polling or the
        // runnable would pull the thumb back under the finger.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // remove message Handler from updating progress bar
                myHandler.removeCallbacks(UpdateSongTime);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
                // Progress is a percent, so the player's duration is needed to turn it into a time
                // in milliseconds before seeking.
                int totalDuration = vvVideoview.getDuration();
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
               vvVideoview.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();
            }
        });


        // The bar works in percent, 0 to 100, to match getProgressPercentage and progressToTimer;
        // play(0) then starts the video from the beginning.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        this.play(0);

        // Delete only opens a confirmation dialog; the file is touched solely by that dialog's yes
        // button.
        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                popupDialog();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                shareVideo(mContext, offline_path);
            }
        });


        frameBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                onBackPressed();
            }
        });
      }


    /**
     * Scans the file into the media store first and shares the Uri the scan reports back, since
     * the overload below sends a Uri rather than a file path.
     */
    public static void shareVideo(final Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path},null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                shareVideo(context, uri, null);
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent with the video as EXTRA_STREAM and a store link to this app as
     * EXTRA_TEXT, limited to one app when packageToTarget is non-null, and wraps it in a chooser.
     * Any exception is caught and dropped, so a share that cannot start leaves the screen as it
     * was.
     */
    public static void shareVideo(Context context, Uri uri,String packageToTarget) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            String shareBody = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            if (packageToTarget != null) {
                sharingIntent.setPackage(packageToTarget);
            }
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shareapp) + " : " + shareBody);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            context.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
        } catch (Exception e) {
        }
    }

    /**
     * Launching intent, read for its "from" extra by initViews and onBackPressed. Both call
     * equalsIgnoreCase directly on that extra, so every launch of this screen must supply it.
     */
    Intent currenIntent;

    /**
     * Binds every view, then sizes them through Ui with mContext, which onCreate assigns before
     * calling this.
     */
    private void initViews() {
        vvVideoview = (VideoView) findViewById(R.id.vv_videoview);
        linearTop = (LinearLayout) findViewById(R.id.linear_top);
        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tvSize = (TextView) findViewById(R.id.tv_size);
        frameDelete = (FrameLayout) findViewById(R.id.frame_delete);
        delete = (ImageView) findViewById(R.id.delete);
        frameShare = (FrameLayout) findViewById(R.id.frame_share);
        frame_pause = (FrameLayout) findViewById(R.id.frame_pause);
        share = (ImageView) findViewById(R.id.share);
        btnPause = (ImageView) findViewById(R.id.btn_pause);
        relativeBottom = (LinearLayout) findViewById(R.id.relative_bottom);
        startTime = (TextView) findViewById(R.id.start_time);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        endTime = (TextView) findViewById(R.id.end_time);

        Ui.setHeight(mContext,linearTop,145);
        Ui.setHeightWidth(mContext,frameBack,145,145);
        Ui.setHeightWidth(mContext,back,45,80);
        Ui.setHeight(mContext,relativeBottom,145);
        Ui.setHeightWidth(mContext,frame_pause,145,145);
        Ui.setHeightWidth(mContext,btnPause,100,98);
        Ui.setHeightWidth(mContext,frameShare,100,145);
        Ui.setHeightWidth(mContext,share,54,80);
        Ui.setHeightWidth(mContext,frameDelete,100,145);
        Ui.setHeightWidth(mContext,delete,54,80);


        // Share and delete are made visible for any "from" value except "edit", compared ignoring
        // case; for "edit" their visibility is left as the layout declares it.
        if (!(currenIntent.getStringExtra("from")).equalsIgnoreCase("edit")) {
            frameShare.setVisibility(View.VISIBLE);
            frameDelete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts the file from the "path" extra at msec milliseconds. When the file is missing, a
     * toast is shown and the method returns before the title, size or any listener is set, so the
     * progress loop never starts.
     */
    protected void play(int msec) {
        Log.i(this.TAG, " Access to video files.");

        offline_path=getIntent().getStringExtra("path");
        File mVideofile = new File(offline_path);
        if (!mVideofile.exists()) {
            Toast.makeText(this, "Video file path is wrong", Toast.LENGTH_SHORT).show();
            return;
        }

        // The size label and title both come from the file itself, formatted by FileHelper, so
        // they describe whatever file the path points to.
        long file_size = mVideofile.length();
        tvSize.setText(FileHelper.formatFileSize(file_size));
        title.setText(FileHelper.getFileName(offline_path));


        Log.i(this.TAG, "The specified video source path");
        vvVideoview.setVideoPath(mVideofile.getAbsolutePath());

        Log.i(this.TAG, "Start playing");
        this.vvVideoview.start();
        this.vvVideoview.seekTo(msec);

        vvVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Progress polling starts only once the player is prepared, so getDuration and
                // getCurrentPosition have a loaded source to read. The player prepares again on
                // each return from the background, so the running copy is removed first.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 0);
            }
        });

        // On completion, rewind to the start and show the paused state
        vvVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // On completion the button shows the paused state and the video rewinds. The next
                // press on the button plays from the beginning.
                btnPause.setSelected(true);
                vvVideoview.seekTo(0);
                current_pos = 0;

            }
        });

        // Returning false means the listener does not claim the error, so VideoView's default
        // error handling still runs.
        vvVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
    }

    protected void replay() {
        if (vvVideoview != null && vvVideoview.isPlaying()) {
            this.vvVideoview.seekTo(0);
            Toast.makeText(this, "Playback", Toast.LENGTH_LONG).show();
            btnPause.setSelected(true);
        } else {
            isPlaying = false;
            this.play(0);
        }
    }

    /**
     * Toggles playback using btnPause's selected flag as the paused state. When selected, it seeks
     * to the saved current_pos and resumes. Otherwise it acts only while the video is playing,
     * saving the position before pausing, so a press before playback has begun does nothing.
     */
    protected void pause() {
        if (btnPause.isSelected()) {
            vvVideoview.seekTo(current_pos);
            btnPause.setSelected(false);
            vvVideoview.start();

        } else {
            if (vvVideoview != null && vvVideoview.isPlaying()) {
                current_pos = vvVideoview.getCurrentPosition();
                vvVideoview.pause();
                btnPause.setSelected(true);
            }
        }

    }

    /**
     * Only a player that is currently playing is stopped; a paused or finished video is left as it
     * is.
     */
    protected void stop() {
        if (vvVideoview != null && vvVideoview.isPlaying()) {
            vvVideoview.stopPlayback();
            isPlaying = false;
        }
    }


    /**
     * Function to update seekBar
     */
    public void updateProgressBar() {
        // Restarts polling after 20 ms. Callers remove any pending post first, as
        // onStopTrackingTouch does, so that only one loop is ever running.
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {

        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (vvVideoview != null && vvVideoview.isPlaying()) {
                vvVideoview.seekTo(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * One shared listener dispatches on view id; only the pause button is handled.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_pause) {
                pause();
            }
        }
    };

    private boolean isPause = false;

    /**
     * To get seekBar progress percentage
     *
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both times are cut to whole seconds before dividing: 30,700 of 95,500 ms becomes 30/95,
        // about 31.6, returned as 31. A total under one second divides by zero, giving NaN when
        // current is 0, which intValue turns into 0, and Infinity otherwise, which becomes
        // Integer.MAX_VALUE and is then clamped by setProgress to the bar's max.
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds / totalSeconds) * 100);

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     *
     * @param progress percentage
     * @param totalDuration total duration in milliseconds
     * @return current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The duration is cut to whole seconds as well, so the result is a whole second: progress
        // 50 of 95,500 ms gives 95 s, half of that is 47.5, truncated to 47, and 47,000 ms is
        // returned.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }


    /**
     * Each run reads the duration and position, sets the bar's percent and both time labels via
     * Utils.getDuration, and then schedules the next run.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {
            long totalDuration = vvVideoview.getDuration();
            long currentDuration = vvVideoview.getCurrentPosition();

            // Updating progress bar
            int progress = getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);

            startTime.setText(Utils.getDuration(vvVideoview.getCurrentPosition()));
            endTime.setText(Utils.getDuration(vvVideoview.getDuration()));
            // The runnable reposts itself every 5 ms until its callbacks are removed: by the seek
            // bar touch handlers, and for good in onDestroy.
            myHandler.postDelayed(this, 5);
        }
    };


    /**
     * An "edit" launch leaves directly. Every other launch leaves only after the rate question has
     * been settled, through the interstitial or an immediate finish.
     */
    @Override
    public void onBackPressed() {
        if ((currenIntent.getStringExtra("from")).equalsIgnoreCase("edit")) {
            super.onBackPressed();
        } else {
            SharedPreferences sharedPref = getSharedPreferences("rate", Context.MODE_PRIVATE);
            boolean isRated = sharedPref.getBoolean("isRate", false);
            int count = sharedPref.getInt("ratecount", 0);
            // The prompt stops once the user has chosen to rate, or after two cancels: with count
            // 0 the dialog shows, a cancel writes 1; next time it shows again, a cancel writes 2;
            // from then on this branch is taken.
            if (isRated || count == 2) {

                // Finishing is deferred to the dismissal callback so the ad closes before the
                // screen does; the other callbacks do nothing.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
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

                    });
                    interstitialAd.show();

                } else {
                    finish();
                }

            } else
            {
                    // The dialog itself leads out of the screen, so this path does not finish
                    // here.
                    popupDialogRate();
            }
        }
    }

    /**
     * Rate prompt. Cancel increments "ratecount" and then leaves the way onBackPressed does; rate
     * sets "isRate" and opens the store listing, and leaving happens later in onActivityResult.
     */
    public void popupDialogRate() {

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rateus);
        RelativeLayout linearMain = (RelativeLayout) dialog.findViewById(R.id.linear_main);
        ImageView ivCancle = (ImageView) dialog.findViewById(R.id.iv_cancle);
        ImageView ivRate = (ImageView) dialog.findViewById(R.id.iv_rate);
        TextView tvText = (TextView) dialog.findViewById(R.id.tv_text);


        Ui.setHeightWidth(mContext, ivCancle, 266, 97);
        Ui.setHeightWidth(mContext, ivRate, 266, 97);
        Ui.setHeightWidth(mContext, linearMain, 954, 400);


        ivCancle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();
                SharedPreferences sharedPref = getSharedPreferences("rate", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The current count is read and stored plus one; onBackPressed compares it with 2
                // to decide whether this dialog is shown again.
                editor.putInt("ratecount", sharedPref.getInt("ratecount", 0) + 1);
                editor.apply();
                editor.commit();
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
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

                    });
                    interstitialAd.show();

                } else {
                    finish();
                }
            }
        });

        ivRate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();
                SharedPreferences sharedPref = getSharedPreferences("rate", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("isRate", true);
                editor.apply();
                editor.commit();

                // The store app's scheme is tried first; if no activity handles it, the web
                // listing is opened instead. Request code 123 is the value onActivityResult checks
                // before leaving.
                try {
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(goToMarket, 123);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(goToMarket, 123);
                }

            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the store listing, code 123, leads out: the ad if it is loaded,
        // otherwise an immediate finish.
        if (requestCode == 123) {

            if (interstitialAd.isAdLoaded()) {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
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

                });
                interstitialAd.show();

            } else {
                finish();
            }

        }

    }

    /**
     * Pausing before the position is read keeps current_pos at the exact point where playback
     * stopped, and selecting the button lets the next press resume from there.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (vvVideoview != null && vvVideoview.isPlaying()) {
            vvVideoview.pause();
            current_pos = vvVideoview.getCurrentPosition();
            btnPause.setSelected(true);
        }
    }

    /**
     * Seeks to current_pos on every resume, including the first one, where it is still 0 because
     * play(0) has just started the video.
     */
    @Override
    protected void onResume() {
        super.onResume();
            vvVideoview.seekTo(current_pos);

    }

    /**
     * Delete confirmation. No closes the dialog; yes removes the file at offline_path and then
     * leaves the screen.
     */
    public void popupDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirmation_old);
        LinearLayout linearMain = (LinearLayout) dialog.findViewById(R.id.linear_main);
        ImageView ivNo = (ImageView) dialog.findViewById(R.id.iv_no);
        ImageView ivYes = (ImageView) dialog.findViewById(R.id.iv_yes);

        Ui.setHeightWidth(mContext, linearMain, 954, 400);
        Ui.setHeightWidth(mContext, ivNo, 284, 83);
        Ui.setHeightWidth(mContext, ivYes, 284, 83);

        ivNo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        ivYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The file is deleted only if it exists. If delete fails, the screen stays and
                // says so.
                File file = new File(offline_path);
                if (file.exists() && !file.delete()) {
                    Toast.makeText(VideoViewFullscreenActivity.this, "Video Status Not Deleted..", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }

                   Toast.makeText(VideoViewFullscreenActivity.this, "Video Status Deleted Successfully..", Toast.LENGTH_SHORT).show();
                // Leaving after a delete goes through onBackPressed, so the rate dialog or the
                // interstitial may appear before the screen closes; the confirmation is dismissed
                // after that call returns.
                onBackPressed();
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
