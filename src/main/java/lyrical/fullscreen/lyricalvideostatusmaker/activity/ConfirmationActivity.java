/*
 * Shows a full-screen exit prompt where "No" goes back and "Yes" closes every activity of the
 * task. onCreate also loads a rectangle banner ad. When a network is active, it starts
 * GetImagebennerIcon, which fetches a list of promoted entries from the server on a background
 * thread, keeps the entries whose package is not installed, and hands them to a SimpleAdapter for
 * the grid. onResume prunes that same adapter list again, so an app installed while the user was
 * away drops out of the grid when they return. The adapter field links the background result to
 * onResume and stays null until a non-empty list arrives.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.onlineicon.SimpleAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends Activity {

    private ImageView ivBg, ivNo, ivYes, ivText;
    private SimpleAdapter adapter;

    /**
     * Reference screen size that design pixel values are written against; setHeightWidth scales by
     * the real screen size relative to these numbers.
     */
    public static int SCALE_WIDTH = 1080, SCALE_HEIGHT = 1920;

    private Context mContext;

    private GridView gridViewapps;
    private RelativeLayout add_scroll;
    private AdView adView1;

    @Override
    protected void onDestroy() {
        // Releases the banner ad created in onCreate together with the activity.
        adView1.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirmation);
        // Hides the status bar so the prompt covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;

        LinearLayout linearMain = findViewById(R.id.linear_main);
        ImageView ivNo = findViewById(R.id.iv_no);
        ImageView ivYes = findViewById(R.id.iv_yes);
        ((TextView) findViewById(R.id.tv_text)).setText("Are you sure want to EXIT??");

        // A 250dp-high rectangle ad using the ID from string resources; it is added to
        // banner_container and starts loading at once.
        adView1 = new AdView(this, getString(R.string.facebook_bigbanner_id), AdSize.RECTANGLE_HEIGHT_250);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView1);
        adView1.loadAd();

        // Hands the design size 284 by 83 to the Ui helper for both buttons.
        Ui.setHeightWidth(mContext, ivNo, 284, 83);
        Ui.setHeightWidth(mContext, ivYes, 284, 83);

        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the same
                // task, so the app exits instead of only closing the prompt.
                finishAffinity();
            }
        });

        // Starts the network check and the background fetch; without a connection the grid
        // container stays hidden.
        getAppIcons();

    }

    /**
     * Scales design pixels to the screen, with width against 1080 and height against 1920. On a
     * 720x1280 screen, 284x83 becomes 284*720/1080 = 189 by 83*1280/1920 = 55, because integer
     * division truncates. Multiplying before dividing keeps the fraction from being lost early.
     * The view needs existing layout params, or getLayoutParams returns null.
     */
    public static void setHeightWidth(Context mContext, View view, int width,
                                      int height) {

        DisplayMetrics displayMetrics = mContext.getResources()
                .getDisplayMetrics();
        int width1 = (width * displayMetrics.widthPixels) / SCALE_WIDTH;
        int height1 = (height * displayMetrics.heightPixels) / SCALE_HEIGHT;
        view.getLayoutParams().width = width1;
        view.getLayoutParams().height = height1;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Drop advertised apps that have been installed in the meantime
        ArrayList<String> match = new ArrayList<>();
        // adapter stays null until onPostExecute receives a non-empty list, so the first resume
        // and a fetch that found nothing skip the pruning.
        if (adapter != null) {
            try {
                for (int i = 0; i < adapter.packArr.size(); i++) {

                    try {
                        // Each entry is split on "_" and its first part is checked as a package
                        // name; an exception on one entry is swallowed so the remaining entries
                        // are still checked.
                        if (checkPackageExist(adapter.packArr.get(i).split("_")[0])) {
                            match.add(adapter.packArr.get(i));
                        }
                    } catch (Exception e) {
                    }

                }

                // Matches are gathered first and removed afterwards, because removing inside the
                // indexed loop would skip the element that follows each removal.
                adapter.packArr.removeAll(match);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * getPackageInfo throws for a package the package manager does not know, so the catch turns
     * "not installed" into false.
     */
    private boolean checkPackageExist(String pack) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(pack, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void setDynamicWidth(GridView videoListview) {
    }

    // Collects the advertised entries whose package is not installed yet
    private ArrayList<String> getVideoList(String data) {
        // Expects JSON shaped like {"data":{"posts":[...]}}. A missing key or malformed text
        // throws JSONException before any entry is added, so that case returns an empty list.
        ArrayList<String> videoArray = new ArrayList<String>();
        try {

            JSONObject jobj = new JSONObject(data);

            JSONObject jobjData = jobj.getJSONObject("data");
            if (jobjData != null) {
                videoArray.clear();
                JSONArray jsonArray = jobjData.getJSONArray("posts");
                for (int i = 0; i < jsonArray.length(); i++) {

                    try {
                        // Unreadable entries are skipped one at a time, and only entries whose
                        // package is absent are kept.
                        if (!checkPackageExist(jsonArray.getString(i).split("_")[0])) {
                            videoArray.add(jsonArray.getString(i));
                        }
                    } catch (Exception e) {
                    }
                }
            }

        } catch (JSONException e) {
            return videoArray;
        }

        return videoArray;
    }

    /**
     * True only when an active network reports itself connected; it does not show that the server
     * can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager networkinfo = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = networkinfo.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Takes one package name, downloads and filters the server's list on a worker thread, then
     * installs the adapter on the UI thread; appName carries the parameter over to onPostExecute.
     */
    public class GetImagebennerIcon extends AsyncTask<String, Void, ArrayList<String>> {

        private String appName = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        public ArrayList<String> doInBackground(String... params) {

            try {

                // A null or empty package name returns an empty list without sending any request.
                if (params[0] == null || params[0].toString().equalsIgnoreCase("")) {
                    return new ArrayList<String>();
                }
                appName = params[0];

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils.SERVER + "getappads.php?package=" + params[0])
                        .get()
                        .addHeader("Content-Type", "application/json")
                        .addHeader("cache-control", "no-cache")
                        .build();

                // try-with-resources closes the response even when reading or parsing throws.
                try (Response response = client.newCall(request).execute()) {

                    // A non-2xx status becomes an IOException, which is logged before execution
                    // falls through to the empty list at the end.
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                    String respdata = response.body().string();
                    return getVideoList(respdata);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Every path returns a non-null list, which onPostExecute relies on when it calls
                // size().
                return new ArrayList<String>();
            }
            return new ArrayList<String>();
        }

        @Override
        protected void onPostExecute(final ArrayList<String> imageArr) {

            // An empty result leaves the grid with no adapter and the adapter field null.
            if (imageArr.size() > 0) {
                try {

                    // Storing the adapter in the field is what lets onResume prune this list
                    // later.
                    adapter = new SimpleAdapter(ConfirmationActivity.this, imageArr, appName);
                    gridViewapps.setAdapter(adapter);
                    setDynamicWidth(gridViewapps);

                } catch (Exception e) {
                }
            }
        }
    }

    private void getAppIcons() {
        // The container starts hidden and is shown only once a network is found.
        add_scroll = (RelativeLayout) findViewById(R.id.add_scroll1);
        add_scroll.setVisibility(View.GONE);
        gridViewapps = findViewById(R.id.gridViewapps1);

        if (isNetworkAvailable()) {
            add_scroll.setVisibility(View.VISIBLE);
            try {
                new GetImagebennerIcon().execute(getResources().getString(R.string.app_icon_packagename));
            } catch (Exception e) {
            }
        } else {
            add_scroll.setVisibility(View.GONE);
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

}
