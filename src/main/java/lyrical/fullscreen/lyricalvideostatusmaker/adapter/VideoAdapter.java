/*
 * Shows a searchable list of videos in which each row displays only the video's title, and reports
 * taps as indexes into the full list rather than the filtered one. The constructor's list stays
 * the source for every search. The filter rebuilds the displayed list from it, and the click
 * handler maps a displayed row back to its place in that source list.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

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

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> implements Filterable {
    /**
     * videoList holds every video, and videoFilterList holds the rows currently shown. Both start
     * as the same list object, and an empty query makes them the same object again.
     */
    private ArrayList<Video> videoList, videoFilterList;
    private RVClickListener clickListener;
    private Context mContext;

    public VideoAdapter(Context context, ArrayList<Video> modelList, RVClickListener clickListener) {
        this.mContext = context;
        this.videoList = modelList;
        this.videoFilterList = modelList;
        this.clickListener = clickListener;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_songs, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the tapped row's position into an index in the full list. For example,
                // if the query matches items 3 and 7 and the second row is tapped, position 1
                // gives item 7 and indexOf returns 7. If the same object appears twice, the first
                // index is reported.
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
                String charString = charSequence.toString();
                // This runs on a background thread, so the shown list is left alone here.
                ArrayList<Video> shown;
                // An empty query restores the full list as it is, without copying it.
                if (charString.isEmpty()) {
                    shown = videoList;
                } else {
                    ArrayList<Video> filteredList = new ArrayList<>();
                    for (Video songModel : videoList) {
                        // Case-insensitive substring match, so the query "LOVE" matches the title
                        // "Endless love".
                        if (songModel.getTitle().toLowerCase().contains(charString.toLowerCase())
                                        ) {

                            filteredList.add(songModel);
                        }
                    }

                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // The filter's background work hands this list to publishResults, which runs on
                // the UI thread and swaps it in before redrawing.
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                videoFilterList = (ArrayList<Video>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(VideoAdapter.MyViewHolder holder, int position) {
        String file_path = videoFilterList.get(position).getPath();
        String title = videoFilterList.get(position).getTitle();
        String duration = videoFilterList.get(position).getSize();
        Boolean online= videoFilterList.get(position).isOnline();


        holder.tvLyrics.setText(title);
        // Applies fixed sizes to the row container and the thumbnail on every bind, so rows that
        // are reused are reset too.
        Ui.setHeightWidth(mContext, holder.linearMain, 990, 175);
        Ui.setHeightWidth(mContext, holder.ivThumb, 62, 62);

    }

    @Override
    public int getItemCount() {
        // Counts the filtered rows, so an adapter position always refers to videoFilterList.
        return videoFilterList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLyrics;
        private ImageView ivThumb;
        private LinearLayout linearMain;

        MyViewHolder(View view) {
            super(view);
            linearMain = (LinearLayout) view.findViewById(R.id.linear_main);
            ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
            tvLyrics = (TextView) view.findViewById(R.id.tv_lyrics);
        }
    }
}
