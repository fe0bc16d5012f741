/*
 * Shows a user's favourite GIFs with AdapterGifList's title-and-image binding, passing no
 * next-page URL.
 */
package com.brivovan.Adapter;

import android.content.Context;

import com.brivovan.Model.ModelLikeVideoDetail;

import java.util.ArrayList;

public class AdapterFavoriteList extends AdapterGifList {

    public AdapterFavoriteList(Context context, int layout, ArrayList<ModelLikeVideoDetail> arrayList) {
        super(context, layout, arrayList, null);
    }
}
