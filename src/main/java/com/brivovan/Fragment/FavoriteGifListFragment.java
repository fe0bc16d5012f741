/*
 * Shows the user's favorite videos in a two-column grid. The first page is loaded through Retrofit
 * each time the fragment starts, and later pages through Volley. getFavoriteVideoList() clears
 * both lists and asks for page one with the stored token; loadNextDataFromApi() follows the
 * next_page_url kept in modelRecordsForFavorite and appends. Both paths can chain further pages
 * until the list reaches the index held in Constances.lastPositionGif, then scroll there and reset
 * it to 0. Init() adds a scroll listener whose onLoadMore callback fetches the next page while one
 * exists.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivovan.Adapter.AdapterFavoriteList;
import com.brivovan.MainActivity;
import com.brivovan.Model.FavoriteGifListResponce;
import com.brivovan.Model.ModelDataForFavorite;
import com.brivovan.Model.ModelLikeVideoDetail;
import com.brivovan.Model.ModelRecordsForFavorite;
import com.brivovan.R;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;
import com.brivovan.Utils.AlertDialogBox;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.EndlessRecyclerOnScrollListener;
import com.brivovan.Utils.Prefs;
import com.brivovan.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteGifListFragment extends Fragment{
    View rootView;

    RecyclerView rvList;

    Context context;

    MainActivity instance;

    AdapterFavoriteList adapterVideoList;

    /**
     * Videos handed to the adapter; entry i is the video of arrVideoData entry i, since both lists
     * are cleared together and appended in step.
     */
    ArrayList<ModelLikeVideoDetail> arrVideoList;

    ArrayList<ModelDataForFavorite> arrVideoData;

    /**
     * Latest records object from either loader; its next_page_url decides whether another page can
     * be fetched, and it stays null until a first page arrives.
     */
    ModelRecordsForFavorite modelRecordsForFavorite;

    TextView tvNoData;

    ProgressBar loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.home_fragment,container,false);
        context=getActivity();
        arrVideoList=new ArrayList<>();
        arrVideoData=new ArrayList<>();

        instance=MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.favorite));

        rvList=rootView.findViewById(R.id.rvList);
        tvNoData=rootView.findViewById(R.id.tvNoData);
        loader=rootView.findViewById(R.id.loader);

        Init();

        return rootView;
    }

    //-----api for get video list data-------//
    public void getFavoriteVideoList(){
        // Both lists are emptied first, so each start reloads from page one instead of appending
        // duplicates.
        arrVideoData.clear();
        arrVideoList.clear();
        loader.setVisibility(View.VISIBLE);
        RetrofitInterface retrofitInterface=RetrofitClient.getClient().create(RetrofitInterface.class);
        retrofitInterface.getFavoriteVideoList(Prefs.getPrefString(context,"Token","")).enqueue(new Callback<FavoriteGifListResponce>() {
            @Override
            public void onResponse(Call<FavoriteGifListResponce> call, Response<FavoriteGifListResponce> response) {
                // An answer without a body, as for an HTTP error status, or without records goes
                // to the message below.
                if (response.body()!=null && response.body().getResult().equals("1") && response.body().getRecords()!=null && response.body().getRecords().getData()!=null){
                    if (response.body().getRecords()!=null){
                        modelRecordsForFavorite=response.body().getRecords();
                    }
                    arrVideoData.addAll(response.body().getRecords().getData());
                    // Each record is reduced to its video for the adapter.
                    for (int i=0;i<arrVideoData.size();i++){
                        arrVideoList.add(arrVideoData.get(i).getVideo());
                    }
                    if (arrVideoList.size()!=0){
                        tvNoData.setVisibility(View.GONE);
                        rvList.setVisibility(View.VISIBLE);
                        adapterVideoList=new AdapterFavoriteList(context,R.layout.item_list_row,arrVideoList);
                        rvList.setAdapter(adapterVideoList);
                        // Restores a saved position: if it lies beyond the loaded items and
                        // another page exists, the next page is fetched with the loader still
                        // visible. For example, with 10 items per page and lastPositionGif 25,
                        // pages are chained until 30 items exist, and then the grid scrolls to 25.
                        if(Constances.lastPositionGif>=arrVideoList.size() && modelRecordsForFavorite.getNext_page_url()!=null){
                            loadNextDataFromApi();
                        }else {
                            if(Constances.lastPositionGif!=0){
                                rvList.scrollToPosition(Constances.lastPositionGif);
                                // Reset to 0 so the next load skips the scroll.
                                Constances.lastPositionGif=0;
                                loader.setVisibility(View.GONE);
                            }
                            // Hidden here as well, so the loader goes away whether or not a
                            // position was restored.
                            loader.setVisibility(View.GONE);
                        }
                    }else {
                        tvNoData.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                }else {
                    // The server's message is used when it is present and non-empty; an answer
                    // without a body, or with an empty message, gets the fixed text.
                    if (response.body()!=null && response.body().getMessage()!= null && !response.body().getMessage().equals("")){
                        AlertDialogBox.AlertMessage(context,response.body().getMessage());
                        loader.setVisibility(View.GONE);
                    }else {
                        AlertDialogBox.AlertMessage(context,"Sorry, Something weng wrong");
                        loader.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<FavoriteGifListResponce> call, Throwable t) {
                Toast.makeText(context,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
    }

    //---------load next page data----//
    public void loadNextDataFromApi(){
        // Volley delivers this listener on the main thread, so the views can be updated directly.
        StringRequest stringRequest=new StringRequest(Request.Method.GET, modelRecordsForFavorite.getNext_page_url(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    // Any missing key ("result", "records", "data", or "message" on a rejected
                    // page) throws JSONException, and the catch below only hides the loader.
                    if (object.getString("result").equals("1")){
                        JSONObject jsonObject=object.getJSONObject("records");
                        Gson gson=new Gson();
                        Type type=new TypeToken<ModelRecordsForFavorite>(){}.getType();
                        // Replacing the records object takes next_page_url from this reply; a null
                        // value there stops both the chaining below and onLoadMore.
                        modelRecordsForFavorite=gson.fromJson(jsonObject.toString(),type);

                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Type type1=new TypeToken<List<ModelDataForFavorite>>(){}.getType();
                        List<ModelDataForFavorite> data=gson.fromJson(jsonArray.toString(),type1);
                        arrVideoData.addAll(data);
                        // only the newly loaded page is appended to the shown list
                        for (int i=0;i<data.size();i++){
                            arrVideoList.add(data.get(i).getVideo());
                        }
                        if (arrVideoList.size()!=0){
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                            // A new adapter over the whole accumulated list is set after every
                            // page, instead of notifying the previous adapter.
                            adapterVideoList=new AdapterFavoriteList(context,R.layout.item_list_row,arrVideoList);
                            rvList.setAdapter(adapterVideoList);
                            // Same position-restoring chain as the first-page handler; each
                            // recursive call fetches one more page until the position fits or no
                            // next page remains.
                            if(Constances.lastPositionGif>=arrVideoList.size() && modelRecordsForFavorite.getNext_page_url()!=null){
                                loadNextDataFromApi();
                            }else {
                                if(Constances.lastPositionGif!=0){
                                    rvList.scrollToPosition(Constances.lastPositionGif);
                                    Constances.lastPositionGif=0;
                                    loader.setVisibility(View.GONE);
                                }
                                loader.setVisibility(View.GONE);
                            }
                        }else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                        }
                    }else {
                        AlertDialogBox.AlertMessage(context,object.getString("message"));
                        loader.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.setVisibility(View.GONE);
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors include failing HTTP status codes as well as connection problems,
                // and all of them show this message.
                Toast.makeText(context,"Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
        Utils.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Must run after rvList is bound; the same GridLayoutManager is passed to the scroll listener
     * as well.
     */
    public void Init(){
        GridLayoutManager manager=new GridLayoutManager(context,2);
        rvList.setLayoutManager(manager);
        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Fetches only while the latest records carry a next_page_url; the last page has
                // none, which ends paging.
                if (modelRecordsForFavorite.getNext_page_url()!=null){
                    loadNextDataFromApi();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Runs each time the fragment starts again, not only when its view is created, so the
        // favorites are reloaded on every return.
        getFavoriteVideoList();
        super.onStart();
    }
}
