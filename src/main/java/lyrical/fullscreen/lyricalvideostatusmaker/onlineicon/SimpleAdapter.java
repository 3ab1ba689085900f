package lyrical.fullscreen.lyricalvideostatusmaker.onlineicon;

import android.app.Activity;

import java.util.ArrayList;

/** The exit screen's grid adapter: the same rows as its twin SimpleAdapter2. */
public class SimpleAdapter extends SimpleAdapter2 {

    public SimpleAdapter(Activity context, ArrayList<String> packArr, String appPackage) {
        super(context, packArr, appPackage);
    }
}
