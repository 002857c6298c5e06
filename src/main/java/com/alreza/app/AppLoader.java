package com.alreza.app;

import com.alreza.bean.Category;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.http.Api;
import com.alreza.common.utils.ObservableTask;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Loads the data the app keeps from start to end: the city list behind DollApplication's tree.
 */
public class AppLoader {
    public static void init() {
        DollApplication.getInstance().reloadCityDataAsync();
    }

    /**
     * Asks the server for the city list, sending the check value of the stored one. A new list comes
     * back with its check value; it is stored and the tree rebuilt. An unchanged one comes back
     * without a list, and nothing is done.
     */
    public static void requestCityData() {
        new ObservableTask<>().execute(new TaskCallback<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                CityData city = Api.post("app/city", Api.params("ck", Settings.getCityCheck()), CityData.class);
                if (city.list != null) {
                    Settings.setCity(city.list);
                    Settings.setCityCheck(city.ck);
                    DollApplication.getInstance().reloadCityDataAsync();
                }
                emitter.onComplete();
            }
        });
    }

    private static class CityData {
        String ck;
        List<Category> list;
    }
}
