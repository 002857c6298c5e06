/*
 * Binds each AddressBean to an item_address row and forwards taps on the row's buttons to RxBus as
 * AddressEvents that carry the tapped bean, so the bus subscriber decides what each tap does. The
 * adapter changes its own list only through setDefault and remove, and both match rows by address
 * id.
 */
package com.alreza.view.user.order.adapter;

import android.content.Context;
import android.view.View;

import com.alreza.huanle.R;
import com.alreza.model.bean.AddressBean;
import com.alreza.model.event.AddressEvent;
import com.alreza.view.user.information.adapter.BaseInfoAdapter;
import com.kw.rxbus.RxBus;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Iterator;

/**
 * The user's addresses; each row's default, edit and delete buttons post an AddressEvent (0, 1, 2).
 */
public class AddressAdapter extends BaseInfoAdapter<AddressBean> {
    public AddressAdapter(Context context) {
        super(context, R.layout.item_address);
    }

    @Override
    protected void convert(ViewHolder holder, final AddressBean address, int position) {
        holder.setText(R.id.tv_name, address.getNm() + "  " + address.getPh());
        holder.setText(R.id.tv_address, address.getAd());
        holder.getView(R.id.tv_default).setSelected(address.getDf() == 1);
        View.OnClickListener clicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on tv_default gives 0 and one on tv_edit gives 1; any other view gives 2,
                // and tv_delete is the only other view that gets this listener.
                int op = v.getId() == R.id.tv_default ? 0 : v.getId() == R.id.tv_edit ? 1 : 2;
                RxBus.getInstance().post(new AddressEvent(op, address));
            }
        };
        holder.getView(R.id.tv_default).setOnClickListener(clicks);
        holder.getView(R.id.tv_edit).setOnClickListener(clicks);
        holder.getView(R.id.tv_delete).setOnClickListener(clicks);
    }

    /** Makes the address with this id the only default one. */
    public void setDefault(String id) {
        // The beans are changed in place and no rows are redrawn here, so tv_default's selected
        // state changes the next time convert runs. The id must not be null, because id.equals
        // would throw.
        for (AddressBean address : getDatas()) {
            address.setDf(id.equals(address.getId()) ? 1 : 0);
        }
    }

    public void remove(String id) {
        // The explicit iterator lets it.remove() delete during the walk, which a for-each removal
        // would break with ConcurrentModificationException. The loop runs to the end, so every
        // entry with that id is removed, duplicates included.
        for (Iterator<AddressBean> it = getDatas().iterator(); it.hasNext(); ) {
            if (id.equals(it.next().getId())) {
                it.remove();
            }
        }
    }
}
