/*
 * The callback is itself the ObservableOnSubscribe passed to Observable.create. Its subscribe runs
 * on the io scheduler, and each event is observed on the Android main thread and forwarded back to
 * the callback's onNext, onError or onComplete.
 */
package com.alreza.common.utils;

import com.alreza.common.callback.TaskCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a TaskCallback's subscribe on a background thread and hands its results to the main thread.
 */
public class ObservableTask<T> {
    /**
     * Callers can dispose the returned Disposable to stop later callbacks. Under Rx rules,
     * onComplete is not delivered after onError.
     */
    public Disposable execute(final TaskCallback<T> callback) {
        return Observable.create(callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T value) {
                        callback.onNext(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onError(e);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
    }
}
