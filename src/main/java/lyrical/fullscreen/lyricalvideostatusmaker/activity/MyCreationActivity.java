/*
 * Lists the videos saved in the app's output folder in a two-column grid under a banner ad, and
 * opens the tapped one full screen. onCreate binds the views, starts a LoadPhotos run and adds the
 * banner. onResume starts another run, so on first launch two runs are queued one after the other.
 * Each run builds a list from disk on a background thread, writes it into the shared videos field
 * and rebuilds the adapter on the main thread. It rebuilds only when that field was empty, the
 * count changed or a listed file is gone.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.VideoAdapter1;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVGridSpacing;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class MyCreationActivity extends Activity {

    private Context mContext;
    private RecyclerView recyclerView;
    private VideoAdapter1 adapter;
    /**
     * Shared between the background and main threads of the load tasks. It is replaced, never
     * cleared; each adapter's clicks read the list that adapter was built from.
     */
    private ArrayList<Video> videos = new ArrayList<>();
    private TextView tvError;
    private ProgressBar progressBar;
    private AdView adView;
    private RelativeLayout relativeTop;
    private TextView tvTitle;
    private FrameLayout frameBack;
    private ImageView ivBack;

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void initFBBanner() {
        // Creates a 50dp-high Audience Network banner whose placement id comes from a string
        // resource. Nothing shows until loadAd runs after the view is attached.
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        mContext = MyCreationActivity.this;
        // initViews must run before initData, because the task's onPreExecute touches progressBar
        // on the main thread straight away.
        initViews();
        initData();

        initFBBanner();

        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Sizes the top bar, the back button and its icon through Ui. The numbers are design units
        // passed to that helper, not raw pixels set here.
        Ui.setHeight(mContext,relativeTop,145);
        Ui.setHeightWidth(mContext,frameBack,145,145);
        Ui.setHeightWidth(mContext,ivBack,45,80);
    }

    private void initViews() {

        relativeTop = findViewById(R.id.relative_top);
        frameBack = findViewById(R.id.frame_back);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tvError = (TextView) findViewById(R.id.tv_error);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The span count of 2 given to the spacing decoration must match the GridLayoutManager's 2
        // columns, or the gaps are laid out for the wrong column count.
        recyclerView.addItemDecoration(new RVGridSpacing(2, 15, true));

    }

    private void initData() {
        new LoadPhotos().execute();
    }

    /**
     * Runs on the background thread inside doInBackground. It maps each string from
     * FileHelper.loadFiles, used as a file path, to a Video object.
     */
    private ArrayList<Video> getVideoList() {

        ArrayList<Video> list = new ArrayList<>();
        String outputPath = AppHelper.getOutputPath(mContext);
        ArrayList<String> allFiles = new ArrayList<>();
        allFiles = FileHelper.loadFiles(outputPath);

        for (int i = 0; i < allFiles.size(); i++) {

            String path = allFiles.get(i);

            // Keeps everything before the last dot, so "/out/a.b.mp4" gives "/out/a.b". Each
            // string must contain a dot, because lastIndexOf returns -1 otherwise and substring
            // throws.
            String name = path.substring(0, path.lastIndexOf("."));
            // The size is the byte count as a decimal string, for example "1048576". File.length
            // gives 0 for a path that no longer exists.
            Video video = new Video(name, path, "" + new File(path).length(), false);
            list.add(video);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so videos added or deleted
        // elsewhere show up.
        initData();
    }

    /**
     * Reload task that leaves the grid untouched when nothing appears to have changed.
     * doInBackground returns true only when the shared list was replaced.
     */
    private class LoadPhotos extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            String pathFolder = AppHelper.getOutputPath(mContext);
            ArrayList<Video> list = getVideoList();

            // Only rebuild the grid when the number of videos changed or a listed file is gone.
            if (videos.isEmpty()) {
                videos = list;
                return true;
            } else {
                if (videos.size() == list.size()) {
                    for (Video video : videos) {
                        if (!new File(video.getPath()).exists()) {
                            videos = list;
                            return true;
                        }
                    }
                    return false;
                } else {
                    videos = list;
                    return true;
                }
            }
        }


        @Override
        protected void onPostExecute(Boolean changeData) {
            super.onPostExecute(changeData);

            if (changeData) {
                if (videos.size() > 0) {
                    // latest...
                    Collections.reverse(videos);
                    progressBar.setVisibility(View.GONE);
                    if (!videos.isEmpty()) {
                        tvError.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        final ArrayList<Video> shown = videos;
                        adapter = new VideoAdapter1(mContext, shown, new RVClickListener1() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(mContext, VideoViewFullscreenActivity.class);
                                // The position is an index into the list the adapter was built
                                // from, which a later reload does not change.
                                intent.putExtra("path", shown.get(position).getPath());
                                intent.putExtra("from", "creation");
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {

                    tvError.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
            // Runs on every outcome, including the false case where only the spinner needs hiding.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reload task with no change check: it always replaces the shared list and rebuilds the
     * adapter. It also skips the reversal, so files keep the order loadFiles gives.
     */
    private class LoadVideoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            videos = getVideoList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            if (!videos.isEmpty()) {
                tvError.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                final ArrayList<Video> shown = videos;
                adapter = new VideoAdapter1(mContext, shown, new RVClickListener1() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, VideoViewFullscreenActivity.class);
                        intent.putExtra("path", shown.get(position).getPath());
                        intent.putExtra("from", "creation");
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                tvError.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

}
