/*
 * Shows a list of filter previews, one ThumbnailItem image per row, and reports the filter the
 * user taps. Tapping a row passes that item's filter to the listener, stores the tapped position
 * in selectedIndex and rebinds every row. Rebinding marks only the row at selectedIndex as
 * selected.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.Filters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.SquareLayout;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class ThumbnailsAdapter
        extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {

    private List<ThumbnailItem> thumbnailItemList;
    private ThumbnailsAdapterListener listener;
    private Context mContext;
    /**
     * Position of the highlighted row. It starts at 0, so the first thumbnail shows as chosen
     * before any tap, and only the click handler changes it.
     */
    private int selectedIndex = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        SquareLayout linear_main;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            linear_main = (SquareLayout) view.findViewById(R.id.linear_main);

        }
    }


    /**
     * The listener is called on every tap without a null check, so it must be non-null.
     */
    public ThumbnailsAdapter(Context mContext, List<ThumbnailItem> thumbnailItemList, ThumbnailsAdapterListener listener) {
        this.mContext = mContext;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        // The handler captures the position and item as they were at bind time.
        // notifyDataSetChanged then rebinds all rows, which clears the old highlight.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(thumbnailItem.filter);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        // Ten dp are converted to pixels for the left margin. The 115 by 115 size goes to
        // Ui.setHeightWidth unconverted here.
        int marginLeft = DisplayHelper.dpToPx(mContext, 10);
        Ui.setHeightWidth(mContext,holder.linear_main,115,115);
        Ui.setMarginLeft(mContext,holder.linear_main,marginLeft);

        // The chosen row gets setSelected(true) and every other row false, so the
        // selected-state drawable marks the chosen filter.
        if (selectedIndex == position) {
            holder.linear_main.setSelected(true);
        } else {
            holder.linear_main.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list as passed in, so the list must not be null.
        return thumbnailItemList.size();
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }
}
