/*
 * Shows a two-tab ranking screen. Tapping either tab puts one of two ListFragments of type 8, at
 * positions 1 and 2, into the shared container R.id.rl_content and recolors both tabs. Each list
 * is created the first time its tab is chosen and then cached, so switching back reuses the same
 * fragment instance. The left tab is selected as soon as the listeners are set up.
 */
package com.alreza.view.user.information.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.EmptyUtils;
import com.alreza.huanle.R;
import com.alreza.basics.ui.AppLazyFragment;

/**
 * 排名
 */
public class RankingFragment extends AppLazyFragment implements View.OnClickListener{

    private TextView leftTab;
    private TextView rightTab;

    /**
     * Both lists stay null until their tab is first chosen; selectTab fills them lazily.
     */
    private ListFragment leftList;
    private ListFragment rightList;

    public static RankingFragment newInstance(Bundle bundle) {
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_ranking);
    }

    @Override
    protected void initView() {
        leftTab = (TextView) findView(R.id.ranking_left);
        rightTab = (TextView) findView(R.id.ranking_right);
    }

    @Override
    protected void initListeners() {
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        // This runs after initView, so leftTab and rightTab are already bound when selectTab
        // colors them.
        selectTab(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ranking_left:
                selectTab(false);
                break;
            case R.id.ranking_right:
                selectTab(true);
                break;
        }
    }

    private void selectTab(boolean isRight){

        if(isRight){
            // The right list uses position 2 and the left list position 1, both with type 8.
            if(EmptyUtils.isNull(rightList)) rightList = ListFragment.newInstance(8, 2);
            this.replaceFragment(R.id.rl_content, rightList);
        }else{
            if(EmptyUtils.isNull(leftList)) leftList = ListFragment.newInstance(8, 1);
            this.replaceFragment(R.id.rl_content, leftList);
        }

        // Exactly one tab gets the select_yes color and its "_yes" background. For example,
        // isRight true gives leftTab select_no with ranking_left, and rightTab select_yes with
        // ranking_right_yes.
        leftTab.setTextColor(getResources().getColor(isRight ?  R.color.select_no : R.color.select_yes));
        leftTab.setBackgroundResource(isRight ? R.drawable.ranking_left : R.drawable.ranking_left_yes);

        rightTab.setTextColor(getResources().getColor(isRight ? R.color.select_yes :  R.color.select_no));
        rightTab.setBackgroundResource(isRight ? R.drawable.ranking_right_yes : R.drawable.ranking_right);
    }

}
