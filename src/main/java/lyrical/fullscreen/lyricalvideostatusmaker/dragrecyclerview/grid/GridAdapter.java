package lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.SampleAdapter;
import lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview.SampleEntity;

/**
 * Two-column grid of the selected images; a tap reports the cell's current position, which
 * follows the drags.
 */
public class GridAdapter extends SampleAdapter<GridAdapter.MyViewHolder> {

    private Context mContext;
    private RVClickListener clickListener;

    public GridAdapter(Context context, List<SampleEntity> data, RVClickListener listener) {
        super(data);
        mContext = context;
        clickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_arrange, parent, false);
        final MyViewHolder viewHolder = new MyViewHolder(itemView);
        // Square cells, half the screen wide.
        itemView.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no position while the cell is being moved or removed
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });
        // a long press starts a drag, so letting go after it is no tap
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String path = data.get(position).getText();
        // Work files keep their names when rewritten, so the file's time is part of the cache key.
        Glide.with(mContext).load(path).signature(new ObjectKey(new File(path).lastModified())).into(holder.image);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
        }
    }

    public interface RVClickListener {
        void onItemClick(int position);
    }
}
