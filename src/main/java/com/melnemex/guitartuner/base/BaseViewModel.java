/*
 * View-model base that exposes lazily created LiveData channels for progress, toasts, finishing, a
 * right-side enable flag and typed data, and tracks Rx subscriptions that are unsubscribed when
 * the model is cleared. The protected helpers post values, so they may be called from background
 * threads while observers receive them on the main thread.
 */
package com.melnemex.guitartuner.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseViewModel<T> extends ViewModel {

    protected List<Subscription> subscriptions = new ArrayList<>();

    protected MutableLiveData<Boolean> showProgress;
    protected MutableLiveData<Boolean> enableRight;
    protected MutableLiveData<Boolean> showUnreachable;
    protected MutableLiveData<Boolean> finish;
    protected MutableLiveData<String> toast;
    protected MutableLiveData<T> next;
    protected MutableLiveData<T> data;

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Runs work on the schedulers from SchedulersCompat.applyExecutorSchedulers and delivers
     * results on the Android main thread.
     */
    private <H> Observable<H> compose(Observable<H> observable) {
        return observable.compose(SchedulersCompat.applyExecutorSchedulers())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public MutableLiveData<String> getToast() {
        if (toast == null) toast = new MutableLiveData<>();
        return toast;
    }

    public MutableLiveData<Boolean> getShowProgress() {
        if (showProgress == null) showProgress = new MutableLiveData<>();
        return showProgress;
    }

    public MutableLiveData<Boolean> getEnableRight() {
        if (enableRight == null) enableRight = new MutableLiveData<>();
        return enableRight;
    }

    public MutableLiveData<Boolean> getShowUnreachable() {
        if (showUnreachable == null) showUnreachable = new MutableLiveData<>();
        return showUnreachable;
    }

    public MutableLiveData<Boolean> getFinish() {
        if (finish == null) finish = new MutableLiveData<>();
        return finish;
    }

    public MutableLiveData<T> getNext() {
        if (next == null) next = new MutableLiveData<>();
        return next;
    }

    public MutableLiveData<T> getData() {
        if (data == null) data = new MutableLiveData<>();
        return data;
    }

    /**
     * Seeds data only on the call that creates it: the value is posted and initializeData runs;
     * later calls, or any call after getData(), ignore curData and return the existing LiveData.
     */
    public MutableLiveData<T> getData(T curData) {
        Objects.requireNonNull(curData, "Data can not be null.");
        if (data == null) {
            data = new MutableLiveData<>();
            this.data.postValue(curData);
            initializeData(curData);
        }
        return data;
    }

    /**
     * Hook for subclasses, called once with the seed value from getData(T); empty by default.
     */
    protected void initializeData(T curData) {

    }

    protected void enableRight(boolean enable) {
        getEnableRight().postValue(enable);
    }

    protected void showProgress() {
        getShowProgress().postValue(true);
    }

    protected void hideProgress() {
        getShowProgress().postValue(false);
    }

    protected void showToast(String msg) {
        getToast().postValue(msg);
    }

    protected void finish() {
        getFinish().postValue(true);
    }

    /**
     * Entries are not removed, so the list still holds finished subscriptions after clearing.
     */
    protected void clearSubscription() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Called when the owner is done with this model, ending any work still running.
        clearSubscription();
    }
}
