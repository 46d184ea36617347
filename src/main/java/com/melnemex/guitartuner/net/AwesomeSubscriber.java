/*
 * Adapts an rx Subscriber so that subclasses implement underscore-prefixed callbacks. The final
 * overrides forward completion and items unchanged, and onError reduces any Throwable to a fixed
 * code and a short text.
 */
package com.melnemex.guitartuner.net;

import com.alibaba.fastjson.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class AwesomeSubscriber<T> extends Subscriber<T> {

    @Override
    public final void onCompleted() {
        _onCompleted();
    }

    @Override
    public final void onError(Throwable e) {
        // Only a JSONException yields "Data parsing error."; network, timeout and HTTP errors,
        // LocalThrowable and anything else all yield "".
        String info = (e instanceof SocketTimeoutException
                || e instanceof HttpException
                || e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof TimeoutException
                || e instanceof LocalThrowable)
                ? ""
                : (e instanceof JSONException//数据解析异常
                ? "Data parsing error."
                : "");
        // The code is 2001 for every error, so a LocalThrowable's own code and info are never
        // passed on.
        _onError(2001, info);
    }

    @Override
    public final void onNext(T info) {
        _onNext(info);
    }

    /** 替代 onCompleted() 方法 */
    public void _onCompleted() {
    }

    /**
     * 替代 onError() 方法
     * 数据解析异常时 info 为提示文字, 其余情况为空.
     */
    public abstract void _onError(int remote_code, String info);

    /** 替代 onNext() 方法 */
    public abstract void _onNext(T info);

}
