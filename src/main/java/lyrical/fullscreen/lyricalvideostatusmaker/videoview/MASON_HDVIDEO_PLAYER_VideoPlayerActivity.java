/*
 * Plays the video whose file path comes in the launching intent's "path" extra, with tap-to-toggle
 * control panels, a lock that hides them, swipe gestures for seeking and volume, and a button that
 * switches the screen orientation. onCreate wires every listener once, and onResume then loads the
 * path, seeks to the saved position and starts two repeating updaters: a Handler loop for the time
 * label and a Timer for the seek bar. onPause stops both updaters and stores the position, so each
 * pause and resume pair restarts playback where it left off. The shared flags isPlaying, isLocked
 * and isPotrate decide what the listeners do. An FFmpeg binary is loaded in the background at
 * creation, and a helper that logs and runs FFmpeg commands is also kept here.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.videoview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

/**
 * Fields are filled in onCreate and read by listeners that all run after it, so they hold views
 * and helpers for the activity's whole life.
 */
public class MASON_HDVIDEO_PLAYER_VideoPlayerActivity extends AppCompatActivity {

    /**
     * Swipe threshold in the touch event's coordinate units; a move counts only when it is
     * strictly larger, so a move of exactly 70 does nothing.
     */
    static final int MIN_DISTANCE = 70;
    MASON_HDVIDEO_PLAYER_CustomVideoView mvideo;
    ImageView playButton;
    RelativeLayout videoPanel;
    LinearLayout uppperPanel;
    ImageView lockButton, roatetScren, cutVideo, captureImage;
    SeekBar movieSeek;
    String name;
    MASON_HDVIDEO_PLAYER_UtilMini mUtil;
    TextView videoName, videoPosition;
    LinearLayout seekPanel;
    MASON_HDVIDEO_PLAYER_PREFRANCE mpref;
    /**
     * isPlaying starts true, so the first playVideo call starts playback without a tap; isPotrate
     * starts false, so the first rotate tap asks for portrait.
     */
    boolean isPlaying = true, isPotrate = false, isLocked = false;
    /**
     * Down and up coordinates of the current touch, kept between the ACTION_DOWN and ACTION_UP
     * calls of the touch listener.
     */
    private float x1, x2, y1, y2;
    AudioManager audioManager;
    private Handler myHandler = new Handler();
    /**
     * Replaced with a fresh Timer on every onResume, since a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private Timer timer;
    // Where playback was when the screen was left; onResume plays on from there.
    private int position;
    private double startTime = 0;
    FFmpeg ffmpeg;
    private MASON_HDVIDEO_PLAYER_UtilMini helper;

    /**
     * Looks up the views, loads the FFmpeg binary, sizes the buttons and attaches all listeners;
     * it does not load the video, which waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mason_hdvideo_player_activity_video_player);
        mpref = new MASON_HDVIDEO_PLAYER_PREFRANCE(this);
        mUtil = new MASON_HDVIDEO_PLAYER_UtilMini(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this);
        helper=new MASON_HDVIDEO_PLAYER_UtilMini(this);
        playButton = (ImageView) findViewById(R.id.playButton);
        mvideo = (MASON_HDVIDEO_PLAYER_CustomVideoView) findViewById(R.id.customVideoView);
        mvideo.setVideoViewListener(mVideoViewListener);
        videoPanel = (RelativeLayout) findViewById(R.id.videoPanel);
        uppperPanel = (LinearLayout) findViewById(R.id.uppperPanel);
        roatetScren = (ImageView) findViewById(R.id.roatetScren);
        videoName = (TextView) findViewById(R.id.videoName);
        cutVideo = (ImageView) findViewById(R.id.cutVideo);
        lockButton = (ImageView) findViewById(R.id.lockButton);
        movieSeek = (SeekBar) findViewById(R.id.movieSeek);
        videoPosition = (TextView) findViewById(R.id.videoPosition);
        seekPanel = (LinearLayout) findViewById(R.id.seekPanel);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        captureImage = (ImageView) findViewById(R.id.captureImage);
        ffmpeg = FFmpeg.getInstance(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this);
        // loadBinary reports through its handler, so onCreate carries on before the load has
        // finished.
        _LoadFFMpegBinary();

        // Locking hides all three panels and makes later taps keep them hidden; unlocking shows
        // them again.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLocked) {
                    lockButton.setImageResource(R.drawable.ic_launcher_foreground);
                    isLocked = false;
                    uppperPanel.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    seekPanel.setVisibility(View.VISIBLE);
                } else {
                    lockButton.setImageResource(R.drawable.ic_launcher_foreground);
                    isLocked = true;
                    uppperPanel.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    seekPanel.setVisibility(View.GONE);
                }
            }
        });

        cutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Only attaches the rotate button's listener; the orientation does not change until that
        // button is tapped.
        roateVideo();

        // A tap while unlocked flips the three panels between shown and hidden, judged by the
        // upper panel alone; a tap while locked always hides them.
        videoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLocked) {
                    if (uppperPanel.getVisibility() == View.VISIBLE) {
                        uppperPanel.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        seekPanel.setVisibility(View.GONE);
                    } else {
                        uppperPanel.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                        seekPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    uppperPanel.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    seekPanel.setVisibility(View.GONE);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlaying mirrors the button icon: pause icon while playing, play icon while
                // paused.
                if (isPlaying) {
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.play_btn);
                    mvideo.pause();
                } else {
                    isPlaying = true;
                    playButton.setImageResource(R.drawable.pause_btn);
                    mvideo.start();
                }
            }
        });
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._ViewParamsRelativeLayout(playButton, 150, 150, RelativeLayout.CENTER_IN_PARENT);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._ViewParamsLinearLayout(lockButton, 80, 80);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._LinearLayoutMargin(captureImage, 75, 75, 0, 0, 20, 20, Gravity.CENTER);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._LinearLayoutMargin(cutVideo, 75, 75, 0, 0, 20, 20, Gravity.CENTER);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._LinearLayoutMargin(roatetScren, 75, 75, 0, 0, 20, 20, Gravity.CENTER);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._LinearLayoutMargin(captureImage, 75, 75, 0, 0, 20, 20, Gravity.CENTER);
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        new MASON_HDVIDEO_PLAYER_DesignHelper(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this)._LinearLayoutMargin(backButton, 75, 75, 0, 0, 20, 20, Gravity.CENTER);

        mvideo.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        getTouchPositionFromDragEvent(mvideo, dragEvent);
                        break;
                }
                return true;
            }
        });

        // Horizontal swipes seek by 10 seconds, vertical swipes change the music volume.
        mvideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps the later ACTION_UP of the same gesture
                // coming to this listener.
                switch (event.getAction()) {
                    // The down point is stored for the distance check on release, and the panels
                    // are toggled here as in the panel click handler.
                    case MotionEvent.ACTION_DOWN: {
                        x1 = event.getX();
                        y1 = event.getY();

                        if (!isLocked) {
                            if (uppperPanel.getVisibility() == View.VISIBLE) {
                                uppperPanel.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                seekPanel.setVisibility(View.GONE);
                            } else {
                                uppperPanel.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                                seekPanel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            uppperPanel.setVisibility(View.GONE);
                            playButton.setVisibility(View.GONE);
                            seekPanel.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Distances are signed: positive deltaX is a move to the right, positive
                    // deltaY a move down the screen.
                    case MotionEvent.ACTION_UP: {
                        x2 = event.getX();
                        y2 = event.getY();

                        float deltaX = x2 - x1;
                        float deltaY = y2 - y1;

                        // Horizontal checks come first, so a diagonal move with deltaX -80 and
                        // deltaY 200 seeks back and leaves the volume alone; seeking is blocked
                        // while locked, but volume swipes are not.
                        if (deltaX > MIN_DISTANCE) {
                            if (!isLocked)
                                mvideo.seekTo(mvideo.getCurrentPosition() + 10000);
                        } else if (java.lang.Math.abs(deltaX) > MIN_DISTANCE) {
                            if (!isLocked) {
                                // Seeking back is clamped at the start: from 6000 ms the result
                                // -4000 is not above 0, so seekTo(0) is used, as it is from
                                // exactly 10000 ms.
                                if (mvideo.getCurrentPosition() - 10000 > 0) {
                                    mvideo.seekTo(mvideo.getCurrentPosition() - 10000);
                                } else {
                                    mvideo.seekTo(0);
                                }
                            }
                        } else if (deltaY > MIN_DISTANCE) {
                            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            volume = volume - 3;
                            if (volume > 0) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                            }
                        } else if (java.lang.Math.abs(deltaY) > MIN_DISTANCE) {
                            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            volume = volume + 3;
                            if (volume < 15) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                            }
                        }
                    }
                    default:
                        break;
                }
                return true;
            }
        });

        mvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The seek bar counts whole seconds: a 95500 ms video gives a maximum of 95.
                movieSeek.setMax(mvideo.getDuration() / 1000);
            }
        });


        movieSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released; progress 42 seeks to 42000 ms.
                int progress = seekBar.getProgress();
                mvideo.seekTo(progress * 1000);
            }
        });
    }

    /**
     * Failures are only logged, whether the handler reports them or loadBinary throws; nothing
     * stops playback from working without FFmpeg.
     */
    private void _LoadFFMpegBinary() {
        try {

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    new MASON_HDVIDEO_PLAYER_UtilMini(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this).LOG("JcPhoto  ", "Fail to load ffmpeg");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    new MASON_HDVIDEO_PLAYER_UtilMini(MASON_HDVIDEO_PLAYER_VideoPlayerActivity.this).LOG("JcPhoto  ", "successfully load ffmpeg");
                }
            });
        } catch (Exception e) {
            helper.LOG("JcPhoto  ", "Fail to load ffmpeg");
        }
    }

    /**
     * Logs each argument, then hands the command to FFmpeg, which reports through the handler and
     * shows a toast on success or failure; if another command is already running, the call returns
     * with nothing logged.
     */
    private void execFFmpegBinary(final String[] command) {
        try {

            for (int i = 0; i < command.length; i++) {
                helper.LOG("JC_ReversVideo", command[i]);
            }
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    helper.LOG("JC_ReversVideo", "ExecutionFailed :( With Mesaage : " + s);
                    helper.TOAST("Image not saved");
                }

                @Override
                public void onSuccess(String s) {
                    helper.LOG("JC_ReversVideo", "Task comepelted :)");
                    helper.TOAST("Image saved in sd card");
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                    helper.LOG("JC_ReversVideo", "ExecutionStart");
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    public void onClickFinish(View view) {
        finish();
    }

    /**
     * Converts the drag event's view-local coordinates to screen coordinates by adding the view's
     * visible top-left corner; with a rect at left 0, top 120 and an event at (50.4, 30.6), the
     * result is (50, 151).
     */
    public Point getTouchPositionFromDragEvent(View item, DragEvent event) {
        Rect rItem = new Rect();
        item.getGlobalVisibleRect(rItem);
        return new Point(rItem.left + Math.round(event.getX()), rItem.top + Math.round(event.getY()));
    }

    private void roateVideo() {
        roatetScren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap alternates orientation and stores the new choice under the "screen"
                // key, true for portrait and false for landscape.
                if (isPotrate) {
                    mpref.save_BOOLEAN("screen", false);
                    isPotrate = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isPotrate = true;
                    mpref.save_BOOLEAN("screen", true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Hides the upper panel and play button once after the delay; the seek panel keeps its
     * visibility.
     */
    private void autoHidePanel(int time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                uppperPanel.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }
        }, time);
    }

    /**
     * Reads the path from the intent on every call, so each resume reloads the file before
     * seeking.
     */
    private void playVideo() {
        mvideo.setVideoPath(getIntent().getStringExtra("path"));
        // position is 0 until the first onPause, so a fresh start begins at the beginning.
        mvideo.seekTo(position);
        // A video paused before leaving stays paused on return, because isPlaying keeps its last
        // value.
        if (isPlaying) {
            mvideo.start();
        }
        videoName.setText(new File(getIntent().getStringExtra("path")).getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
        autoHidePanel(3000);

        // Starts the label loop after 100 ms; UpdateSongTime reposts itself until onPause removes
        // it.
        myHandler.postDelayed(UpdateSongTime, 100);

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                movieSeek.setProgress(mvideo.getCurrentPosition() / 1000);
            }
        };
        // Pushes the current whole second into the seek bar every 20 ms from the Timer's own
        // thread.
        timer.scheduleAtFixedRate(timerTask, 0, 20);

        // At the end the video is rewound and shown as paused, so the next play tap starts from 0.
        mvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mvideo.seekTo(0);
                isPlaying = false;
                playButton.setImageResource(R.drawable.play_btn);
                movieSeek.setProgress(0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The label loop and the seek bar timer stop here and start again in onResume.
        myHandler.removeCallbacks(UpdateSongTime);
        timer.cancel();
        // Saved after the updaters stop, ready for the seek in the next playVideo.
        position = mvideo.getCurrentPosition();
    }

    /**
     * Sets the label to minutes and leftover seconds without zero padding: 125000 ms gives 2
     * minutes and 125 - 120 = 5 seconds, shown as "2:5 ".
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {

            startTime = mvideo.getCurrentPosition();
            videoPosition.setText(String.format("%d:%d ",
                    TimeUnit.MILLISECONDS.toMinutes(mvideo.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toSeconds(mvideo.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mvideo
                                    .getCurrentPosition()))));
            // Reposting itself keeps the label refreshing every 100 ms on the handler's thread for
            // as long as the activity is resumed.
            myHandler.postDelayed(this, 100);
        }
    };


    /**
     * Given to the custom video view in onCreate; the seek positions it reports are ignored.
     */
    public IVideoViewActionListener mVideoViewListener = new IVideoViewActionListener() {
        @Override
        public void onTimeBarSeekChanged(int currentPosition) {
        }
    };


    /**
     * Asks a MediaMetadataRetriever for a frame, then shows the requested position and the
     * returned bitmap through mUtil toasts.
     */
    public void captureImage(int currentPosition) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bmp = retriever.getFrameAtTime(currentPosition);
        mUtil.TOAST(currentPosition);
        mUtil.TOAST(bmp);

    }
}
