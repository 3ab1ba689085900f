/*
 * Joins the video stream of inputFile with the audio of Constant.song into outputPath by stream
 * copying in ffmpeg, with the result capped at 30 seconds. It is the second pass after
 * FirstMovieMaker. onPreExecute shows the dialog and doInBackground runs ffmpeg and waits for it.
 * onPostExecute dismisses the dialog, then on success deletes inputFile and opens
 * VideoViewActivity. On failure it shows a retry toast and leaves inputFile in place.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import lyrical.fullscreen.lyricalvideostatusmaker.activity.VideoViewActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;

public class SimpleAudioVideo extends AsyncTask<Void,Void,Boolean> {
    Context mContext;
    String inputFile,outputPath;
    ProgressBar progressBar;
    ProgressDialog dialog;

    public SimpleAudioVideo(Context mContext, String inputFile, String outputPath, ProgressBar progressBar) {
        this.mContext      = mContext;
        this.inputFile     = inputFile;
        this.outputPath    = outputPath;
        this.progressBar   = progressBar;
        // Builds its own non-cancelable dialog, which onPreExecute then shows.
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait..");
    }

    /**
     * FirstMovieMaker uses this constructor to hand over its dialog, which onPreExecute shows
     * again for this pass.
     */
    public SimpleAudioVideo(Context mContext, String inputFile, String outputPath, ProgressDialog dialog) {
        this.mContext      = mContext;
        this.inputFile     = inputFile;
        this.outputPath    = outputPath;
        this.dialog        = dialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // AsyncTask runs onPreExecute on the UI thread before doInBackground starts, so the dialog
        // stays up for the whole ffmpeg run.
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        Process process = null;
        String audio = Constant.song;
        Log.d("JNP__AUDIO_PATH", "doInBackground: "+audio);
        Log.d("JNP__AUDIO_INPUT", "doInBackground: "+inputFile);
        Log.d("JNP__AUDIO_OUTPUT", "doInBackground: "+outputPath);

        // copy the video stream of the input and the song's audio into one 30 second file
        String[] command = {getFFmpeg(mContext), "-y", "-ss", "0", "-t", "30", "-i", inputFile, "-ss", "0", "-i",
                ""+audio, "-map", "0:0", "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-preset",
                "ultrafast", "-ss", "0", "-t", "30", outputPath};
        // -map 0:0 and -map 1:0 take only the first stream of each input, the video from inputFile
        // and the audio from the song. Both codecs are copied, so nothing is re-encoded. The -t 30
        // given before the input and again before outputPath both limit the result to its first 30
        // seconds.
        try {
            process = Runtime.getRuntime().exec(command);
            // ffmpeg logs to stderr; reading it to its end keeps the pipe from filling and
            // blocking ffmpeg
            while (process.getErrorStream().read() != -1) {
            }
            // busy-wait until ffmpeg exits
            while(!isProcessCompleted(process)) {
            }
            // only a zero exit value means the video was written
            return process.exitValue() == 0;
        }
        catch (IOException e) {
            // The error is logged and the method falls through to return false, so the user gets
            // the retry toast.
            Log.d("JNP__AUDIO_ERROR", "doInBackground: "+e.getMessage());
            e.printStackTrace();
        }finally {
            destroyProcess(process);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        dialog.dismiss();
        if (!success) {
            Toast.makeText(mContext, "Unable to create your video, Please retry.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intermediate file from the first pass is deleted once the mux has succeeded.
        FileHelper.delete(inputFile);
        Intent intent = new Intent(mContext , VideoViewActivity.class);
        intent.putExtra("path",outputPath);
        intent.putExtra("from","edit");
        mContext.startActivity(intent);
        Toast.makeText(mContext, "Video Saved Successfully", Toast.LENGTH_SHORT).show();
    }

    public String getFFmpeg(Context context) {
        return this.getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    /**
     * This is an instance method here but static in the other tasks; the test is the same, with
     * exitValue throwing while ffmpeg runs and null counting as finished.
     */
    public boolean isProcessCompleted(Process process) {
        if(process == null) return true;
        try {
            process.exitValue();
            return true;
        }
        catch(IllegalThreadStateException e) {
            return false;
        }
    }

    /**
     * Called in finally so that ffmpeg is ended even when the stderr read fails part way through.
     */
    public static void destroyProcess(Process process) {
        if(process != null) {
            process.destroy();
        }
    }

    public File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }
}
