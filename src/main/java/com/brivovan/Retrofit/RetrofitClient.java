/*
 * Builds a single shared Retrofit lazily, on the first getClient call, pointed at
 * Constances.BASE_URL. Gson turns replies into the Model classes, and every enqueue callback is
 * posted to the main thread. Each caller then creates RetrofitInterface from the same instance.
 */
package com.brivovan.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.brivovan.Utils.Constances;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit = null;

    /**
     * One Retrofit on Constances.BASE_URL; its callbacks run on the main looper, where the
     * fragments touch their views.
     */
    public static Retrofit getClient() {
        // BASE_URL is read only when the client is first built, so a later change to it does not
        // reach the cached client.
        if (retrofit == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constances.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each callback joins the main looper's queue and runs after whatever
                            // main-thread work is already pending.
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
