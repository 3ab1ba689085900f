// Stand-in for com.zomato.photofilters.FilterPack (library not served): the list of ready-made
// colour filters, each a plain-Java colour matrix.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(mix("Mono", 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f, 0.299f, 0.587f, 0.114f));
        filters.add(mix("Sepia", 0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f));
        filters.add(channels("Warm", 1.1f, 1f, 0.85f, 10, 0, 0));
        filters.add(channels("Cool", 0.85f, 1f, 1.1f, 0, 0, 10));
        filters.add(channels("Bright", 1.2f, 1.2f, 1.2f, 20, 20, 20));
        filters.add(channels("Invert", -1, -1, -1, 255, 255, 255));
        return filters;
    }

    /** Each output channel a mix of R, G, B (row by row). */
    private static Filter mix(String name, float... m) {
        return new Filter(name, new float[]{
                m[0], m[1], m[2], 0, 0,
                m[3], m[4], m[5], 0, 0,
                m[6], m[7], m[8], 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Each channel scaled and shifted on its own. */
    private static Filter channels(String name, float r, float g, float b, float ro, float go, float bo) {
        return new Filter(name, new float[]{
                r, 0, 0, 0, ro,
                0, g, 0, 0, go,
                0, 0, b, 0, bo,
                0, 0, 0, 1, 0});
    }
}
