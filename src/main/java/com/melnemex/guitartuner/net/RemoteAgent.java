/*
 * Holds one lazily built Retrofit RemoteApi. getApi calls initApi with a default URL the first
 * time it finds no API. initApi can be called earlier to use another URL, and calling it later
 * replaces the API. Requests go through OkHttp with a logging interceptor and 15-second connect
 * and read timeouts.
 */
package com.melnemex.guitartuner.net;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class RemoteAgent {

    private static RemoteAgent instance;
    public static RemoteAgent getInstance(){
        if(instance == null)
            instance = new RemoteAgent();
        return instance;
    }

    private RemoteApi mRemoteApi;

    private RemoteAgent(){
    }

    /**
     * Builds the API on first use with the base URL from the system property stats.url, else a fixed
     * one. Retrofit requires a base URL that ends in '/', which the fixed one does.
     */
    public RemoteApi getApi(){
        if(mRemoteApi==null){
            getInstance().initApi(System.getProperty("stats.url", "http://stats.example/save.php/"));
        }
        return mRemoteApi;
    }

    public void initApi(String restApiUrl){

        // A null or empty URL throws before any client is built, which leaves mRemoteApi
        // unchanged.
        if (TextUtils.isEmpty(restApiUrl)) {
            throw new RuntimeException("Http url is empty");
        }

        OkHttpClient okHttpClient ;
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("http",true))
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build();


        // The FastJson converter turns response bodies into the declared BaseResponse types, and
        // the RxJava adapter lets RemoteApi methods return Observables.
        Retrofit mRemote = new Retrofit.Builder()
                .baseUrl(restApiUrl)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        mRemoteApi = mRemote.create(RemoteApi.class);

    }


}
