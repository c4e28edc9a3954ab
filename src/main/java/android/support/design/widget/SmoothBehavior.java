/*
 * Lets a downward fling in a scrolled RecyclerView carry on into the collapsed app bar once the
 * list reaches its top. onNestedFling records the velocity, the list's scroll offset and the
 * views, then attaches a scroll listener. When that list goes idle at its top, the listener
 * derives a leftover velocity and passes it to flingY. flingY drives the inherited OverScroller,
 * and FlingRunnable applies its position to the header offset frame by frame.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

public class SmoothBehavior extends AppBarLayout.Behavior {
    private AppBarLayout mChild;
    private CoordinatorLayout coLayout;
    /**
     * Negative fling velocity (toward the top of the list) captured in onNestedFling; the listener
     * acts only while it is below zero.
     */
    private float mVelocity;
    /**
     * Scroll offset of the list in pixels when the fling began, combined with mVelocity to
     * estimate the velocity left at the top.
     */
    private float mStartPos;
    private SmoothBehavior.FlingRunnable flingRunnable;
    private RecyclerView mTarget;
    private RecyclerView.OnScrollListener mStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only when the recorded list goes idle (state 0) at its top. Example: mVelocity
            // -3000 and mStartPos 200 give |9,000,000 - 4,240,000| = 4,760,000, whose square root,
            // about 2182, flings the app bar from fully collapsed toward offset 0.
            if (SmoothBehavior.this.mTarget == recyclerView && !SmoothBehavior.this.mTarget
                    .canScrollVertically(-1) && SmoothBehavior.this.mVelocity < 0.0F && newState ==
                    0) {
                // Velocity left over once the list has scrolled back to its top
                double remainingVelocity = Math.abs(Math.pow(SmoothBehavior.this.mVelocity, 2.0D) -
                        (double) (SmoothBehavior.this.mStartPos * 21200.0F));
                remainingVelocity = Math.pow(remainingVelocity, 0.5D);
                SmoothBehavior.this.flingY(SmoothBehavior.this.coLayout, SmoothBehavior.this
                        .mChild, -SmoothBehavior.this.mChild.getTotalScrollRange(), 0, (float)
                        remainingVelocity);
                // Clearing mTarget also stops the next block from removing the listener a second
                // time.
                recyclerView.removeOnScrollListener(this);
                SmoothBehavior.this.mTarget = null;
            }

            // Any other idle state of a recorded list ends tracking without moving the app bar.
            if (SmoothBehavior.this.mTarget != null && newState == 0) {
                recyclerView.removeOnScrollListener(this);
                SmoothBehavior.this.mTarget = null;
            }

        }
    };

    public SmoothBehavior() {
    }

    public SmoothBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final
    AppBarLayout child, final View directTargetChild, final View target, final int axes, final
    int type) {
        // Removes any pending fling runnable through the coordinator layout before the base class
        // decides.
        if (this.flingRunnable != null) {
            coordinatorLayout.removeCallbacks(this.flingRunnable);
        }

        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                axes, type);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout
            appBarLayout, final View target, final float velocityX, final float velocityY, final
                                 boolean consumed) {
        // For targets that are not RecyclerViews, mTarget keeps whatever value it already had.
        if (target instanceof RecyclerView) {
            this.mTarget = (RecyclerView)target;
        }

        if (velocityY < 0.0F) {
            // While the list can still scroll up, it takes the fling itself, and the state the
            // listener needs is captured here.
            if (target.canScrollVertically(-1)) {
                if (this.mTarget != null) {
                    this.mTarget.addOnScrollListener(this.mStateListener);
                    this.mVelocity = velocityY;
                    this.mChild = appBarLayout;
                    this.coLayout = coordinatorLayout;
                    this.mStartPos = this.mTarget.computeVerticalScrollOffset();
                }
                return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX,
                        velocityY, consumed);
            } else {
                // The list is already at its top, so the app bar is flung open at once with the
                // positive velocity, bounded between collapsed and expanded.
                return this.fling(coordinatorLayout, appBarLayout, -appBarLayout
                        .getTotalScrollRange(), 0, -velocityY);
            }
        } else {
            return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX,
                    velocityY, consumed);
        }
    }

     /**
      * Starts a fling from the current header offset, clamped to [minOffset, maxOffset]. If the
      * scroller has nothing to do, it reports the fling finished at once and returns false.
      */
     final boolean flingY(final CoordinatorLayout layout, final AppBarLayout
            appBarLayout, final int minOffset, final int maxOffset, final float velocity) {
        if (this.flingRunnable != null) {
            appBarLayout.removeCallbacks(this.flingRunnable);
            this.flingRunnable = null;
        }

        if (this.scroller == null) {
            this.scroller = new OverScroller(appBarLayout.getContext());
        }

        this.scroller.fling(0, this.getTopAndBottomOffset(), 0, Math.round(velocity), 0, 0,
                minOffset, maxOffset);
        if (this.scroller.computeScrollOffset()) {
            this.flingRunnable = new SmoothBehavior.FlingRunnable(layout, appBarLayout);
            ViewCompat.postOnAnimation(appBarLayout, this.flingRunnable);
            return true;
        } else {
            this.onFlingFinished(layout, appBarLayout);
            return false;
        }
    }

    private class FlingRunnable implements Runnable {
        private final CoordinatorLayout parent;
        private final AppBarLayout layout;

        FlingRunnable(final CoordinatorLayout parent, final AppBarLayout layout) {
            this.parent = parent;
            this.layout = layout;
        }

        @Override
        public void run() {
            if (this.layout != null && SmoothBehavior.this.scroller != null) {
                if (SmoothBehavior.this.scroller.computeScrollOffset()) {
                    int value = SmoothBehavior.this.setHeaderTopBottomOffset(this.parent, this
                            .layout, SmoothBehavior.this.scroller.getCurrY());
                    // A zero result forces the scroller finished, so the next frame's run takes
                    // the else branch and calls onFlingFinished.
                    if (value == 0) {
                        SmoothBehavior.this.scroller.forceFinished(true);
                    }

                    ViewCompat.postOnAnimation(this.layout, this);
                } else {
                    SmoothBehavior.this.onFlingFinished(this.parent, this.layout);
                }

            }
        }
    }
}
