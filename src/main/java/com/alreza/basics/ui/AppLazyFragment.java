/*
 * Lets fragments defer building their page until it is shown: onCreateView returns an empty
 * FrameLayout, and build later fills it through setContentView. The flags viewReady and built are
 * shared by onActivityCreated and setUserVisibleHint, so build runs at most once per created view.
 */
package com.alreza.basics.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.lib.base.mvp.BasePresenter;

/**
 * Fragment base: makes the presenter, then builds the page through the hooks initContentView,
 * initView, initListeners and initData. With the argument intent_boolean_lazyLoad set, the page is
 * built only once it is first shown.
 */
public abstract class AppLazyFragment extends Fragment {
    public static final String KEY_LAZY_LOAD = "intent_boolean_lazyLoad";

    private BasePresenter presenter;
    private FrameLayout rootView;
    private Bundle savedState;
    private boolean viewReady;
    private boolean built;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view resets both flags, so a recreated view is built again; savedState is kept
        // for initContentView.
        rootView = new FrameLayout(inflater.getContext());
        savedState = savedInstanceState;
        viewReady = false;
        built = false;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        Bundle args = getArguments();
        // Builds at once unless lazy loading is asked for and the page is not yet visible; for
        // example, a pager page with the flag set and a false hint waits for
        // setUserVisibleHint(true).
        if (args == null || !args.getBoolean(KEY_LAZY_LOAD) || getUserVisibleHint()) {
            build();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewReady stops a hint that arrives before onActivityCreated from building early; that
        // call builds instead.
        if (isVisibleToUser && viewReady && !built) {
            build();
        }
    }

    private void build() {
        // Set before the hooks run, so a visibility change during them cannot start a second
        // build.
        built = true;
        initContentView(savedState);
        initView();
        initListeners();
        initData();
    }

    /**
     * Whether the page has been built.
     */
    protected boolean isBuilt() {
        return built;
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected void setContentView(int layoutId) {
        // Clears earlier content so the new layout replaces what was inflated before rather than
        // stacking on it.
        rootView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, rootView, true);
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
