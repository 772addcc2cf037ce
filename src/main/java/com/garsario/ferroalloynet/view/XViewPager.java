/*
 * ViewPager subclass that adds nothing: both constructors only pass their arguments on, so it
 * behaves as a plain ViewPager.
 */
package com.garsario.ferroalloynet.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The company list's ViewPager.
 */
public class XViewPager extends ViewPager {

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
