/*
 * Shows image tiles whose bitmaps are decoded in the background. Each bind starts its own
 * AsyncTask that calls AssetsHelper.getBitmap and sets the result into the tile. Each bind also
 * sizes the card from the screen width and height against a 1080 by 1920 reference and adds a 10
 * dp right margin. Taps send the position to RVClickListener1. The context lives in a static field
 * so the static task can reach it, which means every task uses the context of the most recently
 * constructed adapter.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class SprayAdapter extends RecyclerView.Adapter<SprayAdapter.MyViewHolder> {

    /**
     * Static so the static LoadImageTask can read it. Each new adapter overwrites it for all
     * instances.
     */
    private static Context mContext;
    private RVClickListener1 clickListener;
    private ArrayList<String> bgs;

    public SprayAdapter(Context context, ArrayList<String> bgs, boolean isSpray, RVClickListener1 listener) {
        mContext = context;
        this.bgs = bgs;
        this.clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_spray, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String sticker = bgs.get(position);
        // One decode task starts per bind. Its callback runs on the main thread, so it may set the
        // ImageView directly.
        LoadImageTask task = new LoadImageTask(sticker, new LoadImageTask.onComplete() {
            @Override
            public void completed(Bitmap bitmap) {
                holder.thumbnail.setImageBitmap(bitmap);
            }
        });
        task.execute();
        // On a 1080 by 1920 screen the card is 115 by 115 pixels. On 720 by 1280 it is
        // 720*115/1080 = 76 by 1280*115/1920 = 76.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels * 115) / 1080;
        int heigh = (mContext.getResources().getDisplayMetrics().heightPixels * 115) / 1920;
        int margin = DisplayHelper.dpToPx(mContext, 10);
        // These params replace the card's own, so they only apply if the card's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, heigh);
        params.setMargins(0, 0, margin, 0);

        holder.card.setLayoutParams(params);
        // The thumbnail is sized separately through Ui.setHeightWidth, independent of the card
        // size computed above.
        Ui.setHeightWidth(mContext, holder.thumbnail, 115, 115);
    }

    @Override
    public int getItemCount() {
        return bgs.size();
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

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CardView card;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_smoke);
            card = view.findViewById(R.id.card);
        }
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
