package com.core.lib.base.mvp;

/**
 * Presenter base: the screen that creates it attaches itself as the view and detaches on destroy.
 */
public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
