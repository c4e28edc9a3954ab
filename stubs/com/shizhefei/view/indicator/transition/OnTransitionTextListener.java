// Stand-in for ViewPagerIndicator (com.shizhefei:ViewPagerIndicator) OnTransitionTextListener.
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

/** Blends a tab's text colour from the unselected to the selected colour as the tab becomes current. */
public class OnTransitionTextListener {
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** The tab's text view; the tab view itself by default. */
    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView;
    }

    public void onTransition(View tabItemView, int position, float selectPercent) {
        getTextView(tabItemView, position).setTextColor((Integer) argbEvaluator.evaluate(selectPercent, unSelectColor, selectColor));
    }
}
