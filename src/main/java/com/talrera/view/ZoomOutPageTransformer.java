/*
 * Shrinks and fades ViewPager pages as they slide away from the centre, and hides any page that is
 * more than one page width off.
 */
package com.talrera.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they move off centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Scale drops with distance down to 0.85. At position 0.1 it is 0.9, and alpha is then 0.5
        // + (0.05 / 0.15) × 0.5 ≈ 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vMargin = page.getHeight() * (1 - scale) / 2;
        float hMargin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? hMargin - vMargin / 2 : -hMargin + vMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
