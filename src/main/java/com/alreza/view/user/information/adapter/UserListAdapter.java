/*
 * Feeds a view pager whose pages are chosen by an integer type, like MainListAdapter but with the
 * extra types 9, 10, 11 and 17 and no tab items. loadTitles fills one title per page from string
 * resources, getCount returns that count, and getItem builds each ListFragment through a factory
 * picked by type. The longer constructor also carries a user, a doll list, an amount and a count,
 * which are handed to those factories. As a FragmentPagerAdapter, it keeps the fragments it
 * creates in the FragmentManager and reuses them by position.
 */
package com.alreza.view.user.information.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.core.lib.util.ResUtils;
import com.alreza.huanle.R;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.UserBean;
import com.alreza.view.user.information.ui.ListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表适配器
 */
public class UserListAdapter extends FragmentPagerAdapter {

    /**
     * Its size sets the page count: two pages for type 1, one page for each other listed type, and
     * none for type 7 or an unlisted type.
     */
    private List<String> titles; //标题

    /**
     * Fixed at construction; both loadTitles and getItem branch on it.
     */
    private int type = -1;

    private UserBean otherUser;
    private List<DollBean> items;
    /**
     * amount and count reach the fragment only through getItem's default branch.
     */
    private double amount;
    private int count;

    public UserListAdapter(FragmentManager fm, int type) {
        super(fm);
        this.type = type;
        loadTitles();
    }

    /**
     * Delegates first, so titles are built before otherUser, items, amount and count are set; titles
     * depend only on type.
     */
    public UserListAdapter(FragmentManager fm, int type, UserBean otherUser, List<DollBean> items, double amount, int count) {
        this(fm, type);
        this.otherUser = otherUser;
        this.items = items;
        this.amount = amount;
        this.count = count;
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
            // Type 7 adds no title, so this adapter shows no pages for it.
            case 7:
                break;
            case 9:
                titles.add(ResUtils.getString(R.string.fetching_records));
                break;
            case 10:
                titles.add(ResUtils.getString(R.string.exchange_doll));
                break;
            case 11:
                titles.add(ResUtils.getString(R.string.coupons));
                break;
            case 17:
                titles.add(ResUtils.getString(R.string.Integral_detail));
                break;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Type 10 needs items and type 9 needs otherUser; with the short constructor these are null
        // and amount and count are zero.
        switch (type) {
            case 10:
                // items is passed on as given, null included.
                return ListFragment.newInstanceWithDolls(type, position, items);
            case 9:
                return ListFragment.newInstanceWithRandData(type, position, otherUser);
            default:
                // Every other type uses this factory with the same amount and count; for type 1,
                // positions 0 and 1 are told apart only by position.
                return ListFragment.newInstanceWithRedSelectAndWellats(type, position, amount, count);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}
