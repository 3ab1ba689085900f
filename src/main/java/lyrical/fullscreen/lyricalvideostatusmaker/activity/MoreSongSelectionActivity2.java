/*
 * Fetches a list of songs from a server and shows them as a searchable list, starting a download
 * when one is tapped. onCreate binds and sizes the views, attaches a search filter and calls
 * initData. initData checks the network and requests a Firebase instance ID token. Once the token
 * arrives, LoadVideoTask posts it to Utils.song_url on a worker thread, turns the JSON reply into
 * Video items and installs a VideoAdapter. The click debounce, the videos list and the adapter are
 * shared between the tap handlers and the task.
 */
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

/**
 * mContext, mLastClickTime and download are not declared here, so they come from
 * SongDownloadActivity; download receives the target file path, the song URL and the tapped
 * position.
 */
public class MoreSongSelectionActivity2 extends SongDownloadActivity {
    private ImageView ivBack;
    private FrameLayout frameBack;
    private TextView tvTitle, tv_error;
    private EditText search;
    private RecyclerView rvSongs;
    private RelativeLayout relativeTop;
    private ProgressDialog progressDialog;
    ArrayList<String> songs = new ArrayList<>();
    ArrayList<String> lyrics = new ArrayList<>();

    VideoAdapter adapter;
    /**
     * Replaced by each successful load; the item click handler looks up the tapped song here by
     * position.
     */
    private ArrayList<Video> videos;
    private double startTime = 0;
    private double finalTime = 0;

    boolean isCompleted=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xml must run before click, the Ui sizing calls and the TextWatcher, because they all use
        // the view fields that xml assigns.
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
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // adapter stays null until the server list has been parsed, so text typed before
                // then filters nothing and is not reapplied when the adapter is created.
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
                // Debounce: a tap less than 500 ms after the last accepted one is dropped. For
                // example, a tap at 1000 ms and another at 1300 ms differ by 300, so the second
                // one returns here.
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
        // A LinearLayoutManager with no orientation argument lays the song rows out in a single
        // vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvSongs.setLayoutManager(layoutManager);
        tv_error = findViewById(R.id.tv_error);
    }


    /**
     * Sent as the "password" form field in every song-list request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";


    private void initData() {
        // The dialog is created on every path but shown only when the network is up; onPostExecute
        // or the token failure listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        if (Utils.isNetworkAvailable(mContext)) {
            tv_error.setVisibility(View.GONE);
            progressDialog.show();
            // Initialize Firebase
            FirebaseApp.initializeApp(this);
            // Fetching the token is asynchronous, so the song request starts only in the success
            // callback, with the token passed to the task as params[0].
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
            // With no network, no request is made and only the error label is left on screen.
            tv_error.setVisibility(View.VISIBLE);
            error("No Internet Connection. Please try again..");
        }
    }

    private void error(String msg) {
        tv_error.setVisibility(View.VISIBLE);
    }





    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so all view
     * changes stay in onPostExecute.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // A null or empty token skips the request and returns null, which onPostExecute
            // handles as a network error.
            if (params[0] != null && !params[0].toString().equalsIgnoreCase("")) {
                String videoStatus = "";
                OkHttpClient client = new OkHttpClient();
                // The request is a form-encoded POST carrying three fields: the package name from
                // Utils.VIDEO_DIRECTORY_NAME, the instance ID token, and pass.
                FormBody formBody = new FormBody.Builder()
                        .add("package", Utils.VIDEO_DIRECTORY_NAME)
                        .add("token", params[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url(Utils.song_url)
                        .post(formBody)
                        .build();
                try {
                    // execute blocks until the reply arrives, which is acceptable here because
                    // this runs off the main thread.
                    Response response = client.newCall(request).execute();
                    // A non-2xx status is turned into an IOException so it takes the same
                    // null-returning path as a transport failure.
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
            // The dialog is dismissed before branching so it closes on both success and failure.
            progressDialog.dismiss();
            if (result != null) {
                Log.d("RESPONE_RESPONE", result);
                videos = getVideoList(result);

                tv_error.setVisibility(View.GONE);
                rvSongs.setVisibility(View.VISIBLE);

                adapter = new VideoAdapter(mContext, videos, new RVClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Every tap downloads to the same temp.mp3 in the hidden output directory,
                        // so each new download targets the file the previous one used.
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

        /**
         * Expects an object with "data", which holds a "posts" array, with each post carrying
         * "file_name".
         */
        private ArrayList<Video> getVideoList(String downloadedObj) {
            ArrayList<Video> catData = new ArrayList<>();
            try {
                JSONObject data = new JSONObject(downloadedObj).getJSONObject("data");
                if (data != null) {
                    catData.clear();
                    JSONArray postsArray = data.getJSONArray("posts");
                    for (int i = 0; i < postsArray.length(); i++) {
                        JSONObject videoObj = postsArray.getJSONObject(i);

                        String videoURL = videoObj.getString("file_name");
                        String title = videoURL.substring(videoURL.lastIndexOf("/") + 1, videoURL.lastIndexOf("."));
                        // The song's URL is stored as the Video path, which the click handler
                        // later passes to download.
                        catData.add(new Video(title, videoURL, "", true));
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                error("Network Error");
            }
            // If a JSONException occurs partway through, the posts parsed before it stay in the
            // returned list.
            return catData;
        }
    }
}
