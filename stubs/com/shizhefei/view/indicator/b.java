// Stand-in for ViewPagerIndicator's IndicatorViewPager under its obfuscated name (com.shizhefei.view.indicator.b).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/** c() getCurrentItem, a(adapter) setAdapter, a(listener) page-change listener, a(int, boolean) setCurrentItem. */
public class b extends IndicatorViewPager {

    /** onIndicatorPageChange(preItem, currentItem). */
    public interface d extends OnIndicatorPageChangeListener {
    }

    /** a() getCount, a(int, View, ViewGroup) getViewForTab, a(int) getFragmentForPage, a(Object) getItemPosition. */
    public abstract static class a extends IndicatorFragmentPagerAdapter {
        public a(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public abstract int a();

        public abstract View a(int position, View convertView, ViewGroup container);

        public abstract Fragment a(int position);

        public int a(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public final int getCount() {
            return a();
        }

        @Override
        public final View getViewForTab(int position, View convertView, ViewGroup container) {
            return a(position, convertView, container);
        }

        @Override
        public final Fragment getFragmentForPage(int position) {
            return a(position);
        }

        @Override
        public final int getItemPosition(Object object) {
            return a(object);
        }
    }

    public b(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }

    public int c() {
        return getCurrentItem();
    }

    public void a(a adapter) {
        setAdapter(adapter);
    }

    public void a(d listener) {
        setOnIndicatorPageChangeListener(listener);
    }

    public void a(int item, boolean anim) {
        setCurrentItem(item, anim);
    }
}
