/*
 * Plays one saved video, whose path comes in the "path" intent extra, and offers play/pause, share
 * and delete. onCreate runs four steps in order: bind views, load data and start playback, attach
 * click handlers, then size the layout through Ui. initView must come first because the other
 * steps use its fields. The "from" extra decides where back navigation goes: the value "edit"
 * sends the user to MainActivity, anything else just closes this screen.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;

import lyrical.fullscreen.lyricalvideostatusmaker.MainActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class PreviewActivity extends Activity {

    private Context mContext;
    private FrameLayout frame_back;
    private ImageView back;
    private TextView title;
    private ImageView play_pause;
    private TextView start_time;
    private SeekBar player_seek;
    private TextView end_time;
    private ImageView share;
    private String offline_path;
    private VideoView video;
    private ProgressBar progress_bar;
    private ImageView iv_thumb;
    private TextView tv_size;
    private Uri uri;
    private LinearLayout linear_top;
    private FrameLayout frame_delete;
    private FrameLayout frame_share;
    private ImageView delete;
    private RelativeLayout relative_bottom;
    private RelativeLayout relative_play_pause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_preview);
        mContext = PreviewActivity.this;

        initView();
        initData();
        initActions();
        initDesign();

    }

    private void initDesign() {
        Ui.setHeight(mContext,linear_top,150);
        Ui.setHeightWidth(mContext,frame_delete,120,150);
        Ui.setHeightWidth(mContext,frame_share,120,150);
        Ui.setHeightWidth(mContext,delete,50,60);
        Ui.setHeightWidth(mContext,share,50,60);
        Ui.setHeight(mContext,relative_bottom,175);
        Ui.setHeightWidth(mContext,relative_play_pause,175,175);
        Ui.setHeightWidth(mContext,play_pause,106,106);
    }

    private void initView() {
        relative_play_pause = findViewById(R.id.relative_play_pause);
        relative_bottom = findViewById(R.id.relative_bottom);
        linear_top = findViewById(R.id.linear_top);
        frame_back = findViewById(R.id.frame_back);
        frame_delete = findViewById(R.id.frame_delete);
        frame_share = findViewById(R.id.frame_share);
        back = findViewById(R.id.back);
        delete = findViewById(R.id.delete);
        title = findViewById(R.id.title);
        tv_size = findViewById(R.id.tv_size);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.iv_play_pause);
        player_seek = findViewById(R.id.player_seek);
        share = findViewById(R.id.share);
        video = findViewById(R.id.video);
        progress_bar = findViewById(R.id.progress_bar);
        iv_thumb = findViewById(R.id.iv_thumb);
    }

    private void initData() {
        // Both the "path" and "from" extras must be present: new File(null) throws here, and
        // onBackPressed calls equalsIgnoreCase on "from".
        offline_path = getIntent().getStringExtra("path");
        File file = new File(offline_path);
        uri = Uri.parse("file://" + file.getAbsolutePath());
        Glide.with(mContext).load(offline_path).into(iv_thumb);
        video.setVideoPath(offline_path);
        // Selected marks the paused state: the click handler sets it on pause and clears it on
        // resume. Playback starts at the end of this method, so it starts cleared.
        play_pause.setSelected(false);

        long length = file.length();
        String size = FileHelper.formatFileSize(length);
        tv_size.setText(size);

        String fileName = FileHelper.getFileName(offline_path);
        title.setText(fileName);

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                play_pause.setSelected(true);
                // Rewinds after playback ends and shows the paused state, so the next tap replays
                // from the start.
                video.seekTo(0);
            }
        });

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The spinner stays visible until the player has prepared the file and can report
                // its duration.
                progress_bar.setVisibility(View.GONE);
            }
        });

        video.start();
    }

    private void initActions() {
        frame_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's real state rather than on the icon, so the icon is
                // corrected even if the two got out of step.
                if (video.isPlaying()) {
                    video.pause();
                    play_pause.setSelected(true);
                } else {
                    video.start();
                    play_pause.setSelected(false);
                }

            }
        });

        player_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(offline_path);
                if (file.exists() && !file.delete()) {
                    // A file that could not be deleted keeps the screen open.
                    Toast.makeText(PreviewActivity.this, "Video Status Not Deleted..", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(PreviewActivity.this, "Video Status Deleted Successfully..", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent=new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM,uri);
                startActivity(Intent.createChooser(sharingIntent,"Share Video"));
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. For "edit", MainActivity is then
        // started with CLEAR_TOP, which removes any activities above an existing MainActivity
        // instance. For other values the else branch calls super a second time. The delete handler
        // and the back button both come through here.
        super.onBackPressed();

        String from = getIntent().getStringExtra("from");
        if (from.equalsIgnoreCase("edit")) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }
}
