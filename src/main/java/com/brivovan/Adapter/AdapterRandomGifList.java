/*
 * Shows random GIFs with the same title-and-image binding as AdapterGifList, passing no next-page
 * URL.
 */
package com.brivovan.Adapter;

import android.content.Context;

import com.brivovan.Model.ModelRandomGifData;

import java.util.ArrayList;

public class AdapterRandomGifList extends AdapterGifList {

    public AdapterRandomGifList(Context context, int layout, ArrayList<ModelRandomGifData> arrayList) {
        super(context, layout, arrayList, null);
    }
}
