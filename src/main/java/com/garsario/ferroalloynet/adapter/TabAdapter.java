/*
 * Backs the product article pager with a fixed list of fragments, one per tab. Each tab's title
 * comes from the static ArticleListActivity.tabTitle list at the same index. That list must
 * therefore hold at least as many entries as the fragment list, in the same order.
 */
package com.garsario.ferroalloynet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garsario.ferroalloynet.activity.ArticleListActivity;

import java.util.List;

/**
 * 产品文章列表的 Tab 页：每页一个 Fragment，标题取 ArticleListActivity.tabTitle 的栏目名
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the end of tabTitle throws IndexOutOfBoundsException.
        return ArticleListActivity.tabTitle.get(position).getChannelName();
    }
}
