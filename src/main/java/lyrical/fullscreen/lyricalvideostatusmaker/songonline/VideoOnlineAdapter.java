/*
 * Lists songs as rows showing only their titles and offers a case-insensitive title search through
 * Filterable. It keeps the full list and the currently shown list. Both start as the same list
 * object, and each filter run replaces only the shown one. Row clicks are mapped back to an index
 * in the full list, so the listener gets positions that do not depend on the current search.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.songonline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class VideoOnlineAdapter extends RecyclerView.Adapter<VideoOnlineAdapter.MyViewHolder> implements Filterable{
    private Context mContext;
    private ArrayList<Video> videoList, videoFilterList;
    private RVClickListener clickListener;

    /**
     * The shown list starts as the same reference as the full list, not a copy, until the first
     * filter result replaces it.
     */
    public VideoOnlineAdapter(Context mContext, ArrayList<Video> videoList, RVClickListener clickListener){

        this.mContext=mContext;
        this.videoList=videoList;
        this.videoFilterList = videoList;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_songs, parent, false);

        final MyViewHolder myViewHolder = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts a shown-row position into a full-list index. Example: with a full list
                // of [A, B, C] and a search showing [C], tapping row 0 reports 2. indexOf compares
                // with equals, so with duplicate items the first match is reported.
                clickListener.onItemClick(videoList.indexOf(videoFilterList.get(myViewHolder.getPosition())));
            }
        });
        return myViewHolder;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // An empty query restores the full list object itself. Otherwise titles are kept
                // whose lowercase form contains the lowercase query as a substring.
                String charString = charSequence.toString();
                // This runs on a background thread; publishResults swaps the shown list on the UI
                // thread.
                ArrayList<Video> shown;
                if (charString.isEmpty()) {
                    shown = videoList;
                } else {
                    ArrayList<Video> filteredList = new ArrayList<>();
                    for (Video video : videoList) {

                        if (video.getTitle().toLowerCase().contains(charString.toLowerCase())){
                            filteredList.add(video);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list on the UI thread and redraws every row, since individual
                // changes are not tracked.
                videoFilterList = (ArrayList<Video>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Only the title reaches the row's text; the row and thumbnail sizes are set again on each
        // bind.
        String path = videoFilterList.get(position).getPath();
        String title = videoFilterList.get(position).getTitle();
        videoFilterList.get(position).getSize();
        boolean isOnline=videoFilterList.get(position).isOnline();
        holder.tvLyrics.setText(title);

        Ui.setHeightWidth(mContext,holder.linearMain,990,175);
        Ui.setHeightWidth(mContext,holder.ivThumb,62,62);

    }

    @Override
    public int getItemCount(){
        // Counts the shown list, so the count drops while a search is active.
        return videoFilterList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivThumb;
        private TextView tvLyrics;
        private LinearLayout linearMain;

        MyViewHolder(View view){
            super(view);

            linearMain=(LinearLayout)view.findViewById(R.id.linear_main);
            ivThumb=(ImageView) view.findViewById(R.id.iv_thumb);
            tvLyrics=(TextView) view.findViewById(R.id.tv_lyrics);
        }
    }

    @Override
    public long getItemId(int position){
        // The id is the row position, so ids change whenever filtering moves a row.
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Returning the position makes each position its own view type. A held view is therefore
        // reused only for the same position, never for another row.
        return position;
    }
}
