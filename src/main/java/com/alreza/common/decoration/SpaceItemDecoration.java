/*
 * Gives each RecyclerView item a 5 dp inset on all four sides, so neighbouring items end up 10 dp
 * apart and 5 dp from the edges.
 */
package com.alreza.common.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.core.lib.util.ViewUtil;

/**
 * A gap of 5 dp around every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space = ViewUtil.dp2px(5);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
