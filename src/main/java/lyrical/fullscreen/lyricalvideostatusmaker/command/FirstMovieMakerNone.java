/*
 * Builds a video with sound from the numbered images imagesaveNNN.jpg and the song at
 * Constant.song in one ffmpeg run. Each image is held for fps seconds, as in FirstMovieMaker, and
 * the image folder is fixed, with no quality choice. doInBackground waits for ffmpeg and reports
 * success by its exit code. onPostExecute dismisses the dialog and either opens VideoViewActivity
 * on outputPath or shows a retry toast.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.command;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.activity.VideoViewActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

public class FirstMovieMakerNone extends AsyncTask<Void,Void,Boolean> {
    Context mContext;
    String outputPath,imageName,fps;
    ProgressBar progressBar;
    /**
     * Typed as Dialog, so callers may pass any dialog; this task only calls dismiss on it.
     */
    Dialog dialog;
    private ArrayList<String> imagePath = new ArrayList<>();

    public FirstMovieMakerNone(Context mContext, String outputPath, String imageName, Dialog dialog, String fps) {
        this.mContext = mContext;
        this.outputPath = outputPath;
        this.imageName = imageName;
        this.dialog = dialog;
        this.fps = fps;
    }

    /**
     * Creates a non-cancelable ProgressDialog with no message; this task never shows it.
     */
    public FirstMovieMakerNone(Context mContext, String outputPath, String imageName, ProgressBar progressBar, String fps) {
        this.mContext      = mContext;
        this.outputPath    = outputPath;
        this.imageName     = imageName;
        this.progressBar   = progressBar;
        this.fps = fps;
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
    }


    public FirstMovieMakerNone(Context mContext, String outputPath, ArrayList<String> imagePath, Dialog dialog, String fps) {
        this.mContext      = mContext;
        this.outputPath    = outputPath;
        this.imagePath     = imagePath;
        this.dialog        = dialog;
        this.fps           = fps;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        Process process = null;

        String imagePattern = AppHelper.getHideOutputPath3(mContext)+"/imagesave%03d.jpg";
        AppHelper.getHideOutputPath3(mContext);

        Log.d("PATHHHH",imagePattern);

        // Input rate 1/fps with output -r 2: fps "4" shows each image for 4 seconds, written as 8
        // identical frames at 2 per second and scaled to 720x1280, with the song's audio copied
        // unchanged.
        String[] command = {getFFmpeg(mContext), "-y", "-r", "1/"+fps, "-i", imagePattern, "-i", Constant.song,
                "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vf", "scale=720:1280", "-r", "2", "-preset",
                "ultrafast", "-c:a", "copy", outputPath};
        try {
            // exec with a String array passes each element as one argument without a shell, so
            // paths that contain spaces need no quoting.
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
            e.printStackTrace();
        }finally {
            destroyProcess(process);
        }
        // Reached only after an IOException from exec or from reading stderr; the user then sees
        // the retry toast.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // Dismissed on both outcomes, before the success branch.
        dialog.dismiss();
        if (!success) {
            Toast.makeText(mContext, "Unable to create your video, Please retry.", Toast.LENGTH_SHORT).show();
            return;
        }
        // On success the player screen opens on outputPath, with "edit" passed as the origin.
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
     * exitValue throws IllegalThreadStateException while ffmpeg still runs, so this returns
     * without blocking; a null process counts as finished.
     */
    public static boolean isProcessCompleted(Process process) {
        if(process == null) return true;
        try {
            process.exitValue();
            return true;
        }
        catch(IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if(process != null) {
            process.destroy();
        }
    }

    public File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

}
