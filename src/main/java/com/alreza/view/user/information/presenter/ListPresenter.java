/*
 * Serves a list view with one page of list items plus room polling, banners, address actions and
 * the doll-for-coin exchange. loadList maps a list type to a server path and an element class,
 * posts every parameter, and reads the answer either as a bare array or as an object. Every
 * callback fetches getView() and stops when it is null, except applyCoin's stores and RxBus
 * broadcasts. failed is the shared error path: server refusals become a toast, and everything else
 * becomes a network error.
 */
package com.alreza.view.user.information.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alreza.app.Settings;
import com.alreza.bean.BannerInfo;
import com.alreza.bean.GameRoom;
import com.alreza.bean.ItemDetail;
import com.alreza.bean.UserData;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.http.ApiException;
import com.alreza.common.utils.ObservableTask;
import com.alreza.data.entity.RoomStatus;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.model.bean.AddressBean;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.ExchangeBean;
import com.alreza.model.bean.GrabBean;
import com.alreza.model.bean.PackageBean;
import com.alreza.model.bean.RemitBean;
import com.alreza.model.bean.UserBean;
import com.alreza.bean.Coupons;
import com.alreza.model.event.DollRemoveEvent;
import com.alreza.view.user.information.view.IListView;
import com.core.lib.base.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.kw.rxbus.RxBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableEmitter;

/**
 * The server calls of the list pages. A list page answers its items, another user's dolls
 * {"list": items, "caught": count}; rooms carry their polling interval "span" in seconds. Answers
 * after the page is gone are dropped.
 */
public class ListPresenter extends BasePresenter<IListView> {
    /**
     * A single Gson instance serves every call; the element type is supplied per call, so it holds
     * no state for any one list.
     */
    private static final Gson GSON = new Gson();

    /** The call and the item type of each list type (and, for type 1, tab position). */
    private static Object[] listOf(int listType, int position) {
        // Returns the path at index 0 and the element class at index 1. Any type not listed,
        // including negatives, falls through to point records. For example, type 1 on tab 0 is the
        // box, and on any other tab it is the packages.
        switch (listType) {
            case 0:
                return new Object[]{"doll/caught", GrabBean.class};
            case 1:
                return position == 0 ? new Object[]{"doll/box", DollBean.class}
                        : new Object[]{"doll/packages", PackageBean.class};
            case 2:
                return new Object[]{"coin/records", ItemDetail.class};
            case 3:
                return new Object[]{"doll/grabs", GrabBean.class};
            case 4:
                return new Object[]{"pay/remits", RemitBean.class};
            case 5:
                return new Object[]{"user/messages", ItemDetail.class};
            case 6:
                return new Object[]{"address/list", AddressBean.class};
            case 7:
                return new Object[]{"room/list", GameRoom.class};
            case 8:
                return new Object[]{"rank/list", UserBean.class};
            case 9:
                return new Object[]{"doll/other", GrabBean.class};
            case 10:
                return new Object[]{"doll/exchanges", ExchangeBean.class};
            case 11:
                return new Object[]{"voucher/list", Coupons.class};
            default:
                return new Object[]{"point/records", ItemDetail.class};
        }
    }

    /**
     * Loads one page of the list: tabLk names the room group, userId the other user (-1 for none),
     * dolls the dolls offered for coins, redSelect the amount a voucher would pay for.
     */
    public void loadList(final boolean listEmpty, int listType, int page, int position, String tabLk,
                         long userId, List<DollBean> dolls, double redSelect) {
        Object[] list = listOf(listType, position);
        // Gson needs a List type built at run time because the element class varies, e.g. type 3
        // parses as a List of GrabBean.
        final Type type = TypeToken.getParameterized(List.class, (Class<?>) list[1]).getType();
        final String path = (String) list[0];
        // Every parameter is sent whatever the list type. That includes uid -1 when there is no
        // other user and an empty ids list when dolls is null.
        final Map<String, Object> params = Api.params("page", page, "position", position, "lk", tabLk,
                "uid", userId, "ids", dollIds(dolls), "red", redSelect);
        new ObservableTask<JsonElement>().execute(new TaskCallback<JsonElement>() {
            @Override
            public void subscribe(ObservableEmitter<JsonElement> emitter) throws Exception {
                emitter.onNext(Api.<JsonElement>post(path, params, JsonElement.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(JsonElement data) {
                IListView view = getView();
                if (view == null) {
                    return;
                }
                // An array answer is the items themselves; an object answer carries them under
                // list.
                JsonArray items = data.isJsonArray() ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray("list");
                // The caught count is set only for object answers, and before onLoadResult, so it
                // is in place when the items arrive.
                if (data.isJsonObject()) {
                    view.setCaughtCount(data.getAsJsonObject().get("caught").getAsInt());
                }
                view.onLoadResult(true, GSON.<List>fromJson(items, type));
                // Only the first item is checked for span, and only after the items are shown. An
                // empty answer, or items without span, leave the countdown untouched.
                if (items.size() > 0 && items.get(0).getAsJsonObject().has("span")) {
                    view.setCountdown(items.get(0).getAsJsonObject().get("span").getAsInt());
                }
            }

            @Override
            public void onError(Throwable e) {
                // listEmpty is the value captured when the call was made, so the empty state is
                // offered only if the list was empty when loading began.
                failed(e, listEmpty);
            }
        });
    }

    /**
     * Null dolls give an empty list, so ids is always a list when sent.
     */
    private static List<String> dollIds(List<DollBean> dolls) {
        List<String> ids = new ArrayList<>();
        if (dolls != null) {
            for (DollBean doll : dolls) {
                ids.add(doll.getId());
            }
        }
        return ids;
    }

    /** A refused call shows its message (and an empty list when showEmpty); no answer is a network error. */
    private void failed(Throwable e, boolean showEmpty) {
        IListView view = getView();
        if (view == null) {
            return;
        }
        // ApiException carries the server's code and message. Any other throwable counts as a
        // network error and leaves the list alone.
        if (e instanceof ApiException) {
            view.showToast(((ApiException) e).getCode(), e.getMessage());
            if (showEmpty) {
                // This lets the view show its empty state. With showEmpty false, an existing list
                // stays as it is.
                view.onLoadResult(false, null);
            }
        } else {
            view.onNetworkError();
        }
    }

    /** Polls the states of the rooms shown; called from any thread. */
    public void refreshRooms(Activity activity, List rooms, int position) {
        // No call is made once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<String> ids = new ArrayList<>();
        // The ids are read from a copy, so the loop does not walk the live list. Every element
        // must be a GameRoom.
        for (Object room : new ArrayList<>(rooms)) {
            ids.add(((GameRoom) room).getId());
        }
        // Only onNext reaches the view, so a failed poll is not passed on.
        new ObservableTask<List<RoomStatus>>().execute(new TaskCallback<List<RoomStatus>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RoomStatus>> emitter) throws Exception {
                emitter.onNext(Api.<List<RoomStatus>>post("room/status", Api.params("ids", ids),
                        new TypeToken<List<RoomStatus>>() { }.getType()));
                emitter.onComplete();
            }

            @Override
            public void onNext(List<RoomStatus> states) {
                if (getView() != null) {
                    getView().updateList(states);
                }
            }
        });
    }

    /**
     * Loads the list page's banners; as with room polling, a failure is not passed to the view.
     */
    public void loadBanner() {
        new ObservableTask<List<BannerInfo>>().execute(new TaskCallback<List<BannerInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BannerInfo>> emitter) throws Exception {
                emitter.onNext(Api.<List<BannerInfo>>post("app/banners", null,
                        new TypeToken<List<BannerInfo>>() { }.getType()));
                emitter.onComplete();
            }

            @Override
            public void onNext(List<BannerInfo> banners) {
                if (getView() != null) {
                    getView().setBanners(banners);
                }
            }
        });
    }

    /** op 0 makes the address the default, 2 deletes it; the view gets onResult(op, address id). */
    public void handleAddress(final int op, final AddressBean address) {
        new ObservableTask<String>().execute(new TaskCallback<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Any op other than 0 deletes, and the answer body is not parsed. The id is
                // emitted only after post returns without throwing.
                Api.post(op == 0 ? "address/default" : "address/delete", Api.params("id", address.getId()), null);
                emitter.onNext(address.getId());
                emitter.onComplete();
            }

            @Override
            public void onNext(String id) {
                if (getView() != null) {
                    getView().onResult(op, id, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // With showEmpty false, a failed address action never empties the list.
                failed(e, false);
            }
        });
    }

    /**
     * Exchanges the dolls for their coins. Either way the exchange page closes; on success the dolls
     * leave the box, the coins are stored and the coin records open.
     */
    public void applyCoin(final List<String> ids, final int totalCoin) {
        new ObservableTask<UserData>().execute(new TaskCallback<UserData>() {
            @Override
            public void subscribe(ObservableEmitter<UserData> emitter) throws Exception {
                emitter.onNext(Api.<UserData>post("doll/exchange", Api.params("ids", ids, "coin", totalCoin), UserData.class));
                emitter.onComplete();
            }

            @Override
            public void onNext(UserData user) {
                // The coins are stored and both events are posted even when the view has detached,
                // so other screens still see the new coins and the removed dolls.
                Settings.setUserData(user);
                RxBus.getInstance().post(new CoinChangeEvent());
                RxBus.getInstance().post(new DollRemoveEvent(ids));
                if (getView() != null) {
                    // The coin records open first, and the exchange activity finishes after.
                    getView().openIntegralDetail();
                    close();
                }
            }

            @Override
            public void onError(Throwable e) {
                failed(e, false);
                // The page closes after the error has been shown.
                close();
            }
        });
    }

    /**
     * The view is cast to a Fragment, and its activity is finished only while the fragment is
     * still attached to one.
     */
    private void close() {
        if (getView() != null && ((Fragment) getView()).getActivity() != null) {
            ((Fragment) getView()).getActivity().finish();
        }
    }
}
