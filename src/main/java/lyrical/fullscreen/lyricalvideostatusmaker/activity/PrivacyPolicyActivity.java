/*
 * Shows the privacy policy bundled as an HTML asset in a full-screen WebView, with a spinner until
 * the page has finished loading. onCreate hides the status bar, inflates the layout and turns on
 * hardware acceleration for the window. ui then sizes the top bar and configures the WebView, and
 * init loads the asset. ui must run first, because init uses the webview and progress_bar fields
 * it sets.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class PrivacyPolicyActivity extends Activity {

    private WebView webview;
    private ProgressBar progress_bar;
    private static final String PRIVACY_FILE_NAME = "privacy_policy.html";

    private Context mContext;
    private RelativeLayout relative_top_panel;
    private FrameLayout frame_back;
    private ImageView iv_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the first layout pass is already done without the status
        // bar.
        DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mContext = PrivacyPolicyActivity.this;
        ui();
        init();
    }

    @SuppressLint("NewApi")
    private void ui(){
        relative_top_panel=findViewById(R.id.topPanel);
        frame_back=findViewById(R.id.frame_back);
        iv_back=findViewById(R.id.iv_back);

        Ui.setHeight(mContext,relative_top_panel,145);
        Ui.setHeightWidth(mContext,frame_back,145,145);
        Ui.setHeightWidth(mContext,iv_back,45,80);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        webview = (WebView) findViewById(R.id.wv_privacy_policy);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE makes the WebView read the asset afresh on each load instead of using a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setScrollbarFadingEnabled(true);
        // API 19 and up draw the WebView on a hardware layer, matching the window flag set in
        // onCreate. Older versions fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void init() {
        // loadUrl returns before the page loads, so the client set just below is already in place
        // when onPageFinished fires.
        webview.loadUrl("file:///android_asset/" + PRIVACY_FILE_NAME);
        webview.requestFocus();
        progress_bar.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Hides the spinner shown just after loadUrl. The page can finish more than
                    // once, for example after a redirect, and hiding it again is harmless.
                    progress_bar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Its public (View) signature is the form a layout's android:onClick attribute needs, and it
     * simply closes this screen.
     */
    public void onBack(View v) {
        onBackPressed();
    }

}
