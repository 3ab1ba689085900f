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
        filters.add(new Filter("Mono", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Sepia", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Warm", new float[]{
                1.1f, 0, 0, 0, 10,
                0, 1.0f, 0, 0, 0,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Cool", new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 0,
                0, 0, 1.1f, 0, 10,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Bright", new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.2f, 0, 0, 20,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0}));
        filters.add(new Filter("Invert", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
        return filters;
    }
}
