// Stand-in for ViewPagerIndicator (com.shizhefei:ViewPagerIndicator) ScrollBar.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

/** The marker that slides under or behind the current tab. */
public interface ScrollBar {
    enum Gravity {
        BOTTOM, CENTENT_BACKGROUND
    }

    /** Height for a tab of the given height; 0 or less means the tab's height. */
    int getHeight(int tabHeight);

    /** Width for a tab of the given width; 0 or less means the tab's width. */
    int getWidth(int tabWidth);

    View getSlideView();

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
