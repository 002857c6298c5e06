/*
 * Lists exchange offers with their name and coin worth, marking the selected ones. The selection
 * is a set of ids seeded from the dolls passed in and flipped by toggle. The count, the id list
 * and the coin total are all recomputed from the current data. As a result, selected ids missing
 * from the list count for nothing.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;

import com.alreza.huanle.R;
import com.alreza.model.bean.DollBean;
import com.alreza.model.bean.ExchangeBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dolls offered for coins with their worth; the dolls the user chose start selected.
 */
public class ExchangeAdapter extends BaseInfoAdapter<ExchangeBean> {
    private final Set<String> selected = new HashSet<>();

    public ExchangeAdapter(Context context, List<DollBean> dolls) {
        super(context, R.layout.item_row);
        // A null doll list starts with nothing selected.
        if (dolls != null) {
            for (DollBean doll : dolls) {
                selected.add(doll.getId());
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, ExchangeBean item, int position) {
        holder.setText(R.id.tv_name, item.getNm());
        holder.setText(R.id.tv_value, mContext.getString(R.string.coin_count, item.getCo()));
        holder.setText(R.id.tv_time, selected.contains(item.getId()) ? mContext.getString(R.string.selected_mark) : "");
    }

    /**
     * remove returns false when the id was absent, so a single call either selects or unselects.
     */
    public void toggle(String id) {
        if (!selected.remove(id)) {
            selected.add(id);
        }
    }

    /**
     * This counts through getSelectedIds rather than selected.size(), so passed dolls that are not
     * on offer are not counted.
     */
    public int getSelectedCount() {
        return getSelectedIds().size();
    }

    /** The selected items' ids, in list order. */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (ExchangeBean item : getDatas()) {
            if (selected.contains(item.getId())) {
                ids.add(item.getId());
            }
        }
        return ids;
    }

    /**
     * Sums the worth of the selected listed items with int addition, e.g. selected items worth 30
     * and 50 give 80.
     */
    public int getTotalCoin() {
        int coin = 0;
        for (ExchangeBean item : getDatas()) {
            if (selected.contains(item.getId())) {
                coin += item.getCo();
            }
        }
        return coin;
    }
}
