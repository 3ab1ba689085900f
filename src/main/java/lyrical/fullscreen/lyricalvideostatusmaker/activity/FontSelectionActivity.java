/*
 * Lists the entry names in the app's "fonts" asset folder in a vertical RecyclerView and shows a
 * 50dp banner ad. Tapping an entry loads that font into the static Constant.pic_type and finishes
 * with RESULT_OK. The caller therefore reads the choice from that static field, not from an Intent
 * extra. The back button and the item taps share one 500 ms debounce timestamp.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.FontsAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class FontSelectionActivity extends Activity
{
    private AdView adView1;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout relativeTop;
    Context mContext;
    /**
     * Names relative to assets/fonts; adapter positions index directly into this list.
     */
    ArrayList<String> fontFiles = new ArrayList<>();
    private FrameLayout frameBack;
    private RecyclerView rvFonts;
    FontsAdapter adapter;
    private long mLastClickTime = 0;

    @Override
    protected void onDestroy() {
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }

    private void initFBBanner() {

        adView1 = new AdView(this,
                getString(R.string.facebook_banner_id),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView1);
        adView1.loadAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_selection);
        mContext = this;
        initFBBanner();
        xml();
        // click comes after xml because it uses frameBack, which xml assigns.
        click();

        try {
            // If the listing fails, fontFiles stays the empty list and the adapter shows nothing.
            fontFiles = new ArrayList<>(Arrays.asList((getResources().getAssets().list("fonts"))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new FontsAdapter(mContext, fontFiles, new RVClickListener1() {
            @Override
            public void onItemClick(int pos) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                // Builds the asset path as "fonts/" plus the tapped name, for example
                // "fonts/name.ttf". The Typeface is stored in a static field, so it outlives this
                // activity.
                Constant.pic_type = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles.get(pos));
                // No data Intent is attached, so the caller has to read Constant.pic_type.
                setResult(RESULT_OK);
                finish();
            }
        });
        rvFonts.setAdapter(adapter);
        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, ivBack, 45, 80);
    }

    private void click() {
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });

    }

    private void xml() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        rvFonts = findViewById(R.id.rv_songs);
        relativeTop = findViewById(R.id.relative_top);

        frameBack = findViewById(R.id.frame_back);
        // LinearLayoutManager defaults to vertical orientation, so the fonts scroll top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvFonts.setLayoutManager(layoutManager);
    }

}
