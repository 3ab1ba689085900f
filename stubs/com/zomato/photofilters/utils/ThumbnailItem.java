// Stand-in for com.zomato.photofilters.utils.ThumbnailItem (library not served): one entry of the
// filter strip. The filter defaults to the identity filter.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
