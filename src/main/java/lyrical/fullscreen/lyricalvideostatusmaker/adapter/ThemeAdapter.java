package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.MyViewHolder> {
    private ArrayList<String> asset_path;
    private Context mContext;
    String path;
    int width;
    int height;
    /**
     * Name of the preferences file opened in the constructor. Being public, other classes can
     * refer to the same name.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public ThemeAdapter(Context context, ArrayList<String> asset_path) {
        this.mContext = context;
        this.asset_path = asset_path;
        sharedpreferences = mContext.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();


        // Screen size is read once here, so later size changes do not reach this adapter.
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        height = mContext.getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // On a 1080-wide screen the size is 480 by 631 pixels. At 720 wide it is 720*480/1080 =
        // 320 by 720*631/1080 = 420.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width *480) / 1080,(width*631)/1080);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // These RelativeLayout params only apply if the container's and the image's parents are
        // RelativeLayouts.
        holder.relmain.setLayoutParams(params);
        holder.imageView.setLayoutParams(params);

        String assetUri = "file:///android_asset/" + asset_path.get(position).toString();
        Glide.with(mContext).load(Uri.parse(assetUri)).into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return asset_path.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is not attached on inflation because RecyclerView attaches it itself.
        View v = inflater.inflate(R.layout.callbtn_row, parent, false);

        return new MyViewHolder(v);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,ivselected;
        RelativeLayout relmain;

        public MyViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.ivcallitem);
            relmain = (RelativeLayout) view.findViewById(R.id.relcallitem);
        }

    }
}
