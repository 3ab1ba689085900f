/*
 * Shows the paths in Constant.selectedList as a two-column grid that can be reordered by dragging,
 * and copies the arranged order back into the shared lists when Done opens VideoMakerActivity.
 * onCreate clears Constant.bitmapList, loads a banner, then binds and sizes views, builds the grid
 * and wires the buttons. The data list built from selectedList is the one list that the adapter,
 * the touch handlers and the result handler all index into. Tapping an image starts two chained
 * results: request 101 from CropActivity launches EditImageActivity, and request 159 swaps in the
 * edited path at the same position.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnenia.dragrecyclerview.DragRecyclerView;
import cn.galnenia.dragrecyclerview.HoldTouchHelper;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.SampleAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.SampleEntity;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.grid.GridAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Constant;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVGridSpacing;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class ImageArrangeActivity extends FragmentActivity {
    private Context mContext;
    private ImageView ivDone, ivBack;
    private TextView tvTitle;
    private DragRecyclerView dragRecyclerView;
    private GridAdapter adapter;
    private List<SampleEntity> data;
    private RelativeLayout relativeTop;
    private LinearLayout activityMain;

    private FrameLayout frameBack, frameDone;

    private AdView adView;

    /**
     * One debounce timestamp shared by Done, Back and grid taps, so any of them within 500 ms of
     * another is ignored; for example, Done at 1000 ms followed by a tap at 1300 ms gives a gap of
     * 300, which is under 500, so the tap is dropped.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_arrange);
        mContext = this;
        Constant.bitmapList.clear();
        // The banner is set up outside the try block, so it still loads if view setup throws.
        initFBBanner();
        // Exceptions here are swallowed, so if xml() fails, initView() and click() never run and
        // the screen stays unwired.
        try {
            xml();
            initView();
            click();
        }catch (Exception e){
        }
    }

    private void click() {

        frameDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Both shared lists are cleared and refilled from data, so they hold the paths in
                // the order data has at that moment before VideoMakerActivity starts.
                Constant.selectedList.clear();
                Constant.selectedList2.clear();
                for (SampleEntity entity : data) {
                    Constant.selectedList.add(entity.getText());
                    Constant.selectedList2.add(entity.getText());
                }
                Intent intent = new Intent(mContext, VideoMakerActivity.class);
                startActivity(intent);
            }
        });


        frameBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
    }

    private void xml() {
        activityMain = (LinearLayout) findViewById(R.id.activity_main);
        relativeTop = (RelativeLayout) findViewById(R.id.relative_top);
        frameBack = (FrameLayout) findViewById(R.id.frame_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        frameDone = (FrameLayout) findViewById(R.id.frame_done);
        ivDone = (ImageView) findViewById(R.id.iv_done);
        dragRecyclerView = (DragRecyclerView) findViewById(R.id.drv);

        Ui.setHeight(mContext, relativeTop, 145);

        Ui.setHeightWidth(mContext, frameBack, 145, 145);
        Ui.setHeightWidth(mContext, frameDone, 145, 145);

        Ui.setHeightWidth(mContext, ivBack, 45, 80);
        Ui.setHeightWidth(mContext, ivDone, 75, 55);
    }

    private void initView() {
        dragRecyclerView.addItemDecoration(new RVGridSpacing(2, 0, true));
        dragRecyclerView.setHasFixedSize(false);
        dragRecyclerView.showDragAnimation(true);
        // Two columns.
        dragRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        data = initData();
        setAdapter(data);
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void initFBBanner() {
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    private void setAdapter(final List<SampleEntity> data) {
        // A new adapter is built on each call, including after every edit; position is sent to
        // CropActivity so it comes back with the result under request 101.
        adapter = new GridAdapter(mContext, data, new GridAdapter.RVClickListener() {
            @Override
            public void onItemClick(int position) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(mContext, CropActivity.class);
                intent.putExtra("path", data.get(position).getText());
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, 101);
            }
        });

        // Drag mode, the adapter and the long-press handler below are bound together, and all of
        // this is redone each time setAdapter runs.
        dragRecyclerView.dragEnable(true)
                .showDragAnimation(true)
                .setDragAdapter(adapter)
                .bindEvent(onItemTouchEvent);
    }

    /**
     * On long press, the adapter decides whether the item may be dragged. The cast assumes the
     * grid's adapter is a SampleAdapter, and a failure to start the drag is ignored.
     */
    HoldTouchHelper.OnItemTouchEvent onItemTouchEvent = new HoldTouchHelper.OnItemTouchEvent() {
        @Override
        public void onLongPress(RecyclerView rv, RecyclerView.ViewHolder vh, int position) {
            SampleAdapter adapter = (SampleAdapter) rv.getAdapter();
            if (adapter.onItemDrag(position)) {
                try {
                    DragRecyclerView dragRecyclerView = (DragRecyclerView) rv;
                    dragRecyclerView.startDrag(position);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView rv, RecyclerView.ViewHolder vh, int position) {
            String textStr = data.get(position).getText();
        }
    };

    /**
     * Copies Constant.selectedList and wraps each path in an entity that can be both dragged and
     * dropped, keeping the same order; for example, ["a","b"] gives two entities a, b, and an
     * empty list gives an empty grid.
     */
    protected List<SampleEntity> initData() {
        List<SampleEntity> data = new ArrayList<>();
        String[] titles;

        List<String> imageList = new ArrayList<>();
        imageList.addAll(Constant.selectedList);

        titles = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            titles[i] = imageList.get(i);
        }

        for (int i = 0; i < titles.length; i++) {
            SampleEntity entity = new SampleEntity();
            entity.setText(titles[i]);
            entity.setDragEnable(true);
            entity.setDropEnable(true);
            data.add(entity);
        }
        return data;
    }

    // 101: crop finished, continue to editing; 159: editing finished, replace the image
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Intent parameter named data shadows the list field, which is why the list is reached
        // as this.data. A missing position defaults to 0, and the position must be a valid index
        // into this.data.
        if (resultCode == RESULT_OK && requestCode == 159) {
            String updatedPath = data.getStringExtra("path");
            int position = data.getIntExtra("position", 0);
            SampleEntity sampleEntity = this.data.get(position);

            // The flags are read before the old entity is removed, so the replacement keeps them.
            boolean dragEnable = sampleEntity.isDragEnable();
            boolean dropEnable = sampleEntity.isDropEnable();

            SampleEntity entity = new SampleEntity();
            entity.setDragEnable(dragEnable);
            entity.setDropEnable(dropEnable);
            entity.setText(updatedPath);

            // Removing and re-adding at the same index keeps the length and order; for example,
            // editing position 1 of [a,b,c] gives [a,b',c], and the adapter is then rebuilt around
            // it.
            this.data.remove(position);
            this.data.add(position, entity);
            setAdapter(this.data);
        } else if (resultCode == RESULT_OK && requestCode == 101) {
            Intent intent = new Intent(mContext, EditImageActivity.class);
            intent.putExtra("path", data.getStringExtra("path"));
            intent.putExtra("position", data.getIntExtra("position", 0));
            ((Activity) mContext).startActivityForResult(intent, 159);
        }
    }
}
