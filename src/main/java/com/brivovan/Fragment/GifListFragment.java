/*
 * Shows a two-column grid of GIFs for one category, whose id and name come from the fragment
 * arguments. On every start it fetches the first page through Retrofit, sending the saved token
 * only when the "isLogin" preference is true, then fills arrayList and builds the adapter. Later
 * pages are fetched with Volley from the next-page URL held in the static modelRecords and
 * appended to arrayList. Constances.lastPositionGif makes pages load one after another until that
 * saved index exists, and then the grid scrolls to it. onCreateView must run before onStart, since
 * every request uses the views and the list it sets up.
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
import com.android.volley.Response;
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

public class GifListFragment extends Fragment {
    public View rootView;
    public Context context;

    public RecyclerView rvList;
    public AdapterGifList adapterGifList;
    public ArrayList<ModelGifDetail> arrayList;
    public LinearLayoutManager linearLayoutManager;
    public ProgressBar loader;
    /**
     * Paging state from the most recent response. A null next-page URL marks the last page. Being
     * static, it is shared by every instance of this fragment and outlives any one of them.
     */
    public static ModelRecordsDetail modelRecords;
    public String CategoryId="";
    public String CategoryName="";
    public MainActivity instance;
    /**
     * Set to the index of the last item held before a page is appended, for example 19 when 20
     * items are already shown.
     */
    public int LastPosition =0;
    public TextView tvNoData, tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        arrayList = new ArrayList<>();
        context = getActivity();
        // The caller must supply arguments: getArguments() returns null otherwise, and this line
        // throws a NullPointerException.
        CategoryId=getArguments().getString("CategoryId");
        CategoryName=getArguments().getString("CategoryName");

        instance = MainActivity.getInstance();
        instance.tvTitle.setText(CategoryName);

        rvList = rootView.findViewById(R.id.rvList);
        tvNoData = rootView.findViewById(R.id.tvNoData);
        loader = rootView.findViewById(R.id.loader);

        Init();
        return rootView;
    }

    public void Init(){
        // The field is typed as LinearLayoutManager because GridLayoutManager extends it, and the
        // scroll listener below is built from that type.
        linearLayoutManager = new GridLayoutManager(context, 2);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                // Relies on a first-page response having already set modelRecords. Once the last
                // page has arrived, scrolling to the end sends no request.
                if (modelRecords.getNext_page_url() != null) {
                    loadNextDataFromApi();
                }
            }
        });
    }

    public void loadNextDataFromApi(){

        // The loader stays visible across a whole chain of page loads, and each exit path of the
        // callbacks hides it.
        loader.setVisibility(View.VISIBLE);
        StringRequest requestApi = new StringRequest(Request.Method.GET, modelRecords.getNext_page_url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("result").equals("1")) {

                        JSONObject jsonObjectRecords = jsonObject.getJSONObject("records");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ModelRecordsDetail>(){}.getType();
                        // modelRecords is replaced before the items are appended, so the chain
                        // check below and the scroll listener both see the new next-page URL.
                        modelRecords = gson.fromJson(jsonObjectRecords.toString(), type);
                        LastPosition = arrayList.size()-1;


                        JSONArray jsonArray = jsonObjectRecords.getJSONArray("data");
                        Type listType = new TypeToken<List<ModelGifDetail>>(){}.getType();
                        List<ModelGifDetail> list = gson.fromJson(jsonArray.toString(), listType);
                        // New items go after the existing ones, so earlier pages keep their
                        // positions.
                        arrayList.addAll(list);

                        if (arrayList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);

                            // Uses the adapter built by the first-page callback; this method only
                            // runs after that first page has set modelRecords.
                            adapterGifList.notifyDataSetChanged();

                            // Keep loading pages until the saved position is reachable
                            if (Constances.lastPositionGif >= arrayList.size() && modelRecords.getNext_page_url() != null) {
                                loadNextDataFromApi();
                            } else {
                                // Zero means no position was saved, so no scroll happens.
                                // Resetting to 0 stops later pages, loaded by scrolling, from
                                // jumping back to the saved position.
                                if (Constances.lastPositionGif != 0) {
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
                    }else{
                        // Any result other than "1" shows the server's message and leaves the list
                        // as it was.
                        AlertDialogBox.AlertMessage(context, jsonObject.getString("message"));
                        loader.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including a non-success HTTP status, is reported as a
                // connectivity problem.
                Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        }
        );
        // Volley delivers the response on the main thread, so the listener above can touch the
        // views directly.
        Utils.getRequestQueue(context).add(requestApi);
    }

    public void getGifList(){
        // Clearing first keeps a restart from showing the earlier start's items twice.
        arrayList.clear();
        loader.setVisibility(View.VISIBLE);
        // The token is read from preferences, with an empty string when none is stored.
        Call<GifListResponce> call = RetrofitClient.getClient().create(RetrofitInterface.class).getGifListByCategoryId(Prefs.getPrefString(context, "Token", ""), CategoryId);
        call.enqueue(new Callback<GifListResponce>() {
            @Override
            public void onResponse(Call<GifListResponce> call, retrofit2.Response<GifListResponce> response) {
                // Only a result of "1" with records counts as success; for any other answer the
                // server's message, or a general one when there is no body, is shown.
                if(response.body() != null && response.body().getResult() != null && response.body().getResult().equals("1") && response.body().getRecords() != null){

                    // Stored before the next-page URL is read for the adapter and for the chain
                    // check.
                    modelRecords = response.body().getRecords();
                    // Missing or empty data shows the no-data view instead of the grid.
                    if(response.body().getRecords().getData() != null && response.body().getRecords().getData().size() != 0){

                        arrayList.addAll(response.body().getRecords().getData());

                        if (arrayList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                            // A new adapter is built on every first-page load and is given the
                            // next-page URL as it stands at this moment.
                            adapterGifList = new AdapterGifList(context, R.layout.item_list_row, arrayList, modelRecords.getNext_page_url());
                            rvList.setAdapter(adapterGifList);

                            // If the saved index lies beyond this page and more pages exist,
                            // loading continues; Constances.lastPositionGif is reset only inside
                            // loadNextDataFromApi.
                            if (Constances.lastPositionGif >= arrayList.size() && modelRecords.getNext_page_url() != null) {
                                loadNextDataFromApi();
                            } else {
                                // With no saved position this is index 0, the top of the grid; the
                                // saved value is left unchanged on this path.
                                rvList.scrollToPosition(Constances.lastPositionGif);
                                loader.setVisibility(View.GONE);
                            }

                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                        }

                    } else {
                    tvNoData.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                }
            } else {
                // Retrofit gives a null body for a non-success HTTP status, so the general string
                // resource is shown in that case.
                AlertDialogBox.AlertMessage(context, response.body() != null ? response.body().getMessage() : context.getString(R.string.something_went_wrong));
                loader.setVisibility(View.GONE);
            }
        }

            @Override
            public void onFailure(Call<GifListResponce> call, Throwable t) {
                // Reached on network failures and on failures to convert the response.
                Toast.makeText(context, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does the same as getGifList, but calls the overload of getGifListByCategoryId that takes
     * only the category id and sends no token.
     */
    public void getGifListWithOutLogin(){
        arrayList.clear();
        loader.setVisibility(View.VISIBLE);
        Call<GifListResponce> call = RetrofitClient.getClient().create(RetrofitInterface.class).getGifListByCategoryId(CategoryId);
        call.enqueue(new Callback<GifListResponce>() {
            @Override
            public void onResponse(Call<GifListResponce> call, retrofit2.Response<GifListResponce> response) {
                if(response.body() != null && response.body().getResult() != null && response.body().getResult().equals("1") && response.body().getRecords() != null){

                    modelRecords = response.body().getRecords();
                    if(response.body().getRecords().getData() != null && response.body().getRecords().getData().size() != 0){

                        arrayList.addAll(response.body().getRecords().getData());

                        if (arrayList.size() != 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                            adapterGifList = new AdapterGifList(context, R.layout.item_list_row, arrayList, modelRecords.getNext_page_url());
                            rvList.setAdapter(adapterGifList);

                            if (Constances.lastPositionGif >= arrayList.size() && modelRecords.getNext_page_url() != null) {
                                loadNextDataFromApi();
                            } else {
                                rvList.scrollToPosition(Constances.lastPositionGif);
                                loader.setVisibility(View.GONE);
                            }

                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                            loader.setVisibility(View.GONE);
                        }

                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        rvList.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                    }
                } else {
                    AlertDialogBox.AlertMessage(context, response.body() != null ? response.body().getMessage() : context.getString(R.string.something_went_wrong));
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

    @Override
    public void onStart() {

        // Without a stored "isLogin" flag, the default false selects the request without a token.
        if(Prefs.getPrefBoolean(context, "isLogin", false)) {
            getGifList();
        }
        else {
            getGifListWithOutLogin();
        }

        // The request is only enqueued above and its callback runs later on the main thread, so
        // the layout manager is in place before any result arrives.
        Init();
        super.onStart();
    }
}
