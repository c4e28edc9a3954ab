// Stand-in for ViewPagerIndicator (com.shizhefei:ViewPagerIndicator) ScrollIndicatorView.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * A scrollable row of tabs with a scroll bar that slides to the current tab. Clicking a tab makes
 * it current; with split-auto the tabs share the width when they fit.
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private boolean splitAuto;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;
    ViewPager viewPager;
    int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        updateTabs();
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setLayoutParams(tabParams());
    }

    private LinearLayout.LayoutParams tabParams() {
        return splitAuto
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, tabs);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            tabs.addView(tab, tabParams());
        }
        if (currentItem >= tabs.getChildCount()) currentItem = 0;
        scrollPosition = currentItem;
        scrollOffset = 0f;
        updateTabs();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the tab current, and its page too when a pager is attached. */
    public void setCurrentItem(int item) {
        if (item < 0 || item >= tabs.getChildCount()) return;
        currentItem = item;
        if (viewPager != null && viewPager.getCurrentItem() != item) viewPager.setCurrentItem(item, true);
        if (viewPager == null || pagerScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = item;
            scrollOffset = 0f;
        }
        updateTabs();
    }

    /** The tab view at the position (getItemView). */
    public View a(int position) {
        return tabs.getChildAt(position);
    }

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener == null) continue;
            float percent = i == scrollPosition ? 1f - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0f;
            transitionListener.onTransition(tab, i, percent);
        }
        View tab = tabs.getChildAt(scrollPosition);
        if (tab != null) smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This stub draws the bar only for BOTTOM and CENTENT_BACKGROUND gravity. The library's
        // ScrollBar.Gravity also has TOP and CENTENT placements, and the library draws those as
        // well.
        if (scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND) drawScrollBar(canvas);
        super.dispatchDraw(canvas);
        if (scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM) drawScrollBar(canvas);
    }

    private void drawScrollBar(Canvas canvas) {
        View tab = tabs.getChildAt(scrollPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float width = tab.getWidth();
        View next = tabs.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            width += (next.getWidth() - width) * scrollOffset;
        }
        int tabHeight = tabs.getHeight();
        int barWidth = scrollBar.getWidth((int) width);
        int barHeight = scrollBar.getHeight(tabHeight);
        if (barWidth <= 0) barWidth = (int) width;
        if (barHeight <= 0) barHeight = tabHeight;
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        bar.layout(0, 0, barWidth, barHeight);
        float x = tabs.getLeft() + left + (width - barWidth) / 2f;
        float y = tabs.getTop() + (scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? tabHeight - barHeight : (tabHeight - barHeight) / 2f);
        canvas.save();
        canvas.translate(x, y);
        bar.draw(canvas);
        canvas.restore();
    }
}
