// Stand-in for ViewPagerIndicator's DrawableBar under its obfuscated name (com.shizhefei.view.indicator.slidebar.a).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** A drawable marker; a(tabHeight) gives its height and b(tabWidth) its width, by default the drawable's own size. */
public class a implements ScrollBar {
    protected final View view;
    protected final Drawable drawable;
    protected final Gravity gravity;

    public a(Context context, int drawableId, Gravity gravity) {
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.view = new View(context);
        this.view.setBackground(drawable);
        this.gravity = gravity;
    }

    public int a(int tabHeight) {
        return drawable.getIntrinsicHeight();
    }

    public int b(int tabWidth) {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight(int tabHeight) {
        return a(tabHeight);
    }

    @Override
    public int getWidth(int tabWidth) {
        return b(tabWidth);
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    /** The drawable does not change while it slides. */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
