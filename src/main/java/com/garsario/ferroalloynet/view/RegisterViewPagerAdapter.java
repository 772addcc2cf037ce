/*
 * Pages a fixed list of already built views. instantiateItem adds the view at that position to the
 * container and returns the view itself as the page key. That is why isViewFromObject compares by
 * identity.
 */
package com.garsario.ferroalloynet.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 注册步骤的页面：每页一个已填充的 View
 */
public class RegisterViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;

    public RegisterViewPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in the list, so the same instance is added again
        // when the pager comes back to that page.
        container.removeView((View) object);
    }
}
