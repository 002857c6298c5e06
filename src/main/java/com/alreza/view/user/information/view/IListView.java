package com.alreza.view.user.information.view;

import com.core.lib.base.mvp.BaseView;

import java.util.List;

/**
 * A list page, answered by ListPresenter.
 */
public interface IListView extends BaseView {
    /** The rooms' polled states (RoomStatus). */
    void updateList(List list);

    /** The rooms' polling interval in seconds. */
    void setCountdown(int value);

    void setBanners(List list);

    void setCaughtCount(int caught);

    void onLoadResult(boolean isSuccess, List result);

    void onDetached();

    void openIntegralDetail();

    void showToast(int code, String msg);

    /** An address action done: state 0 made default, 2 deleted, with the address id as result. */
    void onResult(int state, String result, String orderId);

    void onNetworkError();
}
