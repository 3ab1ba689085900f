package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.VideoAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSongSelectionActivity2 extends Activity {
    private ImageView ivBack;
    private FrameLayout frameBack;
    private TextView tvTitle, tv_error;
    private EditText search;
    private RecyclerView rvSongs;
    private RelativeLayout relativeTop;
    private ProgressDialog progressDialog;
    Context mContext;
    Dialog dialog;
    ImageView ivPlayPause;
    SeekBar playerSeek;
    MediaPlayer mp;
    ArrayList<String> songs = new ArrayList<>();
    ArrayList<String> lyrics = new ArrayList<>();

    VideoAdapter adapter;
    private ArrayList<Video> videos;
    private long mLastClickTime = 0;
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();;

    boolean isCompleted=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_selection_more);
        mContext = this;
        xml();
        click();

        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setWidth(mContext, search, 990);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering is skipped until the list has loaded and the adapter exists.
                if (adapter != null) {
                    adapter.getFilter().filter(editable.toString());
                }
            }
        });

        initData();
    }

    private void click() {
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
    }

    private void xml() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        search = findViewById(R.id.search);
        rvSongs = findViewById(R.id.rv_songs);
        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvSongs.setLayoutManager(layoutManager);
        tv_error = findViewById(R.id.tv_error);
    }


    public void popupSongConfirmation(final int position, String text) {
        dialog = new Dialog(mContext);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_confirm_songs);

        RelativeLayout relativeTop = dialog.findViewById(R.id.relative_top);
        TextView tvDialogTitle = dialog.findViewById(R.id.tv_dialog_title);
        ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
        LinearLayout linearContainer = dialog.findViewById(R.id.linear_container);
        final RelativeLayout relativeControls = dialog.findViewById(R.id.relative_controls);
        final RelativeLayout relativePlayPause = dialog.findViewById(R.id.relative_play_pause);
        ivPlayPause = dialog.findViewById(R.id.iv_play_pause);
        playerSeek = dialog.findViewById(R.id.player_seek);
        ImageView ivDone = dialog.findViewById(R.id.iv_done);

        Ui.setHeightWidth(mContext, linearContainer, 1077, 1400);
        Ui.setHeightWidth(mContext, ivCancel, 60, 60);
        Ui.setHeightWidth(mContext, ivPlayPause, 100, 98);
        Ui.setHeight(mContext, relativeControls, 144);
        Ui.setMargins(mContext, relativeControls, 24, 35, 31, 0);
        Ui.setWidth(mContext, relativePlayPause, 144);
        Ui.setHeightWidth(mContext, ivDone, 287, 97);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

        mp = new MediaPlayer();
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // The selected state of the button means "paused / show play": it is set on
                    // pause and on completion, and cleared on start.
                    if (mp.isPlaying()) {
                        mp.pause();
                        ivPlayPause.setSelected(true);
                    } else {
                        mp.start();
                        ivPlayPause.setSelected(false);
                    }
                } catch (Exception e) {

                }
            }
        });
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    dialog.dismiss();
                    Intent intent = new Intent();

                    setResult(RESULT_OK, intent);
                    finish();

                    // Constant.position is written after finish(). The calling activity's
                    // onActivityResult runs later on the main thread, so it will see this value.
                    Constant.position = position;
                } catch (Exception e) {

                }
            }
        });
        playerSeek.setProgress(0);
        playerSeek.setMax(100);
        playerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The loop is stopped before seeking and then restarted after a 20 ms delay, so
                // the bar does not jump back to the old position while the user is dragging.
                myHandler.removeCallbacks(UpdateSongTime);
                int totalDuration = mp.getDuration();
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);
                mp.seekTo(currentPosition);
                updateProgressBar();
            }
        });

        // A fresh MediaPlayer was just created, so this takes the reset() branch. Preparing
        // happens synchronously on the UI thread before playback starts.
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            } else {
                mp.reset();
            }
            mp.setDataSource(MoreSongSelectionActivity2.this, Uri.fromFile(new File(Constant.song)));

            mp.prepare();
            mp.start();

            mp.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setSelected(true);
                }
            });
            // The progress loop starts immediately and then reschedules itself every 20 ms until
            // the dialog is dismissed.
            myHandler.postDelayed(UpdateSongTime, 0);
        } catch (Exception e) {
            Log.d("MPPPPPP", "popupSongConfirmation: " + e.toString());
        }
        // When the dialog is dismissed, the update loop is stopped before the player is released.
        // If the order were reversed, UpdateSongTime could call getDuration() on a released
        // player. mp stays non-null after release, so a later dismiss would call stop() on a
        // released player.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (mp != null) {
                    myHandler.removeCallbacks(UpdateSongTime);
                    mp.stop();
                    mp.release();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs on the main Handler and keeps reposting itself. It stops only through removeCallbacks.
     */
    Runnable UpdateSongTime = new Runnable() {
        public void run() {
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            int progress = getProgressPercentage(currentDuration, totalDuration);

            playerSeek.setProgress(progress);
            myHandler.postDelayed(this, 20);
        }
    };

    public void updateProgressBar() {
        myHandler.postDelayed(UpdateSongTime, 20);
    }

    /**
     * Both durations are truncated to whole seconds before dividing. For example, 65,500 ms out of
     * 200,900 ms gives 65/200, which is 32%. For a clip shorter than 1 s, totalSeconds is 0, and
     * the NaN or Infinity result becomes 0 or Integer.MAX_VALUE through intValue().
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * This is the inverse of getProgressPercentage, at whole-second resolution. For example,
     * progress 50 of a 200,900 ms track gives 100 s, which becomes 100,000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    /**
     * Leaving the screen dismisses the popup, and its dismiss listener stops and releases the
     * player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private String pass = "YOUR_SERVER_PASSWORD";


    private void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        if (Utils.isNetworkAvailable(mContext)) {
            tv_error.setVisibility(View.GONE);
            progressDialog.show();
            // Initialize Firebase
            FirebaseApp.initializeApp(this);
            // The song list is requested only after the instance-ID token arrives, because the
            // server request sends that token. A failure is reported as a connection error.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            LoadVideoTask videoTask = new LoadVideoTask();
                            videoTask.execute(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    error("No Internet Connection. Please try again..");
                    progressDialog.dismiss();
                }
            });
        } else {
            tv_error.setVisibility(View.VISIBLE);
            error("No Internet Connection. Please try again..");
        }
    }

    /**
     * The message is not displayed. Only the shared error view is made visible.
     */
    private void error(String msg) {
        tv_error.setVisibility(View.VISIBLE);
    }




    private VideoDownloader videoDownloader;

    /**
     * Constant.song is set before the download starts, because popupSongConfirmation reads the
     * file path from it. Every song is saved to the same "temp.mp3" path, so each download
     * overwrites the previous one.
     */
    void download(String saveFileName, String url, int pos) {
        videoDownloader = new VideoDownloader(pos);
        Constant.song = saveFileName;
        if (Utils.isNetworkAvailable(mContext)) {
            // A new VideoDownloader was created on the line above, so its status is always PENDING
            // here and this check never blocks a second download.
            if (videoDownloader.getStatus() != AsyncTask.Status.RUNNING) {
                videoDownloader.execute(url, saveFileName);
            }
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }



    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        ProgressDialog pd;

        private File mediaFile;
        String txturl;
        int pos=0;
        String lyrics="";
        public VideoDownloader(int pos) {
            this.pos=pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MoreSongSelectionActivity2.this);
            pd.setMessage("Downloading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient();
            String songcUrl = params[0];
            Request request = new Request.Builder()
                    .url(songcUrl)
                    .get()
                    .build();
            Call call = client.newCall(request);
            InputStream inputStream = null;
            try {
                Response response = call.execute();
                // Any other status, including other 2xx codes, falls through to the final return
                // false, and no file is created.
                if (response.code() == 200 || response.code() == 201) {
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    }
                    inputStream = response.body().byteStream();
                    byte[] buffer = new byte[4096];
                    int bufferLength = 0;
                    long total = 0;
                    long lengthOfFile = response.body().contentLength();
                    mediaFile = new File(params[1]);
                    OutputStream output = new FileOutputStream(mediaFile);
                    publishProgress(0L, lengthOfFile);
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        total += bufferLength;
                        output.write(buffer, 0, bufferLength);
                        // When the task is cancelled, the loop returns without flushing or closing
                        // the output stream, and the partly written file stays on disk.
                        if (isCancelled()) return false;
                    }
                    output.flush();
                    output.close();
                    // The lyrics text lives beside the song under "lyrics_hub", with a .txt extension
                    txturl = songcUrl.replace("" + Utils.VIDEO_DIRECTORY_NAME, Utils.VIDEO_DIRECTORY_NAME + "/lyrics_hub").replace(".mp3", ".txt");
                    // Only a complete transfer counts as success. If the server sends no
                    // Content-Length, contentLength() is -1 and this is false even after a full
                    // write. onPostExecute ignores the flag and checks only that the file exists.
                    return total == lengthOfFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return false;
        }
        private final OkHttpClient client = new OkHttpClient();
        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // The confirmation popup is opened as soon as the song file exists. The lyrics request
            // runs at the same time, so the lyrics passed to popupSongConfirmation are still the
            // initial empty string at this point.
            if (mediaFile != null && mediaFile.exists()) {
                Request request = new Request.Builder()
                        .url(txturl)
                        .build();
                // OkHttp runs this callback on a background thread. Constant.lyrics is filled
                // there, after the popup is already showing, and lines are appended to whatever
                // the list held before.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This dismiss runs on the OkHttp thread, while the toast is posted to the
                        // UI thread.
                        pd.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx lyrics response throws inside the callback, so pd is not
                        // dismissed on that path.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        } else {
                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }

                            String s = response.body().string();
                            lyrics = s;
                            // The body is split on "\n" only, so lines ending in "\r\n" keep their
                            // trailing '\r'.
                            String[] s1 = lyrics.split("\n");
                            Constant.lyrics.addAll(Arrays.asList(s1));

                            pd.dismiss();
                        }
                    }
                });
                String songPath = mediaFile.getAbsolutePath();

                try {
                    popupSongConfirmation(pos,lyrics);
                }catch (Exception e){
                    pd.dismiss();
                    Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
                Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... obj) {
            // A null or empty token skips the request, and onPostExecute then shows the error
            // view.
            if (obj[0] != null && !obj[0].toString().equalsIgnoreCase("")) {
                String videoStatus = "";
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", Utils.VIDEO_DIRECTORY_NAME)
                        .add("token", obj[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url("https://server.example/getvideostatus.php")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    videoStatus = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                return videoStatus;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                Log.d("RESPONE_RESPONE", result);
                videos = getVideoList(result);

                tv_error.setVisibility(View.GONE);
                rvSongs.setVisibility(View.VISIBLE);

                adapter = new VideoAdapter(mContext, videos, new RVClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // This 500 ms guard shares mLastClickTime with every other button, so a
                        // tap anywhere suppresses a tap on any other control within half a second.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        String saveFileName = AppHelper.getHideOutputPath2(mContext) + File.separator  + "temp.mp3";
                        String url = videos.get(pos).getPath();
                        download(saveFileName, url,pos);
                    }
                });
                rvSongs.setAdapter(adapter);
            } else {
                error("Network Error");
                tv_error.setVisibility(View.VISIBLE);
            }

        }

        private ArrayList<Video> getVideoList(String downloadedObj) {
            ArrayList<Video> catData = new ArrayList<>();
            try {
                // getJSONObject throws rather than returning null, so the else branch is never
                // reached. A missing "data" or "posts" key goes to the catch block, and an empty
                // list is returned.
                JSONObject mainArray = new JSONObject(downloadedObj).getJSONObject("data");
                if (mainArray != null) {
                    catData.clear();
                    JSONArray postsArray = mainArray.getJSONArray("posts");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject videoObj = postsArray.getJSONObject(i);

                        String videoURL = videoObj.getString("file_name");
                        // The title is the file name without its directory or extension. For
                        // example, ".../songs/my_song.mp3" gives "my_song". A URL without '.'
                        // after the last '/' throws StringIndexOutOfBoundsException, which this
                        // catch does not handle.
                        String tmpString = videoURL.substring(videoURL.lastIndexOf("/") + 1, videoURL.lastIndexOf("."));
                        catData.add(new Video(tmpString, videoURL, "", true));
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                error("Network Error");
            }
            return catData;
        }
    }
}
