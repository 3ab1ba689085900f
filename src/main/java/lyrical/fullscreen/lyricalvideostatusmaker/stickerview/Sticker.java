package lyrical.fullscreen.lyricalvideostatusmaker.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item held by {@link StickerView}: its own width and height, placed on the view by a matrix
 * (move, zoom, rotate), and flipped in place.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally, flippedVertically;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in sticker coordinates (0,0)-(width,height). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1,
                getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public void flip(int direction) {
        if ((direction & 1) != 0) flippedHorizontally = !flippedHorizontally;
        if ((direction & 2) != 0) flippedVertically = !flippedVertically;
    }

    /** The sticker's centre on the view. */
    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** True when the view point (x, y) lies on the sticker (rotation included). */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
