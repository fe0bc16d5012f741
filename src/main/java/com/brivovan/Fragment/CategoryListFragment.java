/*
 * Fetches the category list from the server each time the view is created and shows it in a
 * two-column grid. onCreateView sets the activity title and binds the list, the empty-state text
 * and the loader. It then calls getCategoryList(), whose Retrofit callback fills arrayList and
 * either attaches a new AdapterCategoryList or switches to the empty-state text. The loader is
 * shown when the call starts and hidden on every outcome.
 */
package com.brivovan.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovan.Adapter.AdapterCategoryList;
import com.brivovan.MainActivity;
import com.brivovan.Model.CategoryListResponce;
import com.brivovan.Model.ModelCategoryDetail;
import com.brivovan.R;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListFragment extends Fragment {

    View rootView;

    RecyclerView rvList;

    /**
     * Created empty in onCreateView and only appended to, so a recreated view starts with a fresh
     * list instead of repeating rows.
     */
    ArrayList<ModelCategoryDetail> arrayList;

    AdapterCategoryList adapterCategoryList;

    Context context;

    MainActivity instance;

    TextView tvNoData;

    public ProgressBar loader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home_fragment layout, which supplies the rvList, tvNoData and loader views
        // bound below.
        rootView=inflater.inflate(R.layout.home_fragment,container,false);
        arrayList=new ArrayList<>();
        context=getActivity();

        instance=MainActivity.getInstance();
        instance.tvTitle.setText(R.string.category);

        rvList=rootView.findViewById(R.id.rvList);
        tvNoData=rootView.findViewById(R.id.tvNoData);
        loader=rootView.findViewById(R.id.loader);

        GridLayoutManager manager=new GridLayoutManager(context,2);
        rvList.setLayoutManager(manager);

        getCategoryList();



        return rootView;
    }

    public void getCategoryList(){
        loader.setVisibility(View.VISIBLE);
        // A service is created for each call from RetrofitClient.getClient().
        RetrofitInterface retrofitInterface= RetrofitClient.getClient().create(RetrofitInterface.class);
        retrofitInterface.getCategoryList().enqueue(new Callback<CategoryListResponce>() {
            @Override
            public void onResponse(Call<CategoryListResponce> call, Response<CategoryListResponce> response) {
                // Null-checked at every level; an answer without a body or with a result other
                // than "1" is told as a failure is.
                if (response.body()!=null && response.body().getResult()!=null && response.body().getResult().equals("1")){
                    // A null or empty category array shows the empty-state text instead of the
                    // grid.
                    if (response.body().getArrCategory()!= null && response.body().getArrCategory().size()!=0){
                        arrayList.addAll(response.body().getArrCategory());
                        if (arrayList.size()!=0){
                            // The adapter is built only once data exists, so on the empty paths
                            // rvList is hidden without any adapter being set.
                            adapterCategoryList=new AdapterCategoryList(context,R.layout.home_item_list_row,arrayList);
                            rvList.setAdapter(adapterCategoryList);

                            rvList.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                        }else {
                            rvList.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                            loader.setVisibility(View.GONE);
                        }

                    }else {
                        rvList.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                    }
                }else {
                    // A server-side failure leaves the grid and the empty-state text as they were
                    // and only reports the error.
                    Toast.makeText(context,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
                    loader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponce> call, Throwable t) {
                // Network and conversion errors give the same message as a rejected reply.
                Toast.makeText(context,R.string.something_went_wrong,Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
    }
}
