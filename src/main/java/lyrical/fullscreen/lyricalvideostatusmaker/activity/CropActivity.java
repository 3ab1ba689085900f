/*
 * Lets the user crop the image file named by the "path" extra and returns the result to the
 * caller. The crop view starts in 9:16 mode. The two toggle buttons switch between free and 9:16
 * mode and swap their icons so the active mode shows its disabled image. Done crops the source and
 * saves it as a JPEG named after the "position" extra, then returns that saved path and the
 * position with RESULT_OK. Skip returns the original path and position unchanged. Back calls
 * onBackPressed without setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.adapter.SongsAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AppHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class CropActivity extends Activity {
    private ImageView ivBack, ivFreeCrop, ivPortCrop, ivLine, ivSkip;
    private TextView tvTitle;
    private RelativeLayout relativeTop;
    Context mContext;
    ArrayList<String> songs = new ArrayList<>();
    ArrayList<String> lyrics = new ArrayList<>();
    private String path;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private FrameLayout frameBack, frameDone, frameSkip;
    private LinearLayout llbottom;
    SongsAdapter adapter;

    private ImageView ivDone;
    private CropImageView mCropView;
    /**
     * Caller-supplied slot index that is used in the output file name, so a repeated position
     * overwrites the earlier crop for that slot.
     */
    private int position = 0;
    /**
     * Shared debounce timestamp for the back, skip and done buttons.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onDestroy() {
        // Both ads are created only in their init methods, so either may be null here.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates the interstitial and starts loading it; loading alone does not display it.
     */
    private void initFulScreenAd() {
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();
    }

    /**
     * Adds a 50dp banner to banner_container and starts loading it.
     */
    private void initFBBanner() {

        adView = new AdView(this,
                getString(R.string.facebook_banner_id),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        mContext = this;

        // xml must run first, because click and the sizing calls below use the view fields it
        // assigns.
        xml();
        click();
        // A missing "path" extra leaves path null, and new File(null) then throws
        // NullPointerException when the image loads.
        path = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position", 0);

        // Design-pixel heights, widths and sizes for the bars, frames and icons, handed to the Ui
        // helper.
        Ui.setHeight(mContext, relativeTop, 145);
        Ui.setHeight(mContext, llbottom, 155);

        Ui.setWidth(mContext, findViewById(R.id.ll1), 538);
        Ui.setWidth(mContext, findViewById(R.id.ll2), 538);

        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, frameDone, 145, 145);
        Ui.setHeightWidth(mContext, frameSkip, 145, 145);

        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setHeightWidth(mContext, ivDone, 75, 55);
        Ui.setHeightWidth(mContext, ivSkip, 61, 73);

        Ui.setHeightWidth(mContext, ivFreeCrop, 361, 73);
        Ui.setHeightWidth(mContext, ivPortCrop, 361, 73);
        Ui.setHeightWidth(mContext, ivLine, 3, 92);

        mCropView = findViewById(R.id.cropImageView);
        // Starts in the same portrait 9:16 mode that the portrait button selects.
        mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        mCropView.setHandleSizeInDp(7);
        // Loads the file into the crop view asynchronously; the success and error callbacks take
        // no action.
        mCropView.load(Uri.fromFile(new File(path)))
                .execute(new LoadCallback() {
                    @Override
                    public void onSuccess() {
                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                });

        // Free mode gives the free button its disabled image and restores the portrait button's
        // normal image, marking free as current.
        ivFreeCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                ivFreeCrop.setImageResource(R.drawable.free_crop_disable);
                ivPortCrop.setImageResource(R.drawable.portrait_crop);
            }
        });
        ivPortCrop.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                ivFreeCrop.setImageResource(R.drawable.free_crop);
                ivPortCrop.setImageResource(R.drawable.portrait_crop_disable);
            }
        });
    }


    private void click() {
        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 500 ms of the last accepted tap on any of the three buttons is
                // ignored; taps at 1000, 1300 and 1600 ms accept the first and third.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        frameSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                // Skip sends back the incoming path and position untouched, so the caller uses the
                // uncropped file.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("path", getIntent().getStringExtra("path"));
                resultIntent.putExtra("position", getIntent().getIntExtra("position", 0));
                setResult(RESULT_OK, resultIntent);
                finish();

            }
        });
        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                // The output file is savepath/imagecrop<position>.jpg, for example imagecrop2.jpg
                // for position 2.
                final String savepath = AppHelper.getHideOutputPath2(mContext);
                final String name = "imagecrop" + position + ".jpg";
                // Crop and save are two chained asynchronous steps: the crop callback receives the
                // bitmap, the save writes it, and only a successful save finishes the activity. An
                // error in either step leaves the activity open with no result set.
                mCropView.crop(Uri.fromFile(new File(path)))
                        .execute(new CropCallback() {

                            @Override
                            public void onSuccess(Bitmap cropped) {
                                try {
                                    mCropView.save(cropped)
                                            .compressFormat(Bitmap.CompressFormat.JPEG)
                                            .execute(Uri.fromFile(new File(savepath + "/" + name)),
                                                    new SaveCallback() {

                                                        @Override
                                                        public void onSuccess(Uri outputUri) {
                                                            Intent resultIntent = new Intent();
                                                            // Returns the saved file's path taken from the
                                                            // output URI, together with the original position so
                                                            // the caller can put it back into the same slot.
                                                            resultIntent.putExtra("path", outputUri.getPath());
                                                            resultIntent.putExtra("position", getIntent().getIntExtra("position", 0));
                                                            setResult(RESULT_OK, resultIntent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                        }
                                                    });
                                } catch (Exception e) {
                                    // Catches only exceptions thrown while starting the save;
                                    // errors reported through the callbacks do not reach this
                                    // toast.
                                    Toast.makeText(mContext, "Please retry.", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });

            }
        });
    }

    /**
     * Binds the view fields and must be called after setContentView.
     */
    private void xml() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivFreeCrop = (ImageView) findViewById(R.id.btn_free);
        ivPortCrop = (ImageView) findViewById(R.id.btn_Portrait);
        ivLine = (ImageView) findViewById(R.id.line);
        llbottom = (LinearLayout) findViewById(R.id.llBottom);
        ivSkip = (ImageView) findViewById(R.id.iv_skip);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        relativeTop = (RelativeLayout) findViewById(R.id.relative_top);

        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        frameSkip = (FrameLayout) findViewById(R.id.frame_skip);

        ivDone = (ImageView) findViewById(R.id.iv_done);
        frameDone = (FrameLayout) findViewById(R.id.frame_done);
    }
}
