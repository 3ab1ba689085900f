package lyrical.fullscreen.lyricalvideostatusmaker.dragrecyclerview;

/**
 * One cell of the drag grid: the image path and whether the cell may be dragged and dropped on.
 */
public class SampleEntity {
    private String text;
    private boolean dragEnable;
    private boolean dropEnable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    public boolean isDropEnable() {
        return dropEnable;
    }

    public void setDropEnable(boolean dropEnable) {
        this.dropEnable = dropEnable;
    }
}
