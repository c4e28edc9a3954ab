// Stand-in for ViewPagerIndicator's OnTransitionTextListener under its obfuscated name (com.shizhefei.view.indicator.a.a).
package com.shizhefei.view.indicator.a;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class a extends OnTransitionTextListener {
    /** setColor. */
    public a a(int selectColor, int unSelectColor) {
        setColor(selectColor, unSelectColor);
        return this;
    }
}
