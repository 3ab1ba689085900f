/*
 * Lists font file names from the app's assets. Each row shows a fixed caption drawn in that font,
 * with row and icon sizes applied through Ui.setHeightWidth on every bind. Tapping a row sends its
 * position to RVClickListener1.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.CategoryHolder> {
    /**
     * The empty default is replaced by the constructor argument, so the adapter holds the caller's
     * own list.
     */
    ArrayList<String> fontList = new ArrayList<>();
    Context mContext;
    int width;
    public RVClickListener1 clickListener;

    public FontsAdapter(Context context, ArrayList<String> fontList, RVClickListener1 clickListener) {
        mContext = context;
        this.fontList = fontList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so holders are recycled across all rows.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_fonts, parent, false);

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
    public void onBindViewHolder(@NonNull FontsAdapter.CategoryHolder holder, final int position) {
        String text = fontList.get(position);
        holder.tvLyrics.setText("Select Font Style");
        // The font is loaded again on each bind from fonts/ plus the entry, so entries must be
        // file names relative to that assets folder.
        holder.tvLyrics.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontList.get(position)));
        // Sizes are reapplied on every bind because recycled holders move between rows.
        Ui.setHeightWidth(mContext, holder.linearMain, 990, 175);
        Ui.setHeightWidth(mContext, holder.ivThumb, 62, 62);
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    /**
     * Holds the row's container, icon and caption views so they are looked up once per holder.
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
