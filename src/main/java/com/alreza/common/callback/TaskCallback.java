package com.alreza.common.callback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Work for ObservableTask: subscribe runs in the background; onNext, onComplete and onError run on
 * the main thread with what it emits.
 */
public abstract class TaskCallback<T> implements ObservableOnSubscribe<T> {
    public void onNext(T value) {
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
