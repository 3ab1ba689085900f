/*
 * Binds a list of Video items to thumbnail cards and loads each item's path with Glide. One
 * position is tracked as selected, and for that row a sibling image under a press folder is loaded
 * in place of the normal image. Taps send the row position to the RVClickListener. setSelected
 * moves the highlight and rebinds every row.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class CategotyAdapter extends RecyclerView.Adapter<CategotyAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Video> videoList;
    private RVClickListener clickListener;
    /**
     * Position drawn with the pressed image. It starts at 0, so the first item shows pressed
     * before setSelected is ever called.
     */
    private int selected = 0;

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Size scales with screen width against a 1080-pixel reference, and integer division
            // truncates. On a 720-pixel-wide screen the box is 720*155/1080 = 103 by 720*135/1080
            // = 90 pixels.
            int thumbWidth = (displayMetrics.widthPixels * 155) / 1080;
            int thumbHeight = (displayMetrics.widthPixels * 135) / 1080;

            // Sizes and margins are set once, when the holder is built, not on each bind.
            thumbnail.getLayoutParams().width = thumbWidth;
            thumbnail.getLayoutParams().height = thumbHeight;
            Ui.setMargins(mContext, thumbnail, 30, 0, 30, 0);
        }
    }

    public CategotyAdapter(Context mContext, ArrayList<Video> videoList, RVClickListener listener) {
        this.mContext = mContext;
        this.videoList = videoList;
        this.clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_category, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the holder is
                // created.
                clickListener.onItemClick(myViewHolder.getPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Video video = videoList.get(position);
        String path = video.getPath();

        if (position == selected) {
            // The selected item shows the "pressed" variant stored in a /press/ subfolder
            String pressedPath = path.substring(0, path.lastIndexOf('/'));
            // For a/b/img.png this gives a/b and img.png, which become a/b/press/img.png. The path
            // must contain a slash, or substring(0, -1) throws.
            String name = path.substring(path.lastIndexOf('/') + 1);
            pressedPath = TextUtils.concat(pressedPath, "/press/", name).toString();
            Glide.with(mContext).load(pressedPath).into(holder.thumbnail);
            Log.e("PATHHHH", pressedPath);
        } else
            Glide.with(mContext).load(path).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Rebinding all rows lets the old selection go back to its normal image and the new one
        // load its pressed image.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }
}
