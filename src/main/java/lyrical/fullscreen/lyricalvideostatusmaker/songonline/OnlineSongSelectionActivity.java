/*
 * Shows online songs as a horizontal strip of category tabs above a ViewPager with one
 * SongsFragment page per Video. On creation it places a banner ad and binds the views. It then
 * either reuses the list already held in Utils.video or fetches a new one. To fetch, initData gets
 * a Firebase instance ID token. LoadVideoTask posts that token with Utils.category and a password
 * to Utils.song_url, parses the JSON reply into Video items, stores them in Utils.video and hands
 * them to loadCategory. Tapping a tab moves the pager to that page, and changing the page
 * highlights and scrolls to the matching tab.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.songonline;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.activity.SongDownloadActivity;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.CategotyAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSongSelectionActivity extends SongDownloadActivity
{
    private Context mContext;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout relativeTop;
    private FrameLayout frameBack;
    private RecyclerView recycler_view;
    private ViewPager viewPager;
    private CategotyAdapter cat_adapter;
    private AdView adView1;
    int last_positon=0;
    private ArrayList<ImageView> imageViewArrayList = new ArrayList<>();

    private ProgressDialog progressDialog;
    /**
     * Sent as the "password" form field with every song-list request made by LoadVideoTask.
     */
    private String pass="YOUR_SERVER_PASSWORD";
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_song_selection);
        try {
            mContext = this;
            initFBBanner();
            xml();
            // Utils.video is a static list shared across activity instances. Once an earlier fetch
            // has filled it, the network call and its progress dialog are skipped, and the pages
            // are built straight from that list.
            if (Utils.video.isEmpty()) {
                initData();
            } else {
                loadCategory(Utils.video);
        }
        // Keeps the tab strip in step with swipes. Tab index and page index are the same number
        // because loadCategory builds both from the same list in the same order.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position)
            {
                setselction(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionPixelOffset) {
            }

        });
        }catch (Exception e){}
    }

    /**
     * Marks the tab at the page's index as selected in the category adapter and scrolls the
     * horizontal strip so that tab comes into view.
     */
    private void setselction(int position)
    {

        cat_adapter.setSelected(position);
        recycler_view.smoothScrollToPosition(position);
        recycler_view.setScrollY(position);
    }

    /**
     * Binds the views and gives the tab RecyclerView a horizontal, non-reversed layout. Ui helpers
     * then apply fixed size numbers to the header, the back button, its icon and the tab row. The
     * back button simply calls onBackPressed.
     */
    private void xml()
    {
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        ivBack= (ImageView)findViewById(R.id.iv_back);
        tvTitle= (TextView)findViewById(R.id.tv_title);

        relativeTop=(RelativeLayout)findViewById(R.id.relative_top);
        frameBack=(FrameLayout)findViewById(R.id.frame_back);

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(mLayoutManager);

        // Keeps up to three pages on each side of the current one alive, so swiping between nearby
        // categories does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);

        Ui.setHeightWidth(mContext, frameBack, 145, 145);

        Ui.setHeight(mContext, findViewById(R.id.topMain), 288);
        Ui.setHeight(mContext, findViewById(R.id.llteb), 143);
        frameBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }
    /**
     * When the device is online, this shows the dialog and initialises Firebase before asking for
     * the instance ID. On success the token goes to LoadVideoTask, whose onPostExecute dismisses
     * the dialog; on failure the dialog is dismissed here. When offline, only a toast is shown and
     * the dialog is never displayed.
     */
    private void initData() {

        progressDialog=new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait...");

        if (AppHelper.isOnline(mContext)) {
            progressDialog.show();
                 FirebaseApp.initializeApp(mContext);
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {

                                    new LoadVideoTask().execute(instanceIdResult.getToken());
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            error("No Internet Connection. Please try again..");
                            progressDialog.dismiss();
                        }
                    });

        } else {
            error("No Internet Connection. Please try again..");
        }
    }
    /**
     * Shows a short toast. Every caller in this class runs on the UI thread, including
     * getVideoList, which is called from onPostExecute.
     */
    private void error(final String txt) {

        Toast.makeText(mContext,txt,Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one SongsFragment per Video, passing its index and title, with page titles "Page 0",
     * "Page 1" and so on. All pages are added before the adapter is set, because getCount reads
     * the list size. The category adapter receives the same list, and a tap on item i selects page
     * i.
     */
    private void loadCategory(ArrayList<Video> data){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int size=data.size();
        for (int i = 0; i <size; i++)
        {
            data.get(i).getPath();
            adapter.addFragment(SongsFragment.newInstance(i, data.get(i).getTitle()),"Page "+i);

        }
        viewPager.setAdapter(adapter);
        cat_adapter = new CategotyAdapter(mContext, data,new RVClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        recycler_view.setAdapter(cat_adapter);

    }

    /**
     * Destroys the banner before the activity is torn down; adView1 is null only if initFBBanner
     * failed before assigning it.
     */
    @Override
    protected void onDestroy() {

        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }
    /**
     * Creates a 50dp-high banner from the id in the string resources, adds it to banner_container
     * and starts loading it.
     */
    private void initFBBanner() {
        adView1 = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView1);
        // Request an ad
        adView1.loadAd();

    }

    /**
     * Holds fragments and titles in two parallel lists, so index i in one matches index i in the
     * other. addFragment is the only way to fill them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int pos) {
            return mFragmentTitleList.get(pos);
        }
    }
    /**
     * Takes the Firebase token as its single parameter. It returns the raw response body, or null
     * on any failure, which onPostExecute turns into a "Network Error" toast.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object... params) {

            // A null or empty token skips the request entirely and takes the same null path as a
            // network failure.
            if ((params[0] == null) || (params[0].toString().equalsIgnoreCase(""))) {
                return null;
            }
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", Utils.category)
                    .add("token",params[0].toString())
                    .add("password",pass)
                    .build();

            Request request = new Request.Builder()
                    .url(Utils.song_url)
                    .post(formBody)
                    .build();

            // The response is closed when this block ends. A non-2xx status is turned into an
            // IOException, so it also returns null.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // Dismissed on both success and failure, because initData showed it before starting
            // this task.
            progressDialog.dismiss();
            if (json != null) {
                Log.d("RESPONE_CATEGORY",json);
                // Caching the parsed list here lets later launches of the activity reuse it
                // through the check in onCreate.
                Utils.video=getVideoList(json);
                loadCategory(Utils.video);

            } else {
                error("Network Error");
            }
        }

        /**
         * Expects {"data":{"posts":[{"file_name":...},...]}} and returns one Video per post, in
         * order. A JSONException shows a toast and returns whatever items were added before the
         * error, which may be none.
         */
        private ArrayList<Video> getVideoList(String jsonData)
        {
            ArrayList<Video> videoArrayList=new ArrayList<>();
            try
            {
                JSONObject json = new JSONObject(jsonData);
                JSONObject wrapper = json.getJSONObject("data");
                if (wrapper != null)
                {
                    videoArrayList.clear();
                    JSONArray postsArray = wrapper.getJSONArray("posts");
                    for(int i = 0; i < postsArray.length(); i++) {
                        JSONObject vObject = postsArray.getJSONObject(i);
                        String file_url_audio = vObject.getString("file_name");
                        // Title is the file name without directory and extension
                        String title = file_url_audio.substring(file_url_audio.lastIndexOf("/") + 1, file_url_audio.lastIndexOf("."));

                        // The full file_name is kept as the path, the third argument is left empty
                        // and the last flag marks the item as online.
                        videoArrayList.add(new Video(title, file_url_audio, "", true));
                    }
                }
                else
                {
                    error("Network Error");
                }
            }
            catch (JSONException e)
            {
                error("Network Error");
            }
            return videoArrayList;
        }

    }
}
