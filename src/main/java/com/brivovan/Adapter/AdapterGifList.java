/*
 * Adapter for grids of ModelGifDetail or any subclass of it. Each row is inflated from the given
 * layout and shows the item's title in tvName and its image, loaded by Glide, in ivImage.
 * MyViewHolder looks both views up once per row, and AdapterCategoryList reuses it for its own
 * rows.
 */
package com.brivovan.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.Model.ModelGifDetail;
import com.brivovan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of GIFs on the row layout it is given: the GIF and its title.
 */
public class AdapterGifList extends RecyclerView.Adapter<AdapterGifList.MyViewHolder> {

    Context context;
    int layout;
    /**
     * The wildcard lets lists of ModelLikeVideoDetail or ModelRandomGifData be passed as they are;
     * the adapter only reads from it.
     */
    ArrayList<? extends ModelGifDetail> arrayList;
    String nextPageUrl;

    public AdapterGifList(Context context, int layout, ArrayList<? extends ModelGifDetail> arrayList, String nextPageUrl) {
        this.context = context;
        this.layout = layout;
        this.arrayList = arrayList;
        this.nextPageUrl = nextPageUrl;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain ivImage and tvName, or findViewById gives null here and
            // binding fails.
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so the get calls stay in
        // range.
        holder.tvName.setText(arrayList.get(position).getTitle());
        Glide.with(context).load(arrayList.get(position).getImage()).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
