/*
 * Lists the dolls in the box, each with its image, name and a mark when selected. The selection is
 * kept as a set of doll ids, apart from the data. Because of this, getSelectedDolls returns the
 * current data items whose ids are selected, in list order.
 */
package com.alreza.view.user.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.common.utils.ImageLoader;
import com.alreza.huanle.R;
import com.alreza.model.bean.DollBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The dolls in the user's box, each tapped in or out of the selection.
 */
public class ApplyDollAdapter extends BaseInfoAdapter<DollBean> {
    /**
     * Ids are used rather than positions, so a reloaded or reordered list keeps its selection.
     */
    private final Set<String> selected = new HashSet<>();

    public ApplyDollAdapter(Context context) {
        super(context, R.layout.item_row);
    }

    @Override
    protected void convert(ViewHolder holder, DollBean doll, int position) {
        holder.setVisible(R.id.iv_image, true);
        ImageLoader.load(mContext, doll.getImg(), (ImageView) holder.getView(R.id.iv_image));
        holder.setText(R.id.tv_name, doll.getNm());
        // The empty text clears any mark left over from a recycled row.
        holder.setText(R.id.tv_value, selected.contains(doll.getId()) ? mContext.getString(R.string.selected_mark) : "");
    }

    /** Selects the doll, or unselects it when it was selected. */
    public void select(String id, int position) {
        // remove returns false when the id was absent, so one call toggles the selection. Rows are
        // not refreshed here, so the mark changes only when the row is bound again.
        if (!selected.remove(id)) {
            selected.add(id);
        }
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public void clearSelected() {
        selected.clear();
    }

    /**
     * Selected ids that are not in the current data are left out of the result.
     */
    public List<DollBean> getSelectedDolls() {
        List<DollBean> dolls = new ArrayList<>();
        for (DollBean doll : getDatas()) {
            if (selected.contains(doll.getId())) {
                dolls.add(doll);
            }
        }
        return dolls;
    }
}
