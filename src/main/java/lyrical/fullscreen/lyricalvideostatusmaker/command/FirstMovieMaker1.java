/*
 * Encodes the numbered images imagesaveNNN.jpg together with the song at Constant.song into one
 * H.264 video in a single ffmpeg run. The image folder is chosen from VideoMakerActivity.QUALITY.
 * doInBackground waits for the process and reports success by its exit code. onPostExecute
 * dismisses the dialog and either opens VideoViewActivity on outputPath or shows a retry toast.
 * Unlike FirstMovieMaker, fps here is a real frame rate, so each image lasts 1/fps seconds.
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
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.activity.VideoMakerActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.VideoViewActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;

public class FirstMovieMaker1 extends AsyncTask<Void,Void,Boolean> {
    Context mContext;
    String outputPath,imageName,fps;
    ProgressBar progressBar;
    ProgressDialog dialog;
    private ArrayList<String> imagePath = new ArrayList<>();

    public FirstMovieMaker1(Context mContext, String outputPath, String imageName, ProgressDialog dialog,String fps) {
        this.mContext = mContext;
        this.outputPath = outputPath;
        this.imageName = imageName;
        this.dialog = dialog;
        this.fps = fps;
    }

    /**
     * Creates its own non-cancelable dialog; this task only ever dismisses it and never shows it.
     */
    public FirstMovieMaker1(Context mContext, String outputPath, String imageName, ProgressBar progressBar,String fps) {
        this.mContext      = mContext;
        this.outputPath    = outputPath;
        this.imageName     = imageName;
        this.progressBar   = progressBar;
        this.fps = fps;
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait..");
    }


    public FirstMovieMaker1(Context mContext, String outputPath, ArrayList<String> imagePath, ProgressDialog dialog,String fps) {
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

        // %03d matches three-digit zero-padded numbers: imagesave001.jpg, imagesave002.jpg, and so
        // on.
        String imagePattern = AppHelper.getHideOutputPath3(mContext)+"/imagesave%03d.jpg";
        AppHelper.getHideOutputPath3(mContext);

          // QUALITY -1 and 25 keep the default folder, while 50 and 100 switch to two other
          // folders. Any other value falls through and keeps the default.
          switch (VideoMakerActivity.QUALITY){
              case -1:
                  imagePattern = AppHelper.getHideOutputPath3(mContext)+"/imagesave%03d.jpg";
                  break;
              case 25:
                  imagePattern = AppHelper.getHideOutputPath3(mContext)+"/imagesave%03d.jpg";
                  break;
              case 50:
                  imagePattern = AppHelper.getHideOutputPathn1(mContext)+"/imagesave%03d.jpg";
                  break;
              case 100:
                  imagePattern = AppHelper.getHideOutputPathn2(mContext)+"/imagesave%03d.jpg";
                  break;
          }

        Log.d("PATHHHH",imagePattern);

        // -framerate sets the image input rate directly: fps "2" with 20 images gives a 10 second
        // video. -c:a copy adds the song's audio without re-encoding it, and scale forces 720x1280
        // whatever size the images are.
        String[] command = {getFFmpeg(mContext), "-y", "-framerate", fps, "-i", imagePattern, "-i", Constant.song,
                "-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vf", "scale=720:1280", "-preset", "ultrafast",
                "-c:a", "copy", outputPath};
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
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // The dialog is dismissed before success is checked, so it closes on both outcomes.
        dialog.dismiss();
        if (!success) {
            Toast.makeText(mContext, "Unable to create your video, Please retry.", Toast.LENGTH_SHORT).show();
            return;
        }
        // VideoViewActivity receives the finished file under "path" and the origin "edit" under
        // "from".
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
     * Non-blocking check: exitValue throws while ffmpeg is still running, and null is treated as
     * finished.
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

    /**
     * Called from finally even after a normal exit, so a process still running when the stderr
     * read threw IOException is also ended.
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
