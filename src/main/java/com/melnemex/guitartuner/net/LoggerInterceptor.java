package com.melnemex.guitartuner.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, url, form fields) and, if wanted, its response code and body.
 * The response body is read through peekBody, so the caller still gets it.
 */
public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder(request.method()).append(' ').append(request.url());
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                sb.append(i == 0 ? " " : "&").append(form.name(i)).append('=').append(form.value(i));
            }
        }
        Log.d(tag, sb.toString());

        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, response.code() + " " + response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
