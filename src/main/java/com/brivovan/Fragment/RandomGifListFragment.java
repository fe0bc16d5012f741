/*
 * Shows random GIF entries in a two-column grid, fetching the first page through Retrofit and
 * later pages through Volley by following the next-page URL held in modelRecords. getVideoList
 * fills arrVideoList and creates the adapter, loadNextDataFromApi appends to the same list and
 * notifies that adapter, and the scroll listener set up in Init asks for more pages. A static
 * position in Constances drives restoring: pages keep loading until the list is longer than that
 * position, then the grid scrolls to it. modelRecords, arrVideoList and the adapter are shared by
 * both loading paths.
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
import com.brivovan.Adapter.AdapterRandomGifList;
import com.brivovan.MainActivity;
import com.brivovan.Model.ModelRandomGifData;
import com.brivovan.Model.ModelRandomListRecords;
import com.brivovan.Model.RandomGifListResponce;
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

public class RandomGifListFragment extends Fragment {

    RecyclerView rvList;
    Context context;
    TextView tvNoData;
    public ProgressBar loader;
    MainActivity instance;
    View rootView;
    /**
     * Holds the latest page metadata; each loaded page replaces it, so its next-page URL points
     * one page beyond what arrVideoList holds.
     */
    ModelRandomListRecords modelRecords;

    /**
     * Single backing list shared with the adapter; pages are appended, and only getVideoList
     * clears it.
     */
    ArrayList<ModelRandomGifData> arrVideoList;

    AdapterRandomGifList adapterRandomVideoList;

    /**
     * Set to the index of the last item before a page is appended, for example 19 when 20 items
     * were loaded.
     */
    public int LastPosition = 0;
    LinearLayoutManager linearLayoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        arrVideoList = new ArrayList<>();

        context = getActivity();

        instance = MainActivity.getInstance();
        instance.tvTitle.setText(getString(R.string.random));

        rvList = rootView.findViewById(R.id.rvList);
        tvNoData = rootView.findViewById(R.id.tvNoData);
        loader = rootView.findViewById(R.id.loader);

        // The request is only queued here, so Init still sets the layout manager and scroll
        // listener before any response arrives.
        getVideoList();

        Init();

        return rootView;
    }

    public void getVideoList() {

        // Clearing first makes a repeated call start from page one instead of adding the first
        // page after pages already loaded.
        arrVideoList.clear();

        loader.setVisibility(View.VISIBLE);

        final Call<RandomGifListResponce> call = RetrofitClient.getClient().create(RetrofitInterface.class).getRandomVideoList();
        call.enqueue(new Callback<RandomGifListResponce>() {
            @Override
            public void onResponse(Call<RandomGifListResponce> call, Response<RandomGifListResponce> response) {
                // A missing body or result, a result other than 1, or an empty data list only
                // hides the loader and leaves the views as they are.
                if (response.body() != null && response.body().getResult() != null) {
                    if (response.body().getResult().equals("1") && response.body().getRecords().getData() != null &&
                            response.body().getRecords().getData().size() != 0) {

                        if (response.body().getRecords() != null)
                            modelRecords = response.body().getRecords();

                        arrVideoList.addAll(response.body().getRecords().getData());

                        if (arrVideoList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);

                            // Keep loading pages until the remembered position is reached
                            if (Constances.lastPositionGif >= arrVideoList.size() && modelRecords.getNext_page_url() != null) {
                                loadNextDataFromApi();
                            } else {
                                // This is reached once the loaded count is above the remembered
                                // position, or on the last page. For example, a position of 45 keeps
                                // paging while 20 or 40 items are loaded, and stops at 60.
                                rvList.scrollToPosition(Constances.lastPositionGif);
                            }

                            // The adapter is created after the next-page request was only queued,
                            // so it already exists when that request's listener calls
                            // notifyDataSetChanged.
                            adapterRandomVideoList = new AdapterRandomGifList(context, R.layout.item_list_row, arrVideoList);
                            rvList.setAdapter(adapterRandomVideoList);

                            loader.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);

                            loader.setVisibility(View.GONE);
                        }
                    } else {
                        loader.setVisibility(View.GONE);
                    }
                } else {
                    loader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RandomGifListResponce> call, Throwable t) {
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
    }


    public void loadNextDataFromApi() {
        loader.setVisibility(View.VISIBLE);

        // Volley fetches the absolute next-page URL taken from the previous response, so this path
        // does not go through the Retrofit interface.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, modelRecords.getNext_page_url(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("result").equals("1")) {
                        JSONObject jsonRecords = jsonObject.getJSONObject("records");

                        Gson gson = new Gson();
                        Type type = new TypeToken<ModelRandomListRecords>() {
                        }.getType();
                        // The records object is parsed twice: whole into modelRecords for the
                        // next-page URL, and its data array separately into the list that is
                        // appended.
                        modelRecords = gson.fromJson(jsonRecords.toString(), type);

                        LastPosition = arrVideoList.size() - 1;

                        JSONArray jsonArrayData = jsonRecords.getJSONArray("data");
                        type = new TypeToken<List<ModelRandomGifData>>() {
                        }.getType();
                        List<ModelRandomGifData> list = gson.fromJson(jsonArrayData.toString(), type);
                        arrVideoList.addAll(list);

                        if (arrVideoList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);

                            adapterRandomVideoList.notifyDataSetChanged();

                            // Paging repeats while the remembered position is not below the loaded
                            // count and another page exists; with 10-item pages and position 30,
                            // 30 loaded items still trigger a load because 30 >= 30, so the chain
                            // stops at 40.
                            if (Constances.lastPositionGif >= arrVideoList.size() && modelRecords.getNext_page_url() != null){
                                loadNextDataFromApi();
                            } else {

                                // Zero means there is no position to restore; otherwise the grid
                                // scrolls there and the position is reset to 0, so pages fetched
                                // later by scrolling do not jump back.
                                if (Constances.lastPositionGif != 0){
                                    rvList.scrollToPosition(Constances.lastPositionGif);
                                    Constances.lastPositionGif = 0;
                                    loader.setVisibility(View.GONE);
                                }

                                loader.setVisibility(View.GONE);
                            }

                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);

                            loader.setVisibility(View.GONE);
                        }

                    } else {
                        // A result other than 1 shows the server message in a dialog and ends the
                        // paging chain without a retry.
                        AlertDialogBox.AlertMessage(context, jsonObject.getString("message"));
                        loader.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends here, hiding the loader; every throwing
                    // call comes before addAll, so the list is not appended to.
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
        });

        Utils.getRequestQueue(context).add(stringRequest);
    }

    public void Init() {
        // The grid manager is kept in a LinearLayoutManager field, which works because
        // GridLayoutManager extends it, and the same object is handed to the scroll listener.
        linearLayoutManager = new GridLayoutManager(context, 2);
        rvList.setLayoutManager(linearLayoutManager);

        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int previous_total, RecyclerView view) {
                // A null next-page URL means the last page was reached, so further scrolling
                // requests nothing.
                if (modelRecords.getNext_page_url() != null) {
                    loadNextDataFromApi();
                }
            }
        });
    }
}
