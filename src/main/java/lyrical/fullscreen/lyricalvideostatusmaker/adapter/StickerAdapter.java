/*
 * Shows sticker tiles whose bitmaps are decoded in the background. Each bind starts an AsyncTask
 * that calls AssetsHelper.getBitmap on the path, then sets the bitmap into the tile's image view.
 * Each bind also sizes the square container through Ui.setHeightWidth and applies a margin of 10
 * dp converted to pixels. Taps send the position to RVClickListener1. The context is kept in a
 * static field shared with the static task, so constructing another adapter replaces it for every
 * instance.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.SquareLayout;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    /**
     * Static so the static LoadImageTask can read it. Each new adapter overwrites it for all
     * instances.
     */
    private static Context mContext;
    private ArrayList<String> smokeList;
    private RVClickListener1 clickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public SquareLayout linear_main;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_smoke);
            linear_main = view.findViewById(R.id.linear_main);
        }
    }

    public StickerAdapter(Context context, ArrayList<String> smokeList, RVClickListener1 listener) {
        mContext = context;
        this.smokeList = smokeList;
        this.clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_sticker, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the holder is
                // created.
                clickListener.onItemClick(viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String sticker = smokeList.get(position);
        // One decode task starts per bind. Its callback runs on the main thread, so it may set the
        // ImageView directly.
        LoadImageTask task = new LoadImageTask(sticker, new LoadImageTask.onComplete() {
            @Override
            public void completed(Bitmap bitmap) {
                holder.thumbnail.setImageBitmap(bitmap);
            }
        });
        task.execute();
        // Converts 10 dp to pixels for the current screen density before it is passed on as a
        // margin.
        int margin = DisplayHelper.dpToPx(mContext, 10);
        Ui.setHeightWidth(mContext, holder.linear_main, 115, 115);
        Ui.setMarginLeft(mContext, holder.linear_main, margin);
    }

    @Override
    public int getItemCount() {
        return smokeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for its own position.
        return position;
    }

    /**
     * Being static, it holds no reference to the adapter and reaches the context through the
     * static field.
     */
    private static class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;
        private onComplete complete;

        public LoadImageTask(String path, onComplete complete) {
            this.path = path;
            this.complete = complete;

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on a worker thread. The result is passed to onPostExecute on the main thread.
            return AssetsHelper.getBitmap(mContext, path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Hands the bitmap to the callback supplied at construction.
            complete.completed(bitmap);
        }

        /**
         * Receives the decoded bitmap on the main thread.
         */
        public interface onComplete {
            void completed(Bitmap bitmap);
        }

    }
}
