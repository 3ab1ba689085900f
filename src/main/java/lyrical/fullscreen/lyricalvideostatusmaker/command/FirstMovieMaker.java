/*
 * Runs the app's ffmpeg binary in the background to turn a folder of numbered JPEG images into a
 * silent H.264 video at outputPath, with each image shown for fps seconds. doInBackground builds
 * the command, waits for the process to end and reports success by its exit code. onPostExecute
 * dismisses the dialog and, on success, starts SimpleAudioVideo to add the song and write a
 * timestamped .mkv into the output folder. The same dialog is handed on to that second task, which
 * shows it again.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;

public class FirstMovieMaker extends AsyncTask<Void,Void,Boolean> {
    /**
     * fps is read as seconds per image, not frames per second, because doInBackground turns it
     * into the input rate "1/"+fps.
     */
    String outputPath,imageName,fps;
    Context mContext;
    ProgressBar progressBar;
    ProgressDialog dialog;

    /**
     * The dialog built here is non-cancelable, and this task never shows it; it becomes visible
     * only when SimpleAudioVideo's onPreExecute shows it.
     */
    public FirstMovieMaker(Context mContext, String outputPath, String imageName, ProgressBar progressBar,String fps) {
        this.mContext      = mContext;
        this.outputPath    = outputPath;
        this.imageName     = imageName;
        this.progressBar   = progressBar;
        this.fps           = fps;
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait..");
    }

    /**
     * The caller's dialog is dismissed in onPostExecute and then passed on, so it must not be
     * null.
     */
    public FirstMovieMaker(Context mContext, String outputPath, String imageName, ProgressDialog dialog,String fps) {
        this.mContext      = mContext;
        this.outputPath    = outputPath;
        this.imageName     = imageName;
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

        // ffmpeg's image pattern: %d matches plain sequential numbers such as image1.jpg and
        // image2.jpg in the hidden folder.
        String imagePattern = AppHelper.getHideOutputPath2(mContext)+"/image%d.jpg";
        AppHelper.getHideOutputPath2(mContext);

        Log.d("PATHHHH",imagePattern);

        // Example: fps "3" sets the input rate to one image every 3 seconds, and the output -r 2
        // repeats each image as 6 frames. Five images therefore give about 15 seconds of 1080x1920
        // video.
        String[] command = {getFFmpeg(mContext), "-y", "-r", "1/"+fps, "-i", imagePattern, "-vcodec", "libx264",
                "-pix_fmt", "yuv420p", "-vf", "scale=1080:1920", "-r", "2", "-preset", "ultrafast", outputPath};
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
            e.printStackTrace();
        }finally {
            destroyProcess(process);
        }
        // Reached only when exec or the stderr read throws IOException, for example when no
        // executable ffmpeg file exists.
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

        String folderPath = AppHelper.getOutputPath(mContext);
        // Example: an app name "Maker" and a clock of 123456 ms give "Maker123456.mkv" inside
        // folderPath.
        String exportName = AppHelper.getAppName(mContext)+System.currentTimeMillis()+".mkv";
        String exportPath = folderPath + File.separator+exportName;
        new SimpleAudioVideo(mContext,outputPath,exportPath,dialog).execute();
    }

    public String getFFmpeg(Context context) {
        return this.getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, so catching
     * it turns the call into a non-blocking "finished?" test. A null process counts as finished,
     * so the wait loop cannot spin forever on null.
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
