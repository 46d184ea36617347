/*
 * Transformers for compose() that subscribe on a background scheduler, either RxJava's computation
 * pool or this class's own thread pool, and deliver emissions on the Android main thread.
 */
package com.melnemex.guitartuner.base;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Transformers that run the work off the main thread and deliver the results on it.
 */
public class SchedulersCompat {

    /**
     * Cached pool: threads are created as needed and idle ones are reused, which suits blocking
     * work.
     */
    private static final Executor executor = Executors.newCachedThreadPool();

    public static <T> Observable.Transformer<T, T> applyComputationSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> applyExecutorSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
