// Stand-in for the androidtvwidget library's ViewPagerTV.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager whose pages are switched by the D-pad through ViewPager's own arrow-key handling. */
public class ViewPagerTV extends ViewPager {
    public ViewPagerTV(Context context) {
        super(context);
    }

    public ViewPagerTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
