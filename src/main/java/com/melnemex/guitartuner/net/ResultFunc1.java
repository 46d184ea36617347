package com.melnemex.guitartuner.net;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps a BaseResponse: emits its data on success (which may be null, e.g. for Void),
 * otherwise fails with a LocalThrowable holding the code and info.
 */
public class ResultFunc1<T> implements Func1<BaseResponse<T>, Observable<T>> {

    @Override
    public Observable<T> call(BaseResponse<T> response) {
        if (response.isSuccess()) {
            return Observable.just(response.getData());
        }
        return Observable.error(new LocalThrowable(response.getCode(), response.getInfo()));
    }
}
