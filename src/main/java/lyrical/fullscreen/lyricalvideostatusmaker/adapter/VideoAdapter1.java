/*
 * Shows videos as cards with a thumbnail, a title and a size, and passes taps on to the listener
 * as plain adapter positions. Online and local videos are bound differently. Online cards take a
 * thumbnail path derived from the video path and a size cut down from its text. Local cards show
 * the file's name and a formatted byte count. Card height is set on each bind from the display
 * height.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lyrical.fullscreen.lyricalvideostatusmaker.R;
import lyrical.fullscreen.lyricalvideostatusmaker.model.Video;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.DisplayHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.FileHelper;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.RVClickListener1;
import lyrical.fullscreen.lyricalvideostatusmaker.utils.Ui;

public class VideoAdapter1 extends RecyclerView.Adapter<VideoAdapter1.MyViewHolder> {
    private ArrayList<Video> videoList;
    private RVClickListener1 clickListener;
    private Context mContext;

    public VideoAdapter1(Context context, ArrayList<Video> modelList, RVClickListener1 clickListener) {
        this.mContext = context;
        this.videoList = modelList;
        this.clickListener = clickListener;
    }

    @Override
    public VideoAdapter1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false);
        final VideoAdapter1.MyViewHolder myViewHolder = new VideoAdapter1.MyViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no filtering here, so the adapter position is also the index in
                // videoList.
                clickListener.onItemClick(myViewHolder.getPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(VideoAdapter1.MyViewHolder holder, int position) {
        String path = videoList.get(position).getPath();
        String title = videoList.get(position).getTitle();
        String size = videoList.get(position).getSize();
        Boolean online=videoList.get(position).isOnline();


        Log.d("RESPONE_Video_path", path);

        if(online){
            // The package name is the path segment that the thumbnail folder is placed under.
            String packageName = mContext.getPackageName();

            // Inserts "/thumbs" after the package name, and the next line swaps the extension. For
            // example, ".../<package>/a.mp4" becomes ".../<package>/thumbs/a.webp". Every
            // occurrence of ".mp4" is replaced, not only the final one.
            String thumbPath=path.replace(packageName,packageName+"/thumbs");
            String gifthumb = thumbPath.replace(".mp4", ".webp");
            Glide.with(mContext).load(gifthumb).into(holder.thumbnail);
            holder.tv_title.setText(title);
            // Keeps the first four characters of the size text, so "12.3456" shows as "12.3 mb"
            // and "5.2" shows as "5.2 mb".
            if (size.length() > 4){
                holder.tv_size.setText(size.substring(0,4)+" mb");
            }else {
                holder.tv_size.setText(size+" mb");
            }

        }else {
            Glide.with(mContext).load(path).into(holder.thumbnail);

            String fileName = FileHelper.getFileName(path);
            holder.tv_title.setText(fileName);

            // For local files the size must be an integer byte count; any other text makes
            // parseLong throw NumberFormatException.
            holder.tv_size.setText(FileHelper.formatFileSize(Long.parseLong(size)));
        }

        int cardHeight;
        Log.d("HEIGGGTT 1", "" + DisplayHelper.getDisplayHeight(mContext));
        // Shorter displays use a larger share of their height for each card. A 1280-pixel display
        // gives 1280 / 1.8 = 711, while a 1920-pixel display gives 1920 / 2.5 = 768.
        if (DisplayHelper.getDisplayHeight(mContext) < 1910) {
            cardHeight = (int) ((DisplayHelper.getDisplayHeight(mContext)) / 1.8);
        } else {
            cardHeight = (int) ((DisplayHelper.getDisplayHeight(mContext)) / 2.5);
        }

        Log.d("HEIGGGTT 2", "" + cardHeight);
        // The card and the thumbnail get the same height, so the image fills the card.
        Ui.setHeight(mContext, holder.card, cardHeight);
        Ui.setHeight(mContext, holder.thumbnail, cardHeight);
        Ui.setHeight(mContext, holder.linear_bottom,80);
        Ui.setHeightWidth(mContext, holder.iv_play,28,32);
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail,iv_play;
        private RelativeLayout card;
        TextView tv_title, tv_size;
        LinearLayout linear_bottom;

        MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.img_smoke);
            card = view.findViewById(R.id.card);
            iv_play = view.findViewById(R.id.iv_play);
            tv_title = view.findViewById(R.id.tv_title);
            tv_size = view.findViewById(R.id.tv_size);
            linear_bottom=view.findViewById(R.id.linear_bottom);
        }
    }
}
