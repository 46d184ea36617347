/*
 * Declares the single form-encoded POST used for tracking events.
 */
package com.melnemex.guitartuner.net;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import rx.Observable;

public interface RemoteApi {

    /**
     * "." resolves to the base URL itself, so the POST goes to the configured endpoint path and
     * not to a sub-path.
     */
    @FormUrlEncoded
    @POST(".")
    Observable<BaseResponse<Void>> BuriedPoint(
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> args
    );
}
