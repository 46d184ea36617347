/*
 * Turns event-bus events into LiveData values and sends tracking requests. registerChangeType and
 * registerSubscribe each subscribe to RxBus for one event type on computation schedulers, hand the
 * subscription to addSubscription, and post each non-null event value into a LiveData that is
 * created on first use. buriedPoint sends a key through Remote and ignores the reply.
 */
package com.melnemex.guitartuner.model;

import androidx.lifecycle.MutableLiveData;

import com.melnemex.guitartuner.base.BaseViewModel;
import com.melnemex.guitartuner.base.RxBus;
import com.melnemex.guitartuner.base.SchedulersCompat;
import com.melnemex.guitartuner.enent.ChangeTypeEvent;
import com.melnemex.guitartuner.enent.SubscribeEvent;
import com.melnemex.guitartuner.net.AwesomeSubscriber;
import com.melnemex.guitartuner.net.Remote;

public class MainViewModel extends BaseViewModel<String> {

    public MutableLiveData<Integer> typeChange;
    public MutableLiveData<Boolean> isSubscribe;

    public void registerChangeType(){
        // Each event with non-null data is posted as the new tuning type. postValue is used so the
        // update may come from a background thread.
        addSubscription(RxBus.getDefault().toObservable(ChangeTypeEvent.class)
                .compose(SchedulersCompat.applyComputationSchedulers())
                .subscribe(event -> {
                    if (event.data != null) {
                        getTypeChange().postValue(event.data);
                    }
                }));

    }
    public void registerSubscribe(){
        addSubscription(RxBus.getDefault().toObservable(SubscribeEvent.class)
                .compose(SchedulersCompat.applyComputationSchedulers())
                .subscribe(event -> {
                    if (event.data != null) {
                        // A data value of 1 posts true; any other non-null value posts false.
                        getIsSubscribe().postValue(event.data == 1);
                    }
                }));

    }

    /**
     * The request runs on the executor schedulers, and both callbacks are empty, so any result or
     * failure is dropped.
     */
    public void buriedPoint(String key){
        Remote.getInstance()
                .buriedPoint(key)
                .compose(SchedulersCompat.applyExecutorSchedulers())
                .subscribe(new AwesomeSubscriber<Void>() {
                               @Override
                               public void _onError(int code, String info) {
                               }

                               @Override
                               public void _onNext(Void info) {
                               }
                           }
                );
    }

    /**
     * The public field stays null until this getter or a posting subscription first runs, so
     * callers should read through the getter.
     */
    public MutableLiveData<Integer> getTypeChange() {
        if (typeChange==null){
            typeChange = new MutableLiveData<>();
        }
        return typeChange;
    }

    public MutableLiveData<Boolean> getIsSubscribe() {
        if (isSubscribe==null){
            isSubscribe = new MutableLiveData<>();
        }
        return isSubscribe;
    }
}
