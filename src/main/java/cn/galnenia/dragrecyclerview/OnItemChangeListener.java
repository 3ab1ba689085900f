package cn.galnenia.dragrecyclerview;

public interface OnItemChangeListener {
    /**
     * @return dragging support or not
     */
    boolean onItemDrag(int position);
    /**
     * @return drop support or not
     */
    boolean onItemDrop(int position);

    void onItemMoved(int from, int to);
}
