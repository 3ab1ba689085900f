/*
 * Adapter that turns a list of strings into rows that promote apps. Each entry is read as
 * "<packageId>_<title>.<ext>": the part before the first underscore becomes a Play Store package
 * id, and the part after it, up to the last dot, becomes the row title. getView reuses rows
 * through a ViewHolder, loads the row icon from the server with Glide, and overlays a random frame
 * bitmap. Tapping the row or its install button opens the store page for that package.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.onlineicon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

public class SimpleAdapter2 extends BaseAdapter {
    Activity context;
    String appPackage;
    public ArrayList<String> packArr = new ArrayList<>();
    int width = 0;

    public SimpleAdapter2(Activity context, ArrayList<String> packArr, String appPackage) {
        this.appPackage = appPackage;
        this.packArr = packArr;
        this.context = context;
        // One third of the screen width in pixels, e.g. 1080 gives 360.
        this.width = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    public int getCount() {
        return packArr.size();
    }

    @Override
    public Object getItem(int position) {
        return packArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public LinearLayout ll_row;
        public TextView tvTitle;
        public ImageView imageView;
        public Button btndownload;
        public ImageView img;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // pick one of the frame drawables frm0..frm2 at random
        int frameIndex = new Random().nextInt(3);
        String packagename = context.getPackageName();
        // Resolves the frame drawable by name at runtime. A new bitmap is decoded on every getView
        // call, so rows get a fresh random frame each time they are bound.
        int imageResourceId = context.getResources().getIdentifier(packagename + ":drawable/frm" + frameIndex, null, null);
        Bitmap imgbitmap = BitmapFactory.decodeResource(context.getResources(), imageResourceId);
        ViewHolder holder = null;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates and looks up child views only for a new row; recycled rows read their holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = vi.inflate(R.layout.java_row_online_applist_home2, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.btndownload = convertView.findViewById(R.id.btn_install);
            holder.ll_row = (LinearLayout) convertView.findViewById(R.id.ll_row);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Icon URL, e.g. entry "a.b_Song.png" gives SERVER + "AdsIcon/" + appPackage +
            // "/a.b_Song.png".
            String iconame = lyrical.fullscreen.lyricalvideostatusmaker.utils.Utils.SERVER + "AdsIcon/" + appPackage + "/" + packArr.get(position);
            Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.icon_anim);
            Glide.with(context).load(iconame).into(holder.imageView);
            holder.imageView.startAnimation(animation);
            holder.tvTitle.setSelected(true);
            // For "a.b_Song.png" the second underscore segment "Song.png" is cut at its last dot,
            // giving "Song". An entry with no underscore or dot throws; the catch then leaves this
            // step and any later ones in the block undone, so a recycled row keeps its earlier
            // title.
            holder.tvTitle.setText("" + packArr.get(position).split("_")[1].substring(0, packArr.get(position).split("_")[1].lastIndexOf(".")));
        } catch (Exception e) {
        }
        holder.img.setImageBitmap(imgbitmap);

        // Listeners are set again on every bind so a recycled row opens the store page for its
        // current position, not an old one.
        holder.btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packArr.get(position).split("_")[0]));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {

                }
            }
        });

        // The whole row does the same as the install button.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + packArr.get(position).split("_")[0]));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {

                }
            }
        });

        return convertView;
    }
}
