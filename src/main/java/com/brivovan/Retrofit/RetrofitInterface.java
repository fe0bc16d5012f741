/*
 * Declares the server's endpoints as Retrofit calls, with paths relative to the base URL.
 * RetrofitClient.getClient().create(RetrofitInterface.class) turns it into a working object, and
 * each Call it returns runs once, through execute or enqueue. Login and register post form fields;
 * the lists are GETs with query parameters.
 */
package com.brivovan.Retrofit;

import com.brivovan.Model.CategoryListResponce;
import com.brivovan.Model.FavoriteGifListResponce;
import com.brivovan.Model.GifListResponce;
import com.brivovan.Model.LoginResponce;
import com.brivovan.Model.RandomGifListResponce;
import com.brivovan.Model.SignUpResponce;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface {

    @GET("categories")
    Call<CategoryListResponce> getCategoryList();

    @FormUrlEncoded
    @POST("login")
    Call<LoginResponce> Login(@Field("username") String username, @Field("password") String password,
                              @Field("device_token") String device_token, @Field("device_type") String device_type);

    @FormUrlEncoded
    @POST("register")
    Call<SignUpResponce> SignUp(@Field("name") String name, @Field("email") String email,
                                @Field("password") String password, @Field("mobile_no") String mobile_no,
                                @Field("device_token") String device_token, @Field("device_type") String device_type,
                                @Field("login_type") String login_type);

    /**
     * Two overloads share the gifs path; this one adds the token. BrowseTest shows that an unknown
     * token is refused with a session-expired message.
     */
    @GET("gifs")
    Call<GifListResponce> getGifListByCategoryId(@Query("token") String token, @Query("category_id") String category_id);

    /**
     * Without a token only category_id is sent.
     */
    @GET("gifs")
    Call<GifListResponce> getGifListByCategoryId(@Query("category_id") String category_id);

    @GET("latest")
    Call<GifListResponce> getLatestVideoList();

    @GET("random")
    Call<RandomGifListResponce> getRandomVideoList();

    /**
     * The token is required here; before a login the favourites screen shows a dialog asking the
     * user to log in.
     */
    @GET("favorites")
    Call<FavoriteGifListResponce> getFavoriteVideoList(@Query("token") String token);
}
