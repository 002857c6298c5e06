package com.alreza.app;

import static org.junit.Assert.assertEquals;

import com.alreza.TestServer;
import com.alreza.bean.Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DollApplicationTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Emptied before the wait, so only a fresh start-up load can end it.
        DollApplication.categoryTree.clear();
        // the start-up load of DollApplication.onCreate settles first
        for (int i = 0; i < 50 && DollApplication.categoryTree.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Cleared once the start-up load has filled them, so each test sees only its own load; the
        // wait gives up after 50 rounds of 20 ms.
        DollApplication.categoryNames.clear();
        DollApplication.subCategoryNames.clear();
        DollApplication.categoryTree.clear();
    }

    private static List<Category> city(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Category>>() { }.getType());
    }

    private static void reload() throws InterruptedException {
        DollApplication.getInstance().reloadCityDataAsync();
        // A non-empty tree is taken as the load having finished; await gives up after 250 rounds
        // of 20 ms.
        TestServer.await(() -> !DollApplication.categoryTree.isEmpty());
    }

    @Test
    public void cachedCityListBuildsTheTree() throws Exception {
        // Under root R, A and B become category names, A1 and B1 their sub-category names, and A1a
        // the third level under A1.
        Settings.setCity(city("[{id:'R',pd:'0',nm:'R'},{id:'A',pd:'R',nm:'A'},{id:'A1',pd:'A',nm:'A1'},"
                + "{id:'A1a',pd:'A1',nm:'A1a'},{id:'B',pd:'R',nm:'B'},{id:'B1',pd:'B',nm:'B1'}]"));
        reload();
        assertEquals(Arrays.asList("A", "B"), DollApplication.categoryNames);
        assertEquals(Arrays.asList(Collections.singletonList("A1"), Collections.singletonList("B1")), DollApplication.subCategoryNames);
        assertEquals(Collections.singletonList(Collections.singletonList("A1a")), DollApplication.categoryTree.get(0));
        // B1 has no children: one empty name keeps the inner list from being empty
        assertEquals(Collections.singletonList(Collections.singletonList("")), DollApplication.categoryTree.get(1));

        // a second load builds the tree afresh, not after the first one
        Settings.setCity(city("[{id:'R',pd:'0',nm:'R'},{id:'B',pd:'R',nm:'B'},{id:'B1',pd:'B',nm:'B1'}]"));
        TestServer.await(() -> {
            DollApplication.getInstance().reloadCityDataAsync(); // skipped while the first load still runs
            return DollApplication.categoryNames.equals(Collections.singletonList("B"));
        });
        assertEquals(Collections.singletonList("B"), DollApplication.categoryNames);
    }

    @Test
    public void cachedListWithoutRootAsksTheServer() throws Exception {
        // Its only entry has parent R, which is not in the list, so there is no root.
        Settings.setCity(city("[{id:'A',pd:'R',nm:'A'}]"));
        Settings.setCityCheck("");
        reload();
        assertEquals(Collections.singletonList("广东省"), DollApplication.categoryNames);
        assertEquals(Collections.singletonList(Collections.singletonList("深圳市")), DollApplication.subCategoryNames);
        assertEquals(4, Settings.getCity().size());
    }

    @Test
    public void imeiIsGeneratedOnceAndKept() {
        String imei = Settings.getImei();
        // A second read returns the first value, so the generated imei is stored rather than made
        // anew.
        assertEquals(imei, Settings.getImei());
    }
}
