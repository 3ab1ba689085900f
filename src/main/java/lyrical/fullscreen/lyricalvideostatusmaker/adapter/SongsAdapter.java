/*
 * Shows one row per song, with text previewing the first lines of that song's lyrics asset. The
 * row count comes from songList, while lyrics come from lyricsList at the same index. The two
 * lists must line up, and lyricsList must be at least as long as songList. Tapping a row sends its
 * position to RVClickListener1.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.AssetsHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.CategoryHolder> {
    ArrayList<String> songList = new ArrayList<>();
    /**
     * Lyrics asset names, read by position in parallel with songList.
     */
    ArrayList<String> lyricsList = new ArrayList<>();
    Context mContext;
    int width;
    public RVClickListener1 clickListener;

    public SongsAdapter(Context context, ArrayList<String> songList, ArrayList<String> lyricsList, RVClickListener1 clickListener) {
        mContext = context;
        this.songList = songList;
        this.lyricsList = lyricsList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so all rows share one recycle pool.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_songs, parent, false);

        final CategoryHolder holder = new CategoryHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is rebound to different
                // rows.
                clickListener.onItemClick(holder.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SongsAdapter.CategoryHolder holder, final int position) {
        // Preview shows up to the first three lyric lines
        ArrayList<String> arrayLyrics = AssetsHelper.getTextArraylist(mContext,lyricsList.get(position));
        // The lyrics asset is read on the main thread on every bind. If the returned list is
        // empty, get(0) throws.
        String text = arrayLyrics.get(0);
        // For lines [A, B, C, D] the text is A, B and C on separate lines. For [A] it is just A.
        if (arrayLyrics.size()>1){
            text = text + "\n" + arrayLyrics.get(1);
        }
        if (arrayLyrics.size()>2){
            text = text + "\n" + arrayLyrics.get(2);
        }
        holder.tvLyrics.setText(text);
        // Sizes are reapplied on every bind because recycled holders move between rows.
        Ui.setHeightWidth(mContext, holder.linearMain, 990, 175);
        Ui.setHeightWidth(mContext, holder.ivThumb, 62, 62);

    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Holds the row's container, icon and text views so they are looked up once per holder.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView tvLyrics;
        private ImageView ivThumb;
        private LinearLayout linearMain;

        public CategoryHolder(View itemView) {
            super(itemView);
            linearMain = itemView.findViewById(R.id.linear_main);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvLyrics = itemView.findViewById(R.id.tv_lyrics);
        }
    }
}
