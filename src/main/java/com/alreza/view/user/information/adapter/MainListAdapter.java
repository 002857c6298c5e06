/*
 * Supplies the pages of a view pager whose page list is set by an integer type. loadTitles builds
 * one title per page, getCount returns the title count, and getItem builds a ListFragment or
 * RankingFragment for each position. Types 0 to 6 get fixed titles from string resources, while
 * type 7 takes its titles and fragments from the TabBean items passed in through setItems. For
 * type 7, setItems must be called after construction, because the constructor runs loadTitles
 * while items is still null and so yields zero pages.
 */
package com.alreza.view.user.information.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.core.lib.util.EmptyUtils;
import com.core.lib.util.ResUtils;
import com.alreza.basics.ui.AppLazyFragment;
import com.alreza.huanle.R;
import com.alreza.model.bean.TabBean;
import com.alreza.view.user.information.ui.ListFragment;
import com.alreza.view.user.information.ui.RankingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主列表适配器
 */
public class MainListAdapter extends FragmentStatePagerAdapter {

    /**
     * Rebuilt from scratch by loadTitles, and its size is the page count, so a type not handled in
     * the switch gives an empty pager.
     */
    private List<String> titles; //标题
    private List<TabBean> items;
    private int type = -1;

    public MainListAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
        loadTitles();
    }

    /**
     * Titles are rebuilt before notifyDataSetChanged so the pager reads the new count; for types
     * other than 7 the items leave the titles unchanged.
     */
    public void setItems(List<TabBean> items){
        this.items = items;
        this.loadTitles();
        this.notifyDataSetChanged();
    }

    private void loadTitles(){
        titles = new ArrayList<>();
        switch (type){
            case 0:
                titles.add(ResUtils.getString(R.string.caught_count));
                break;
            case 1:
                titles.add(ResUtils.getString(R.string.in_the_register));
                titles.add(ResUtils.getString(R.string.apply_for_the_delivery));
                break;
            case 2:
                titles.add(ResUtils.getString(R.string.my_doll_coin));
                break;
            case 3:
                titles.add(ResUtils.getString(R.string.fetching_records));
                break;
            case 4:
                titles.add(ResUtils.getString(R.string.recharge));
                break;
            case 5:
                titles.add(ResUtils.getString(R.string.notification_center));
                break;
            case 6:
                titles.add(ResUtils.getString(R.string.receiving_address));
                break;
            case 7:
                // Null or empty items leave titles empty, so the pager shows no pages.
                if(EmptyUtils.isNotEmpty(items)) {
                    for (TabBean item : items) {
                        titles.add(item.getNm());
                    }
                }
                break;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // The position < items.size() test guards against titles and items of different lengths;
        // any other case falls back to a plain ListFragment.
        if(type == 7 && EmptyUtils.isNotEmpty(items) && position < items.size()) {
            Bundle bundle = new Bundle();
            // Marks the page for lazy loading through the key defined by AppLazyFragment.
            bundle.putSerializable(AppLazyFragment.KEY_LAZY_LOAD, true);

            // A tab with tp 2 gets the two-tab ranking screen; for example, items with tp values
            // [1, 2] give a ListFragment at position 0 and a RankingFragment at position 1.
            if(2 == items.get(position).getTp()){
                return RankingFragment.newInstance(bundle);
            }else{
                return ListFragment.newInstanceWithTab(type, position, items.get(position), bundle);

            }
        }else{
            return ListFragment.newInstance(type, position);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Because super is not called, fragments that move out of the offscreen range are not removed
     * from the FragmentManager by this adapter.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面实例
    }

}
