/*
 * Application subclass that, when the process starts, publishes itself as the shared instance and
 * sets up the analytics SDK with the install channel. It then initialises the basics and AppLoader
 * services, configures image placeholders and sharing, and starts decoding ten loading-animation
 * bitmaps through an ObservableTask. It also rebuilds three public static lists from the flat
 * Category list cached in Settings, and asks AppLoader for fresh data when the cache is missing or
 * yields nothing. reloadCityDataAsync runs that rebuild through an ObservableTask, and the
 * cityLoading flag stops a second rebuild from starting while one is in progress.
 */
package com.alreza.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.core.lib.base.BaseApplication;
import com.core.lib.util.EmptyUtils;
import com.core.lib.util.LogUtils;
import com.alreza.basics.common.BasicsInitializer;
import com.alreza.common.callback.TaskCallback;
import com.alreza.common.utils.ChannelUtils;
import com.alreza.common.utils.ImageLoader;
import com.alreza.common.utils.ObservableTask;
import com.alreza.bean.Category;
import com.alreza.huanle.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class DollApplication extends BaseApplication {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    public static final long TIMEOUT_MS = 300;

    public static int mode = STATE_ON;//默认模式

    public static boolean ready = false;

    private static DollApplication instance;
    public static boolean debug = false;
    public static boolean loading = false;
    public static long lastLoadTime = 0;
    /**
     * These three lists stay index-aligned: categoryNames.get(i) is a top-level name,
     * subCategoryNames.get(i) lists its children, and categoryTree.get(i).get(j) lists the
     * children of subCategoryNames.get(i).get(j).
     */
    public static List<String> categoryNames = new ArrayList<>();
    public static List<List<String>> subCategoryNames = new ArrayList<>();
    public static List<List<List<String>>> categoryTree = new ArrayList<>();

    /**
     * Set at the start of loadCityData and cleared on both of its exits; reloadCityDataAsync skips
     * the rebuild while it is true.
     */
    private boolean cityLoading = false;

    /**
     * Filled in resource order, loading01 to loading10, by loadLoadingFrames; getLoadingFrames
     * hands out this same list, so a caller sees however many frames have been added when it
     * reads.
     */
    private List<Bitmap> loadingFrames = new ArrayList<>();

    public static DollApplication getInstance() {
        if (EmptyUtils.isNull(instance)) {
        }

        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code run by the base class's onCreate already gets
        // this object from getInstance.
        instance = this;
        super.onCreate();
        LogUtils.debug = false;
        UMConfigure.init(this, getString(R.string.umeng_key), ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        initServices();
        initThirdParty();

    }

    private void loadLoadingFrames() {
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                Resources res = getResources();
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading01));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading02));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading03));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading04));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading05));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading06));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading07));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading08));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading09));
                loadingFrames.add(BitmapFactory.decodeResource(res, R.drawable.loading10));

            }
        });
    }

    private void loadCityData() {
        cityLoading = true;
        // Cached flat list of categories; each entry points to its parent through getPd.
        List<Category> datas = Settings.getCity();
        if (!EmptyUtils.isEmpty(datas)) {
            // Each load builds the lists afresh.
            categoryNames.clear();
            subCategoryNames.clear();
            categoryTree.clear();
            //初始化拥有子 （二级和三级）的一级数据
            Category rootCategory = null;
            for (Category category : datas) {
                if (category.getPd().equals("0")) {
                    rootCategory = category;
                    break;
                }
            }

            // With no root, the lists stay cleared and empty, so the emptiness check below asks
            // AppLoader for data.
            if (EmptyUtils.isNotEmpty(rootCategory)) {
                // Trace: root R(id 1, pd 0), A(id 2, pd 1), B(id 3, pd 2), C(id 4, pd 3) gives
                // categoryNames [A], subCategoryNames [[B]] and categoryTree [[[C]]]; each level
                // rescans the whole list.
                for (Category category : datas) {
                    if (category.getPd().equals(rootCategory.getId())) {
                        List<String> subNames = new ArrayList<>();
                        List<List<String>> subTree = new ArrayList<>();
                        //根据一级分类id获取二级分类
                        for (Category category2 : datas) {
                            if (category2.getPd().equals(category.getId())) {
                                List<String> leafNames = new ArrayList<>();
                                subNames.add(category2.getNm());
                                //根据二级分类的id获取三级分类
                                for (Category category3 : datas) {
                                    if (category3.getPd().equals(category2.getId())) {
                                        leafNames.add(category3.getNm());
                                    }
                                }
                                // A second-level entry without children gets a single empty-string
                                // entry, so every inner list of categoryTree has at least one
                                // element.
                                if (leafNames.size() == 0) {
                                    leafNames.add("");
                                }
                                subTree.add(leafNames);
                            }
                        }
                        // A top-level entry with no children is still added, with an empty name
                        // list and an empty subtree, which keeps the three lists aligned.
                        categoryNames.add(category.getNm());
                        subCategoryNames.add(subNames);
                        categoryTree.add(subTree);
                    }
                }
            }
            // Cleared before the emptiness check, so a refetch started below does not find the
            // flag still set.
            cityLoading = false;

            // Any empty list, for example when the root has no children, counts as failed parsing
            // and triggers a network request.
            if (EmptyUtils.isEmpty(categoryNames) || EmptyUtils.isEmpty(subCategoryNames) || EmptyUtils.isEmpty(categoryTree)) {
                AppLoader.requestCityData();
            }
        } else {
            // No cached data at all: clear the flag and fetch.
            cityLoading = false;
            AppLoader.requestCityData();
        }
    }

    /**
     * Returns at once; the rebuild itself runs inside the ObservableTask callback and is skipped
     * when one is already marked as running.
     */
    public void reloadCityDataAsync() {
        new ObservableTask<>().execute(new TaskCallback() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                if (!cityLoading) {
                    loadCityData();
                }
            }
        });
    }

    public List<Bitmap> getLoadingFrames() {
        return loadingFrames;
    }

    private void initThirdParty() {
        ImageLoader.configure(R.drawable.place_img, R.drawable.place_img, R.drawable.banner_error, R.drawable.banner_error, R.drawable.icon_circle, R.drawable.icon_circle, R.drawable.square_error, R.drawable.square_error);
        UMShareAPI.get(this);
        // WeChat share credentials come from string resources.
        PlatformConfig.setWeixin(getString(R.string.wechat_id), getString(R.string.wechat_secret));
        loadLoadingFrames();
    }

    /**
     * Called from onCreate before initThirdParty, so both services are initialised before sharing
     * and image loading are configured.
     */
    private void initServices() {
        BasicsInitializer.init();
        AppLoader.init();
    }
}
