// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator) FragmentContainerHelper.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/** Drives indicators without a ViewPager: a selection is played as a short scroll from the last one. */
public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastSelectedIndex;
    private ValueAnimator scrollAnimator;

    public void attachMagicIndicator(MagicIndicator indicator) {
        indicators.add(indicator);
    }

    /**
     * Unlike the library, which starts an interrupted scroll from the running animator's current
     * value, this stub always animates from the last selected index and sends SETTLING again even
     * while a scroll is running.
     */
    public void handlePageSelected(int selectedIndex) {
        if (lastSelectedIndex == selectedIndex) return;
        if (scrollAnimator != null) scrollAnimator.cancel();
        dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        dispatchPageSelected(selectedIndex);
        scrollAnimator = ValueAnimator.ofFloat(lastSelectedIndex, selectedIndex).setDuration(150);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float sum = (float) animation.getAnimatedValue();
                int position = (int) sum;
                float offset = sum - position;
                if (offset < 0) {
                    position--;
                    offset += 1f;
                }
                for (MagicIndicator indicator : indicators) indicator.onPageScrolled(position, offset, 0);
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
        });
        scrollAnimator.start();
        lastSelectedIndex = selectedIndex;
    }

    private void dispatchPageSelected(int index) {
        for (MagicIndicator indicator : indicators) indicator.onPageSelected(index);
    }

    private void dispatchPageScrollStateChanged(int state) {
        for (MagicIndicator indicator : indicators) indicator.onPageScrollStateChanged(state);
    }
}
