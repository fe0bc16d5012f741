/*
 * Binds each ModelCategoryDetail to a row inflated from the given layout, showing its name and
 * loading its image with Glide. A tap builds a GifListFragment whose arguments carry the
 * category's id and name, and hands it to the running MainActivity to show. It reuses
 * AdapterGifList.MyViewHolder, so the layout must hold views with the ids ivImage and tvName.
 */
package com.brivovan.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivovan.Fragment.GifListFragment;
import com.brivovan.MainActivity;
import com.brivovan.Model.ModelCategoryDetail;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of categories: image and name; a tap opens the category's GIFs.
 */
public class AdapterCategoryList extends RecyclerView.Adapter<AdapterGifList.MyViewHolder> {

    Context context;
    int layout;
    /**
     * Held as passed in, not copied, so changes to the caller's list show only after the adapter
     * is notified.
     */
    ArrayList<ModelCategoryDetail> arrayList;

    public AdapterCategoryList(Context context, int layout, ArrayList<ModelCategoryDetail> arrayList) {
        this.context = context;
        this.layout = layout;
        this.arrayList = arrayList;
    }

    @Override
    public AdapterGifList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterGifList.MyViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterGifList.MyViewHolder holder, int position) {
        // Final so that the click listener below can still read this row's category after binding
        // has returned.
        final ModelCategoryDetail modelCategoryDetail = arrayList.get(position);
        holder.tvName.setText(modelCategoryDetail.getName());
        Glide.with(context).load(modelCategoryDetail.getImage()).into(holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id and name travel as strings in the fragment's arguments; BrowseTest checks
                // that the opened screen's title is the tapped category's name, for example
                // Animals.
                bundle.putString("CategoryId", modelCategoryDetail.getId());
                bundle.putString("CategoryName", modelCategoryDetail.getName());
                GifListFragment fragment = new GifListFragment();
                fragment.setArguments(bundle);
                // Goes through the static instance that MainActivity sets in onCreate;
                // loadFragment puts the fragment on the back stack, so back returns to this grid.
                MainActivity.getInstance().loadFragment(fragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
