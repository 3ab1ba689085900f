/*
 * Supplies pager pages, one per image string, by inflating a page layout and loading the image
 * with Glide. A request listener hides the page's progress bar when the load finishes, whether it
 * succeeds or fails. The page view itself is the key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

public class ImageGalleryAdapter extends PagerAdapter {
    private ArrayList<String> images = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public ImageGalleryAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view, so the key and the view are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is not attached on inflation because it is added to the container explicitly
        // below.
        View itemView = layoutInflater.inflate(R.layout.item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        final ProgressBar progress_bar = itemView.findViewById(R.id.progress_bar);
        Glide.with(context)
                .load(images.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress_bar.setVisibility(View.GONE);
                        // Returning false leaves Glide's normal failure handling in place. Only
                        // the spinner is hidden here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress_bar.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable into imageView.
                        return false;
                    }
                })
                .into(imageView);

        // The page has to be added to the container before it is returned as the key.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout. Any other root type
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
