package lyrical.fullscreen.lyricalvideostatusmaker.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds the six slide images of the editors in the background: each photo of
 * Constant.selectedList (reused in order when fewer than six were picked) over a blurred copy of
 * itself tinted with Constant.pick_color. The paths replace Constant.selectedList_process, then the
 * editor's setGeneratedImage() shows the first slide.
 */
public class GenarateImages extends AsyncTask<Void, Void, ArrayList<String>> {
	private static final int SLIDES = 6;
	private static final int WIDTH = 720;
	private static final int HEIGHT = 1280;
	private final Activity activity;

	/** activity: VideoMakerActivity, VideoMakerActivity2 or VideoMakerActivity3. */
	public GenarateImages(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... voids) {
		ArrayList<String> paths = new ArrayList<>();
		// The folder is emptied and the files get a new stamp each run, so a rerun after a colour
		// change is not mistaken for the same image by ImageView.setImageURI.
		File dir = new File(activity.getCacheDir(), "slides");
		File[] old = dir.listFiles();
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
		dir.mkdirs();
		long stamp = System.currentTimeMillis();
		int color = Constant.pick_color;
		for (int i = 0; i < SLIDES && !Constant.selectedList.isEmpty(); i++) {
			Bitmap photo = decode(Constant.selectedList.get(i % Constant.selectedList.size()));
			if (photo == null) {
				continue;
			}
			Bitmap slide = compose(photo, color);
			File out = new File(dir, "slide" + stamp + "_" + i + ".jpg");
			try (FileOutputStream fos = new FileOutputStream(out)) {
				slide.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				paths.add(out.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			photo.recycle();
			slide.recycle();
		}
		return paths;
	}

	@Override
	protected void onPostExecute(ArrayList<String> paths) {
		Constant.selectedList_process.clear();
		Constant.selectedList_process.addAll(paths);
		// A screen that has closed already (as an editor opened without photos does) is left alone.
		if (activity.isFinishing()) {
			return;
		}
		try {
			// The three editors share no type, so their public setGeneratedImage() is found by name.
			activity.getClass().getMethod("setGeneratedImage").invoke(activity);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}

	/** Decodes a photo at no more than about twice the slide size; null when it cannot be read. */
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= WIDTH && options.outHeight / (sample * 2) >= HEIGHT) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return decode(path, options);
	}

	private static Bitmap decode(String path, BitmapFactory.Options options) {
		try (FileInputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Blurred, tinted cover-crop of the photo with the whole photo centred on top. */
	private static Bitmap compose(Bitmap photo, int color) {
		Bitmap slide = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(slide);
		Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The background is blurred at a quarter of the slide size and drawn scaled up.
		Bitmap small = Bitmap.createBitmap(WIDTH / 4, HEIGHT / 4, Bitmap.Config.ARGB_8888);
		new Canvas(small).drawBitmap(photo, null, fit(photo, WIDTH / 4f, HEIGHT / 4f, true), filter);
		small = FastBlur.doBlur(small, 8, true);
		canvas.drawBitmap(small, null, new RectF(0, 0, WIDTH, HEIGHT), filter);
		small.recycle();
		Paint tint = new Paint();
		tint.setColor(color);
		tint.setAlpha(120);
		canvas.drawRect(0, 0, WIDTH, HEIGHT, tint);
		canvas.drawBitmap(photo, null, fit(photo, WIDTH, HEIGHT, false), filter);
		return slide;
	}

	/** Rectangle of the photo scaled to cover (or fit inside) width x height, centred. */
	private static RectF fit(Bitmap photo, float width, float height, boolean cover) {
		float xScale = width / photo.getWidth();
		float yScale = height / photo.getHeight();
		float scale = cover ? Math.max(xScale, yScale) : Math.min(xScale, yScale);
		float w = scale * photo.getWidth();
		float h = scale * photo.getHeight();
		float left = (width - w) / 2;
		float top = (height - h) / 2;
		return new RectF(left, top, left + w, top + h);
	}
}
