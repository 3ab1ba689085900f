/*
 * Shows one song category as a list fetched from a server. onCreateView checks the network and
 * gets a Firebase instance-ID token for loadSongs, which posts the request on an OkHttp thread.
 * Every outcome ends in showSongs. showSongs moves to the UI thread and parses the posts into
 * Video items for the adapter, or shows the error text.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.songonline;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.SongDownloadActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category's page in OnlineSongSelectionActivity's pager. It asks the server for the songs in
 * the category's folder (package = VIDEO_DIRECTORY_NAME/<category title>), lists them by title,
 * and a tap hands the song to the activity, which downloads it with its lyrics, plays it in the
 * confirm dialog and returns it as MoreSongSelectionActivity2 does.
 */
public class SongsFragment extends Fragment {
    private RecyclerView rvSongs;
    private TextView tv_error;
    private ArrayList<Video> videos;
    /**
     * Holds the time of the last accepted tap in elapsedRealtime milliseconds; the starting 0 lets
     * the first tap through.
     */
    private long mLastClickTime = 0;

    /**
     * Arguments survive recreation of the fragment; the category title becomes part of the server
     * folder name.
     */
    public static SongsFragment newInstance(int index, String categoryTitle) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("category", categoryTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        rvSongs = view.findViewById(R.id.rv_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_error = view.findViewById(R.id.tv_error);
        if (Utils.isNetworkAvailable(getActivity())) {
            // Firebase is initialised before FirebaseInstanceId is used. The token arrives
            // asynchronously, and its listeners run later.
            FirebaseApp.initializeApp(getActivity());
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            loadSongs(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed token lookup ends in the same error text as a failed request.
                    showSongs(null);
                }
            });
        } else {
            // Offline, nothing is requested and the list stays empty.
            tv_error.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** POSTs the category's folder, token and password; the answer is shown on the UI thread. */
    private void loadSongs(String token) {
        FormBody formBody = new FormBody.Builder()
                .add("package", Utils.VIDEO_DIRECTORY_NAME + "/" + getArguments().getString("category"))
                .add("token", token)
                .add("password", "YOUR_SERVER_PASSWORD")
                .build();
        Request request = new Request.Builder().url(Utils.song_url).post(formBody).build();
        // enqueue runs the call on OkHttp's own thread, so both callbacks hand off to showSongs,
        // which switches to the UI thread before touching views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showSongs(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are read, and the body is read here, off the main thread;
                // anything else counts as a failure.
                showSongs(response.isSuccessful() ? response.body().string() : null);
            }
        });
    }

    private void showSongs(final String json) {
        final Activity activity = getActivity();
        // The fragment may have been detached while the request ran; with no activity there is
        // nothing to update.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the fragment can detach between posting
                // the runnable and running it.
                if (json == null || !isAdded()) {
                    tv_error.setVisibility(View.VISIBLE);
                    return;
                }
                videos = new ArrayList<>();
                try {
                    // Expects data.posts to be an array of objects, each with a file_name string;
                    // a missing key or a wrong type ends in the catch.
                    JSONArray postsArray = new JSONObject(json).getJSONObject("data").getJSONArray("posts");
                    for (int i = 0; i < postsArray.length(); i++) {
                        // For example, a file_name of songs/love/My Song.mp3 becomes the title My
                        // Song, and the full value is kept as the path.
                        String url = postsArray.getJSONObject(i).getString("file_name");
                        // The title is the file name without its folder and extension.
                        videos.add(new Video(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")), url, "", true));
                    }
                } catch (JSONException e) {
                    // Items parsed before the error stay in the list and are still shown, along
                    // with the error text.
                    tv_error.setVisibility(View.VISIBLE);
                }
                rvSongs.setAdapter(new VideoOnlineAdapter(activity, videos, new RVClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // Taps within 500 ms of the last accepted one are dropped: after a tap at
                        // 10,000 ms, one at 10,300 is ignored and one at 10,600 goes through.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Every song is saved under the same name, temp.mp3, in the hidden output
                        // folder; the tapped position is passed along with the URL.
                        String saveFileName = AppHelper.getHideOutputPath2(activity) + File.separator + "temp.mp3";
                        ((SongDownloadActivity) activity).download(saveFileName, videos.get(pos).getPath(), pos);
                    }
                }));
            }
        });
    }
}
