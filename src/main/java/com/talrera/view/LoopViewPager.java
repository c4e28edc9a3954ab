package com.talrera.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.List;

/**
 * A ViewPager over pages padded for looping ([A,B,C] as [C,A,B,C,A], see LoopItemProvider): it
 * starts on the first real page, jumps from a copy at either end to the real page it shows, can
 * turn pages by itself, and tells a MagicIndicator the real page.
 */
public class LoopViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private MagicIndicator indicator;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    /** An adapter over padded pages. */
    public interface LoopItemProvider<T> {
        int getCount();

        /** The number of pages without the two copies. */
        default int getRealCount() {
            return getCount() < 2 ? getCount() : getCount() - 2;
        }

        /** Fills target with items, padded with the last item before and the first after when two or more. */
        default void fillLoopItems(List<T> target, List<T> items) {
            target.clear();
            if (items.size() >= 2) target.add(items.get(items.size() - 1));
            target.addAll(items);
            if (items.size() >= 2) target.add(items.get(0));
        }
    }

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) leaveCopy();
                if (indicator != null) indicator.onPageScrollStateChanged(state);
            }
        });
    }

    private boolean padded() {
        return getAdapter() != null && getAdapter().getCount() >= 4;
    }

    private int realPosition(int position) {
        if (!padded()) return position;
        int count = getAdapter().getCount();
        return position == 0 ? count - 3 : position == count - 1 ? 0 : position - 1;
    }

    private void leaveCopy() {
        if (!padded()) return;
        int count = getAdapter().getCount();
        if (getCurrentItem() == 0) {
            setCurrentItem(count - 2, false);
        } else if (getCurrentItem() == count - 1) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (padded()) setCurrentItem(1, false);
    }

    public void attachIndicator(MagicIndicator indicator) {
        this.indicator = indicator;
        indicator.onPageSelected(realPosition(getCurrentItem()));
    }

    public void setIndicator(MagicIndicator indicator) {
        attachIndicator(indicator);
    }

    public void bindIndicator(MagicIndicator indicator) {
        attachIndicator(indicator);
    }

    /** Turns to the next page every 3 seconds until stopLoop. */
    public void startLoop() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopLoop() {
        removeCallbacks(next);
    }

    public void startAutoScroll() {
        startLoop();
    }

    public void stopAutoScroll() {
        stopLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
