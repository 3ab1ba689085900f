package lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import cn.galnenia.dragrecyclerview.OnItemChangeListener;

/**
 * Base adapter of the drag grid. It keeps the list it is given (the caller's own list) and moves
 * its items in place, so the caller reads the new order from its list.
 */
public abstract class SampleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements OnItemChangeListener {

    protected List<SampleEntity> data;

    public SampleAdapter(List<SampleEntity> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public boolean onItemDrag(int position) {
        return position >= 0 && position < data.size() && data.get(position).isDragEnable();
    }

    @Override
    public boolean onItemDrop(int position) {
        return position >= 0 && position < data.size() && data.get(position).isDropEnable();
    }

    @Override
    public void onItemMoved(int from, int to) {
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
    }
}
