/*
 * Shows the latest GIFs in a two-column grid under the activity title taken from the "latest"
 * string resource. On each start, getVideoList fetches the first page with Retrofit and builds the
 * adapter from arrVideoList. Later pages are requested with Volley from the next-page URL held in
 * the static modelRecords, then appended and announced through notifyDataSetChanged.
 * Constances.lastPositionGif, also used by GifListFragment, decides whether more pages load
 * straight away so that a saved index can be scrolled to. onCreateView only inflates the layout
 * and finds the views; the layout manager and scroll listener are set in onStart through Init.
 */
package com.brivovan.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.brivovan.Adapter.AdapterGifList;
import com.brivovan.MainActivity;
import com.brivovan.Model.GifListResponce;
import com.brivovan.Model.ModelGifDetail;
import com.brivovan.Model.ModelRecordsDetail;
import com.brivovan.R;
import com.brivovan.Retrofit.RetrofitClient;
import com.brivovan.Retrofit.RetrofitInterface;
import com.brivovan.Utils.AlertDialogBox;
import com.brivovan.Utils.Constances;
import com.brivovan.Utils.EndlessRecyclerOnScrollListener;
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

public class LatestGifListFragment extends Fragment {

    View rootView;
    Context context;

    RecyclerView rvList;
    AdapterGifList adapterVideoList;
    ArrayList<ModelGifDetail> arrVideoList;
    LinearLayoutManager linearLayoutManager;
    MainActivity instance;
    TextView tvNoData;
    public ProgressBar loader;
    public int LastPosition =0;
    /**
     * Static and therefore shared by all instances of this class, but separate from
     * GifListFragment's field of the same name. A null next-page URL marks the last page.
     */
    public static ModelRecordsDetail modelRecords;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        arrVideoList = new ArrayList<>();
        context = getActivity();

        instance = MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.latest));

        rvList = rootView.findViewById(R.id.rvList);
        tvNoData = rootView.findViewById(R.id.tvNoData);
        loader = rootView.findViewById(R.id.loader);

        return rootView;
    }

    public void getVideoList(){
        // Emptied before each first-page load, so a restart does not duplicate items.
        arrVideoList.clear();
        loader.setVisibility(View.VISIBLE);
        // The same request is sent whatever the login state, with no token.
        Call<GifListResponce> call = RetrofitClient.getClient().create(RetrofitInterface.class).getLatestVideoList();
        call.enqueue(new Callback<GifListResponce>() {
            @Override
            public void onResponse(Call<GifListResponce> call, Response<GifListResponce> response) {
                // A single check covers every failure, including empty data. Any failure only
                // hides the loader, with no dialog and no change to the no-data view.
                if(response.body() != null && response.body().getResult() != null && response.body().getResult().equals("1") && response.body().getRecords() != null && response.body().getRecords().getData() != null && response.body().getRecords().getData().size() != 0){
                    if(response.body().getRecords() != null){
                        modelRecords = response.body().getRecords();
                    }

                    arrVideoList.addAll(response.body().getRecords().getData());
                    if (arrVideoList.size() != 0) {
                        tvNoData.setVisibility(View.GONE);
                        rvList.setVisibility(View.VISIBLE);

                        // loadNextDataFromApi only enqueues a Volley request, and its response
                        // arrives later on the main thread, after the adapter below has been set.
                        if (Constances.lastPositionGif >= arrVideoList.size() && modelRecords.getNext_page_url() != null) {
                            loadNextDataFromApi();
                        } else {
                            rvList.scrollToPosition(Constances.lastPositionGif);
                        }
                        // The adapter is given the next-page URL as it stood when the first page
                        // arrived.
                        adapterVideoList = new AdapterGifList(context, R.layout.item_list_row, arrVideoList, modelRecords.getNext_page_url());
                        rvList.setAdapter(adapterVideoList);
                        loader.setVisibility(View.GONE);

                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                } else {
                    loader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GifListResponce> call, Throwable t) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the page at modelRecords' next-page URL, parses it with org.json and Gson, and
     * appends its items to arrVideoList.
     */
    public void loadNextDataFromApi(){

        loader.setVisibility(View.VISIBLE);
        StringRequest requestApi = new StringRequest(Request.Method.GET, modelRecords.getNext_page_url(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("result").equals("1")) {

                        JSONObject jsonObjectRecords = jsonObject.getJSONObject("records");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModelRecordsDetail>(){}.getType();
                        // Replaced before the items are appended, so the chain check and the
                        // scroll listener see the following page's URL.
                        modelRecords = gson.fromJson(jsonObjectRecords.toString(), type);
                        // For example, 19 when 20 items were shown before this page.
                        LastPosition = arrVideoList.size()-1;


                        JSONArray jsonArray = jsonObjectRecords.getJSONArray("data");
                        Type listType = new TypeToken<List<ModelGifDetail>>(){}.getType();
                        List<ModelGifDetail> list = gson.fromJson(jsonArray.toString(), listType);
                        arrVideoList.addAll(list);

                        if (arrVideoList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);

                            adapterVideoList.notifyDataSetChanged();

                            // Keep loading pages until the saved position is reachable
                            if (Constances.lastPositionGif >= arrVideoList.size() && modelRecords.getNext_page_url() != null) {
                                // Chained loads go on until the list holds the saved position or
                                // the last page came, then the position is used once and reset to 0.
                                loadNextDataFromApi();
                            } else {
                                // Zero means nothing was saved. Resetting to 0 keeps later
                                // scroll-triggered pages from jumping back.
                                if (Constances.lastPositionGif != 0) {
                                    rvList.scrollToPosition(Constances.lastPositionGif);
                                    Constances.lastPositionGif = 0;
                                }
                                loader.setVisibility(View.GONE);
                            }
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                        }
                    }else{
                        // Any result other than "1" shows the server's message, and the list keeps
                        // its items.
                        AlertDialogBox.AlertMessage(context, jsonObject.getString("message"));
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
                Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        }
        );
        // Volley delivers the response on the main thread, so the listener updates the views
        // directly.
        Utils.getRequestQueue(context).add(requestApi);
    }

    public void Init(){
        // Two columns; GridLayoutManager extends LinearLayoutManager, which is the type the field
        // and the scroll listener use.
        linearLayoutManager = new GridLayoutManager(context, 2);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                // Depends on getVideoList having already set modelRecords; no request is made
                // after the last page.
                if (modelRecords.getNext_page_url() != null) {
                    loadNextDataFromApi();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The fetch is only enqueued here, so Init has set the layout manager before the callback
        // fills the grid.
        getVideoList();
        Init();
        super.onStart();
    }
}
