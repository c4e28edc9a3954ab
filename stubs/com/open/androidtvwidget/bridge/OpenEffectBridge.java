// Stand-in for the androidtvwidget library's OpenEffectBridge (focus frame and scale effect of MainUpView).
package com.open.androidtvwidget.bridge;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.open.androidtvwidget.view.MainUpView;

/**
 * Scales the focused view up and draws a frame around it on the MainUpView, sliding the frame
 * from the previous focus to the new one.
 */
public class OpenEffectBridge {
    private static final int DURATION = 300;

    private MainUpView upView;
    private View focusView;
    private float scale = 1f;
    private int upRectPadding;
    private int shadowPadding;
    private boolean drawUpRectEnabled = true;
    private boolean hidden;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF from = new RectF();
    private final RectF target = new RectF();
    private final RectF drawn = new RectF();
    private float progress = 1f;
    private ValueAnimator animator;

    /**
     * Frame and shadow are stroked rectangles in fixed colours here, while the library draws frame
     * and shadow drawables that callers set on MainUpView.
     */
    public OpenEffectBridge() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFBB4A);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(0x55000000);
    }

    public void attach(MainUpView view) {
        this.upView = view;
        float density = view.getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(3 * density);
    }

    public void detach() {
        if (animator != null) animator.cancel();
        upView = null;
    }

    protected MainUpView getMainUpView() {
        return upView;
    }

    public void setFocusView(View newView, View oldView, float scale) {
        setUnFocusView(oldView);
        setFocusView(newView, scale);
    }

    public void setFocusView(View view, float scale) {
        if (view == null) {
            focusView = null;
            invalidate();
            return;
        }
        boolean hadFrame = focusView != null && progress > 0 && !drawn.isEmpty();
        from.set(drawn);
        focusView = view;
        this.scale = scale;
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        if (animator != null) animator.cancel();
        if (!hadFrame) {
            progress = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progress = 0f;
        animator.start();
    }

    public void setUnFocusView(View view) {
        if (view != null) view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    public void setDrawUpRectPadding(int padding) {
        this.upRectPadding = padding;
        invalidate();
    }

    public void setDrawShadowPadding(int padding) {
        this.shadowPadding = padding;
        invalidate();
    }

    public void setDrawUpRectEnabled(boolean enabled) {
        this.drawUpRectEnabled = enabled;
        invalidate();
    }

    /** true hides the frame, false shows it again. */
    public void setVisibleWidget(boolean hide) {
        this.hidden = hide;
        if (upView != null) upView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    protected void invalidate() {
        if (upView != null) upView.invalidate();
    }

    /** Called from MainUpView.onDraw: the frame follows the focused view's current place. */
    public void draw(Canvas canvas) {
        if (upView == null || focusView == null || hidden || !focusView.isAttachedToWindow() || !(focusView.getParent() instanceof View)) {
            drawn.setEmpty();
            return;
        }
        locate(focusView, scale, target);
        if (progress < 1f) {
            drawn.set(from.left + (target.left - from.left) * progress, from.top + (target.top - from.top) * progress,
                    from.right + (target.right - from.right) * progress, from.bottom + (target.bottom - from.bottom) * progress);
        } else {
            drawn.set(target);
        }
        if (!drawUpRectEnabled) return;
        RectF frame = new RectF(drawn);
        frame.inset(-upRectPadding, -upRectPadding);
        if (shadowPadding > 0) {
            RectF shadow = new RectF(frame);
            shadow.inset(-shadowPadding / 2f, -shadowPadding / 2f);
            shadowPaint.setStrokeWidth(shadowPadding);
            canvas.drawRect(shadow, shadowPaint);
        }
        canvas.drawRect(frame, framePaint);
    }

    /** The view's bounds, scaled about its centre, in the MainUpView's coordinates. */
    private void locate(View view, float scale, RectF out) {
        int[] parent = new int[2];
        int[] self = new int[2];
        View parentView = (View) view.getParent();
        parentView.getLocationInWindow(parent);
        upView.getLocationInWindow(self);
        float left = parent[0] - parentView.getScrollX() + view.getLeft() - self[0];
        float top = parent[1] - parentView.getScrollY() + view.getTop() - self[1];
        float dw = view.getWidth() * (scale - 1f) / 2f;
        float dh = view.getHeight() * (scale - 1f) / 2f;
        out.set(left - dw, top - dh, left + view.getWidth() + dw, top + view.getHeight() + dh);
    }
}
