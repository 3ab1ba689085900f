/*
 * Backs a list-style view with one row per font file name. Each row's text view is drawn in the
 * typeface loaded from assets/fonts/ plus that name. Rows reuse convertView when one is supplied,
 * and getItem and getItemId both return the index.
 */
package lyrical.fullscreen.lyricalvideostatusmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lyrical.fullscreen.lyricalvideostatusmaker.R;

public class TextAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    /**
     * Holds only the typeface of the most recently drawn row. Each getView call overwrites it.
     */
    Typeface custom_font;
    private String[] fontNames = null;
    private Context mContext = null;

    public TextAdapter(Context context, String[] fontNames) {
        mContext = context;
        this.fontNames = fontNames;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the font name; callers have to look up fontNames
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the row root are not applied.
            vi = inflater.inflate(R.layout.text_adapter, null);
        }
        TextView t = (TextView) vi.findViewById(R.id.t);

        // A new Typeface is built from assets on every call, including for recycled rows.
        custom_font = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontNames[position]);
        t.setTypeface(custom_font);

        return vi;
    }
}
