/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview is not served), with
 * only what CropActivity calls. It shows the image (turned by its EXIF orientation) under a crop
 * frame that is moved by dragging inside it and resized by dragging a corner, free or held at 9:16;
 * crop(Uri) cuts the framed region out of the source at full resolution and save(Bitmap) writes it
 * to a file:// or content:// Uri. Loading, cropping and saving run on a worker thread; every
 * callback comes on the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's CropImageView extends ImageView; this one is a plain View, so ImageView methods
 * such as setImageBitmap are absent.
 */
public class CropImageView extends View {

    /**
     * Only two modes here; the library's CropMode also has others, such as FIT_IMAGE, SQUARE and
     * CIRCLE.
     */
    public enum CropMode { FREE, RATIO_9_16 }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final float RATIO_9_16 = 9f / 16f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private CropMode cropMode = CropMode.FREE;
    private float handleSize;
    /** The preview bitmap and the crop frame in its pixels. */
    private Bitmap bitmap;
    private final RectF frame = new RectF();

    // touch state: move the frame, or resize it about the anchor (the corner opposite the one held)
    private boolean moving;
    private boolean resizing;
    private float anchorX, anchorY, lastX, lastY;

    /**
     * Only the inflation constructor is offered; the library also has CropImageView(Context) and a
     * constructor taking a default style attribute.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        handlePaint.setColor(Color.WHITE);
        setHandleSizeInDp(14);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(final LoadCallback callback) {
            final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapFactory.Options bounds = readBounds(uri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
                            options.inSampleSize *= 2;
                        }
                        Bitmap decoded = decode(uri, options);
                        final Bitmap turned = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(),
                                decoded.getHeight(), rotation(readDegrees(uri)), true);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                bitmap = turned;
                                resetFrame();
                                invalidate();
                                callback.onSuccess();
                            }
                        });
                    } catch (final Exception e) {
                        postError(callback, e);
                    }
                }
            });
        }
    }

    public class CropRequest {
        private final Uri sourceUri;

        CropRequest(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        public void execute(final CropCallback callback) {
            if (bitmap == null) {
                postError(callback, new IllegalStateException("No image loaded"));
                return;
            }
            // the frame as fractions of the image, taken on the main thread
            final RectF part = new RectF(frame.left / bitmap.getWidth(), frame.top / bitmap.getHeight(),
                    frame.right / bitmap.getWidth(), frame.bottom / bitmap.getHeight());
            final CropMode mode = cropMode;
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap source = decode(sourceUri, new BitmapFactory.Options());
                        Matrix turn = rotation(readDegrees(sourceUri));
                        // size of the source as shown (turned)
                        RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
                        turn.mapRect(shown);
                        int w = Math.round(part.width() * shown.width());
                        int h = Math.round(part.height() * shown.height());
                        if (mode == CropMode.RATIO_9_16) {
                            h = Math.round(w / RATIO_9_16);
                            if (h > shown.height()) {
                                h = (int) shown.height();
                                w = Math.round(h * RATIO_9_16);
                            }
                        }
                        int x = Math.min(Math.round(part.left * shown.width()), (int) shown.width() - w);
                        int y = Math.min(Math.round(part.top * shown.height()), (int) shown.height() - h);
                        // the same region in the source's own (unturned) pixels
                        Matrix back = new Matrix();
                        Matrix toShown = new Matrix(turn);
                        toShown.postTranslate(-shown.left, -shown.top);
                        toShown.invert(back);
                        RectF region = new RectF(x, y, x + w, y + h);
                        back.mapRect(region);
                        final Bitmap cropped = Bitmap.createBitmap(source, Math.round(region.left),
                                Math.round(region.top), Math.round(region.width()),
                                Math.round(region.height()), turn, true);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(cropped);
                            }
                        });
                    } catch (Exception | OutOfMemoryError e) {
                        postError(callback, e);
                    }
                }
            });
        }
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public void execute(final Uri saveUri, final SaveCallback callback) {
            WORKER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        OutputStream out = "file".equals(saveUri.getScheme())
                                ? new FileOutputStream(saveUri.getPath())
                                : getContext().getContentResolver().openOutputStream(saveUri);
                        try {
                            if (!image.compress(format, 100, out)) {
                                throw new IOException("Could not write " + saveUri);
                            }
                        } finally {
                            out.close();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(saveUri);
                            }
                        });
                    } catch (Exception e) {
                        postError(callback, e);
                    }
                }
            });
        }
    }

    private void postError(final Object callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof LoadCallback) {
                    ((LoadCallback) callback).onError(e);
                } else if (callback instanceof CropCallback) {
                    ((CropCallback) callback).onError(e);
                } else {
                    ((SaveCallback) callback).onError(e);
                }
            }
        });
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    private BitmapFactory.Options readBounds(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        Bitmap decoded;
        try (InputStream in = open(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Not an image: " + uri);
        }
        return decoded;
    }

    private int readDegrees(Uri uri) {
        try (InputStream in = open(uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Matrix rotation(int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return matrix;
    }

    /** The largest centred frame the mode allows. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (cropMode == CropMode.RATIO_9_16) {
            if (w / h > RATIO_9_16) {
                w = h * RATIO_9_16;
            } else {
                h = w / RATIO_9_16;
            }
        }
        float left = (bitmap.getWidth() - w) / 2;
        float top = (bitmap.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
    }

    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float s = scale();
        float ox = offsetX();
        float oy = offsetY();
        Matrix matrix = new Matrix();
        matrix.setScale(s, s);
        matrix.postTranslate(ox, oy);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        float l = ox + frame.left * s;
        float t = oy + frame.top * s;
        float r = ox + frame.right * s;
        float b = oy + frame.bottom * s;
        float imageRight = ox + bitmap.getWidth() * s;
        float imageBottom = oy + bitmap.getHeight() * s;
        canvas.drawRect(ox, oy, imageRight, t, overlayPaint);
        canvas.drawRect(ox, b, imageRight, imageBottom, overlayPaint);
        canvas.drawRect(ox, t, l, b, overlayPaint);
        canvas.drawRect(r, t, imageRight, b, overlayPaint);
        canvas.drawRect(l, t, r, b, framePaint);
        canvas.drawCircle(l, t, handleSize, handlePaint);
        canvas.drawCircle(r, t, handleSize, handlePaint);
        canvas.drawCircle(l, b, handleSize, handlePaint);
        canvas.drawCircle(r, b, handleSize, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float s = scale();
        // the touch in image pixels, kept on the image
        float x = Math.max(0, Math.min(bitmap.getWidth(), (event.getX() - offsetX()) / s));
        float y = Math.max(0, Math.min(bitmap.getHeight(), (event.getY() - offsetY()) / s));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = handleSize * 2 / s;
                boolean nearLeft = Math.abs(x - frame.left) < reach;
                boolean nearRight = Math.abs(x - frame.right) < reach;
                boolean nearTop = Math.abs(y - frame.top) < reach;
                boolean nearBottom = Math.abs(y - frame.bottom) < reach;
                resizing = (nearLeft || nearRight) && (nearTop || nearBottom);
                moving = !resizing && frame.contains(x, y);
                if (resizing) {
                    anchorX = nearLeft ? frame.right : frame.left;
                    anchorY = nearTop ? frame.bottom : frame.top;
                }
                lastX = x;
                lastY = y;
                if (resizing || moving) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (resizing) {
                    resizeTo(x, y, handleSize * 4 / s);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                moving = false;
                resizing = false;
                return true;
        }
    }

    /** Spans the frame from the anchor to (x, y), at least min wide and high, held at 9:16 if so set. */
    private void resizeTo(float x, float y, float min) {
        float w = Math.max(min, Math.abs(x - anchorX));
        float h = Math.max(min, Math.abs(y - anchorY));
        float signX = x < anchorX ? -1 : 1;
        float signY = y < anchorY ? -1 : 1;
        // never past the image edges
        w = Math.min(w, signX < 0 ? anchorX : bitmap.getWidth() - anchorX);
        h = Math.min(h, signY < 0 ? anchorY : bitmap.getHeight() - anchorY);
        if (cropMode == CropMode.RATIO_9_16) {
            w = Math.min(w, h * RATIO_9_16);
            h = w / RATIO_9_16;
        }
        frame.set(Math.min(anchorX, anchorX + signX * w), Math.min(anchorY, anchorY + signY * h),
                Math.max(anchorX, anchorX + signX * w), Math.max(anchorY, anchorY + signY * h));
    }
}
