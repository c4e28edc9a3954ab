/*
 * Supplies the tab indicator with a sliding bar drawn from a fixed drawable: the drawable becomes
 * the background of a plain View, and the bar's size is the drawable's intrinsic size whatever the
 * tab size.
 */
package com.talrera.module.dolls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class DrawableScrollBar implements ScrollBar {

    protected View barView;

    protected Drawable drawable;

    protected Gravity gravity;

    public DrawableScrollBar(Context context, int drawable, Gravity gravity) {
        // Loads the drawable resource and delegates to the Drawable constructor.
        this(context, context.getResources().getDrawable(drawable), gravity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public DrawableScrollBar(Context context, Drawable drawable, Gravity gravity) {
        barView = new View(context);
        this.drawable = drawable;
        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            barView.setBackground(drawable);
        } else {
            barView.setBackgroundDrawable(drawable);
        }
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(int tabWidth) {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public View getSlideView() {
        return barView;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float percent, int positionOffsetPixels) {

    }
}
