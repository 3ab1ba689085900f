/*
 * Plays the video file whose path comes in the launching intent's "path" extra, with a tap-toggled
 * overlay (top bar, play button, seek panel) and swipe gestures for seeking and volume. onCreate
 * finds the views and wires every listener. onResume loads the video, seeks to the saved position
 * and starts two refresh loops: a Handler runnable for the time label and a Timer for the seek
 * bar. onPause stops both loops and stores the position. The seek bar counts whole seconds while
 * the video view counts milliseconds, so values are scaled by 1000 in each direction.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.CustomVideoView;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.IVideoViewActionListener;

public class VideoPlayerActivity extends AppCompatActivity {

    CustomVideoView mvideo;
    /**
     * Handed to the video view in onCreate; its time bar callback does nothing with the time it
     * receives.
     */
    public IVideoViewActionListener mVideoViewListener = new IVideoViewActionListener() {
        @Override
        public void onTimeBarSeekChanged(int curTime) {

        }
    };


    ImageView playButton;
    /**
     * Starts true because onResume begins playback right away, so the first tap on the play button
     * pauses. onResume plays on only while it is true.
     */
    boolean isPlaying = true;
    RelativeLayout videoPanel;

    String name;
    boolean isPotrate = false;
    /**
     * While true, taps keep the overlay hidden instead of toggling it and horizontal swipes do not
     * seek, but vertical volume swipes still act.
     */
    boolean isLocked = false;
    TextView videoName;
    LinearLayout seekPanel;
    AudioManager audioManager;

    /**
     * Minimum travel in pixels along one axis, from finger down to finger up, before a touch
     * counts as a swipe.
     */
    static final int MIN_DISTANCE = 70;

    private Handler myHandler = new Handler();
    /**
     * A new Timer is made in each onResume because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    private Timer timer;
    // Where playback was when the screen was left; onResume plays on from there.
    private int position;

    /**
     * Holds the last position in milliseconds read by UpdateSongTime.
     */
    private double startTime = 0;
    SeekBar movieSeek;
    LinearLayout uppperPanel;
    TextView videoPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);


        playButton = findViewById(R.id.playButton);
        mvideo = (CustomVideoView) findViewById(R.id.customVideoView);
        mvideo.setVideoViewListener(mVideoViewListener);
        videoPanel = (RelativeLayout) findViewById(R.id.videoPanel);
        uppperPanel = findViewById(R.id.uppperPanel);

        videoName = (TextView) findViewById(R.id.videoName);
        movieSeek = (SeekBar) findViewById(R.id.movieSeek);
        videoPosition = (TextView) findViewById(R.id.videoPosition);

        seekPanel = (LinearLayout) findViewById(R.id.seekPanel);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);


        // Shows or hides the top bar, play button and seek panel together, keyed on the top bar's
        // current visibility; when locked, all three are forced hidden.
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
                if (isPlaying) {
                    isPlaying = false;
                    mvideo.pause();
                } else {
                    isPlaying = true;
                    mvideo.start();
                }
            }
        });


        // Returns true for every drag action so the view keeps receiving the later events of a
        // drag.
        mvideo.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                switch (dragEvent.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        getTouchPositionFromDragEvent(mvideo, dragEvent);

                        break;
                    default:
                        break;
                }

                return true;
            }
        });


        // Returning true consumes every touch, so the video view's own touch handling never runs;
        // the overlay is toggled here on finger down, as the panel click does.
        mvideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case (MotionEvent.ACTION_DOWN):
                        x1 = motionEvent.getX();
                        y1 = motionEvent.getY();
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


                    case (MotionEvent.ACTION_UP):

                        x2 = motionEvent.getX();
                        y2 = motionEvent.getY();

                        // Horizontal movement is tested first: down at x=100 and up at x=200 gives
                        // deltaX 100, which skips forward 10 s; up at x=20 gives -80, which skips
                        // back. A diagonal swipe past 70 on both axes therefore seeks and leaves
                        // the volume alone.
                        float deltaX = x2 - x1;
                        float deltaY = y2 - y1;

                        // Horizontal swipes seek, vertical swipes change the volume
                        if (deltaX > MIN_DISTANCE) {
                            if (!isLocked) {
                                mvideo.seekTo(mvideo.getCurrentPosition() + 10000);

                            }

                        } else if (Math.abs(deltaX) > MIN_DISTANCE) {
                            if (!isLocked) {
                                // Clamps at the start: at 6000 ms, 6000 - 10000 is negative, so it
                                // seeks to 0.
                                if ((mvideo.getCurrentPosition() - 10000) > 0) {
                                    mvideo.seekTo(mvideo.getCurrentPosition() - 10000);
                                } else {
                                    mvideo.seekTo(0);
                                }
                            }

                        } else if (deltaY > MIN_DISTANCE) {
                            // deltaY is positive when the finger moves down the screen; this
                            // lowers the music stream by 3 steps, but only if the result stays
                            // above 0, so at volume 2 nothing changes.
                            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 3;

                            if (volume > 0) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                            }
                        } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                            // An upward swipe raises the volume by 3 steps only if the result is
                            // below 15, so at 12 the volume stays 12.
                            float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 3;

                            if (volume < 15) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
                            }

                        }


                        break;

                }
                return true;
            }
        });


        mvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration arrives in milliseconds and the bar counts whole seconds, so 95500 ms
                // gives a maximum of 95.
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
                // Seeks only when the user lets go of the bar, not while dragging; progress 42
                // seeks to 42000 ms.
                int progress = seekBar.getProgress();
                mvideo.seekTo(progress * 1000);
            }
        });
    }


    private float x1;
    private float x2;
    private float y1;
    private float y2;


    /**
     * Public with a single View parameter, the signature Android needs for a method named in a
     * layout's onClick attribute; it closes the activity.
     */
    public void onClickFinish(View view) {
        finish();
    }

    /**
     * Adds the view's visible top-left corner on screen to the view-local drag point: a rectangle
     * at left 0, top 120 with an event at (50, 30) gives (50, 150).
     */
    public Point getTouchPositionFromDragEvent(View item, DragEvent event) {
        Rect rItem = new Rect();
        item.getGlobalVisibleRect(rItem);
        return new Point(rItem.left + Math.round(event.getX()), rItem.top + Math.round(event.getY()));
    }

    /**
     * Runs on every resume, reloading the path from the intent and seeking to the position saved
     * by onPause, which is 0 on the first resume.
     */
    private void playVideo() {
        mvideo.setVideoPath(getIntent().getStringExtra("path"));
        mvideo.seekTo(position);
        if (isPlaying) {
            mvideo.start();
        }

        // Only the last path segment is shown, so a path ending in "/clip.mp4" displays
        // "clip.mp4".
        File file = new File(getIntent().getStringExtra("path"));
        videoName.setText(file.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
        myHandler.postDelayed(UpdateSongTime, 100);

        timer = new Timer();
        // Starts with no delay and repeats every 20 ms on the Timer's own background thread,
        // setting progress to the current second.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                movieSeek.setProgress(mvideo.getCurrentPosition() / 1000);
            }
        }, 0, 20);





        // At the end of playback this rewinds, clears isPlaying so the next button tap starts
        // playback, and resets the bar to 0.
        mvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mvideo.seekTo(0);
                isPlaying = false;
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
        // Read after both loops are stopped; playVideo seeks back to this value on resume.
        position = mvideo.getCurrentPosition();
    }


    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            startTime = mvideo.getCurrentPosition();

            // Prints minutes, then the seconds left over after whole minutes; %d does not pad, so
            // 65000 ms shows as "1:5 ".
            videoPosition.setText(String.format("%d:%d ",
                    TimeUnit.MILLISECONDS.toMinutes(mvideo.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toSeconds(
                            mvideo.getCurrentPosition()) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes(mvideo.getCurrentPosition()))));



            // Reposts itself, so the label refreshes every 100 ms from the main thread until
            // onPause removes it.
            myHandler.postDelayed(this, 100);
        }
    };

}
