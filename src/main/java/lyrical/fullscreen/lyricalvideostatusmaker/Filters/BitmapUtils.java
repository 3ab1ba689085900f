/*
 * Decodes an asset in two passes: the first reads only its size, and the second decodes it
 * subsampled by a power of two chosen from that size.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.Filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Bitmap loading for the filter strip.
 */
public class BitmapUtils {

    /** Decodes an asset subsampled to about reqWidth x reqHeight; null when it cannot be read. */
    public static Bitmap getBitmapFromAssets(Context context, String assetName, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The asset is opened again later because the bounds pass has used up this stream.
            InputStream is = context.getAssets().open(assetName);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            options.inSampleSize = 1;
            // The sample size doubles while both halved sides still reach the request. For
            // example, 2000x1500 with a request of 500x500 stops at 2 (4 would give a height of
            // 375), so the result is 1000x750.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            is = context.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, a missing asset included, gives null.
            return null;
        }
    }
}
