/*
 * The part of a song picker that downloads the chosen song and its lyrics, plays it in the confirm
 * dialog and returns it: Done ends the picker with RESULT_OK, Constant.song holding the song and
 * Constant.lyrics its lines. MoreSongSelectionActivity2 lists the songs itself;
 * OnlineSongSelectionActivity's SongsFragment pages call download(..) on their activity.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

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
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a chosen song over HTTP to a local path, then fetches a matching lyrics text file, and
 * finally shows a dialog that plays the downloaded file with a play/pause button and a seek bar.
 * download(..) sets Constant.song before the task starts, and popupSongConfirmation reads it, so a
 * popup always plays the file most recently requested. The player mp, the dialog, myHandler and
 * UpdateSongTime are shared between the popup, its listeners and onPause. Dismissing the dialog,
 * whether by Cancel, Done or onPause, stops the seek-bar loop and releases the player.
 */
public abstract class SongDownloadActivity extends AppCompatActivity {
    Context mContext = this;
    Dialog dialog;
    ImageView ivPlayPause;
    SeekBar playerSeek;
    MediaPlayer mp;
    /**
     * Shared by the Cancel, Play/Pause and Done buttons, so a tap within 500 ms of a tap on any of
     * them is ignored.
     */
    long mLastClickTime = 0;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * there and may touch the views.
     */
    private Handler myHandler = new Handler();

    /**
     * Must run on the UI thread because it builds and shows a Dialog; position is copied to
     * Constant.position only when Done is pressed.
     */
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
                // Debounce: two taps 300 ms apart count once, because the second sees a difference
                // below 500.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dialog.dismiss();
            }
        });

        // A new player for each popup; the dismiss listener releases it, so it is never reused
        // across popups.
        mp = new MediaPlayer();
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // A selected icon means paused; the completion listener below also sets it so
                    // the icon shows play after the song ends.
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
                // setResult must come before finish() so the caller receives RESULT_OK with the
                // picked song.
                try {
                    dialog.dismiss();
                    Intent intent = new Intent();

                    setResult(RESULT_OK, intent);
                    finish();

                    // finish() only schedules the close, so this still runs before the caller's
                    // result callback.
                    Constant.position = position;
                } catch (Exception e) {

                }
            }
        });
        // Progress is a percentage, so 0 to 100 maps over the whole song.
        playerSeek.setProgress(0);
        playerSeek.setMax(100);
        playerSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the 20 ms update loop while the thumb is dragged, so it does not jump back
                // under the finger.
                myHandler.removeCallbacks(UpdateSongTime);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myHandler.removeCallbacks(UpdateSongTime);
                int totalDuration = mp.getDuration();
                // Example: a 215,400 ms song dragged to 50 gives 215 s times 0.5 = 107.5,
                // truncated to 107, so playback seeks to 107,000 ms.
                int currentPosition = progressToTimer(seekBar.getProgress(), totalDuration);
                mp.seekTo(currentPosition);
                // Restarts the update loop 20 ms later, after the seek.
                updateProgressBar();
            }
        });

        // The player was just created, so it is not playing and reset() runs; reset() puts it in
        // the idle state that setDataSource requires.
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            } else {
                mp.reset();
            }
            mp.setDataSource(SongDownloadActivity.this, Uri.fromFile(new File(Constant.song)));

            // Synchronous prepare on the UI thread; the source is a local file written by the
            // download task.
            mp.prepare();
            mp.start();

            mp.setOnCompletionListener (new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setSelected(true);
                }
            });
            // Starts the seek-bar loop at once; if preparing fails the exception skips this, and
            // the bar stays at 0.
            myHandler.postDelayed(UpdateSongTime, 0);
        } catch (Exception e) {
            Log.d("MPPPPPP", "popupSongConfirmation: " + e.toString());
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (mp != null) {
                    // The loop must be removed before release(), since UpdateSongTime calls
                    // getDuration and getCurrentPosition on mp.
                    myHandler.removeCallbacks(UpdateSongTime);
                    mp.stop();
                    mp.release();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reads the player's position every 20 ms, sets the bar and reposts itself until removed.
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
     * Works in whole seconds. Example: 65,800 ms of 200,000 ms is 65 of 200 s, so 32.5, returned
     * as 32. A song shorter than one second gives 0/0, which is NaN, and intValue turns NaN into
     * 0.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        Double percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * Inverse of getProgressPercentage, also truncated to whole seconds before scaling back to
     * milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here triggers the dismiss listener, so the song stops when the activity
        // leaves the foreground.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private VideoDownloader videoDownloader;

    /**
     * saveFileName is the local target path and pos is handed through to the popup, later becoming
     * Constant.position.
     */
    public void download(String saveFileName, String url, int pos) {
        videoDownloader = new VideoDownloader(pos);
        // Set before the task runs, because the popup plays Constant.song once the lyrics arrive.
        Constant.song = saveFileName;
        if (Utils.isNetworkAvailable(mContext)) {
            if (videoDownloader.getStatus() != AsyncTask.Status.RUNNING) {
                videoDownloader.execute(url, saveFileName);
            }
        } else {
            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Parameters are the song URL and the save path. The flow is: onPreExecute shows a progress
     * dialog, doInBackground writes the file, and onPostExecute fetches the lyrics and opens the
     * popup.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        ProgressDialog pd;

        private File mediaFile;
        String txturl;
        /**
         * The position passed to popupSongConfirmation when the lyrics arrive.
         */
        int pos=0;
        /**
         * Filled from the lyrics response on OkHttp's thread and read in the UI-thread runnable
         * that follows.
         */
        String lyrics="";
        public VideoDownloader(int pos) {
            this.pos=pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SongDownloadActivity.this);
            pd.setMessage("Downloading...");
            // Not cancelable, so the user waits until the lyrics arrive or an error toast is
            // shown; every path below dismisses it.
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
                // Only 200 and 201 are read. Any other code falls through to return false with
                // mediaFile and txturl still null, so onPostExecute shows "Internet Error".
                if (response.code() == 200 || response.code() == 201) {
                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    }
                    inputStream = response.body().byteStream();
                    byte[] buffer = new byte[4096];
                    int bufferLength = 0;
                    long total = 0;
                    // The byte count the server declared, compared with total at the end of the
                    // loop.
                    long lengthOfFile = response.body().contentLength();
                    mediaFile = new File(params[1]);
                    OutputStream output = new FileOutputStream(mediaFile);
                    publishProgress(0L, lengthOfFile);
                    // Copies the body in 4096-byte chunks; read returns -1 at the end of the
                    // stream.
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        total += bufferLength;
                        output.write(buffer, 0, bufferLength);
                        // A cancelled task stops here with txturl unset, so no popup follows.
                        if (isCancelled()) return false;
                    }
                    output.flush();
                    output.close();
                    // The lyrics text lives beside the song under "lyrics_hub", with a .txt extension
                    txturl = songcUrl.replace("" + Utils.VIDEO_DIRECTORY_NAME, Utils.VIDEO_DIRECTORY_NAME + "/lyrics_hub").replace(".mp3", ".txt");
                    // Only a complete transfer counts as success. If the server sends no
                    // Content-Length, contentLength() is -1 and this is false even after a full
                    // write. onPostExecute ignores the flag and checks that txturl was set.
                    return total == lengthOfFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every path, including the early returns inside the try.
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
        /**
         * Used only for the lyrics request in onPostExecute.
         */
        private final OkHttpClient client = new OkHttpClient();
        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

            // The confirmation popup is opened once the song file is complete (txturl is set only
            // then) and its lyrics have arrived.
            if (mediaFile != null && mediaFile.exists() && txturl != null) {
                Request request = new Request.Builder()
                        .url(txturl)
                        .build();
                // OkHttp runs this callback on a background thread. Constant.lyrics is refilled
                // there with this song's lines, then the popup is opened on the UI thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        pd.dismiss();
                        // The callback is not on the UI thread, so the Toast is posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // Routes a non-2xx lyrics response through the same dismissal and
                            // toast as a network failure.
                            onFailure(call, new IOException("Unexpected code " + response));
                        } else {
                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }

                            // Reads the whole text; splitting on "\n" leaves a trailing "\r" on
                            // each line of a file with CRLF endings.
                            lyrics = response.body().string();
                            String[] lines = lyrics.split("\n");
                            // Cleared first so no lines from a previously picked song remain.
                            Constant.lyrics.clear();
                            Constant.lyrics.addAll(Arrays.asList(lines));

                            pd.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Posted to the UI thread because the popup creates a
                                        // Dialog and a MediaPlayer bound to its views.
                                        popupSongConfirmation(pos,lyrics);
                                    }catch (Exception e){
                                        pd.dismiss();
                                        Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                // Reached when the song response was not 200/201, the transfer threw or was
                // cancelled, or no file was created.
                pd.dismiss();
                Toast.makeText(mContext, "Internet Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
