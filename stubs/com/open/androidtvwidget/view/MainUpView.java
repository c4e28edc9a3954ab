// Stand-in for the androidtvwidget library's MainUpView (the frame drawn over the focused view).
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.open.androidtvwidget.bridge.OpenEffectBridge;

/** Lies over the screen, takes no focus or touch, and lets its effect bridge draw the focus frame. */
public class MainUpView extends View {
    private OpenEffectBridge effectBridge;

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setFocusable(false);
        setClickable(false);
        setEffectBridge(new OpenEffectBridge());
    }

    public void setEffectBridge(OpenEffectBridge bridge) {
        if (effectBridge != null) effectBridge.detach();
        effectBridge = bridge;
        bridge.attach(this);
        invalidate();
    }

    public OpenEffectBridge getEffectBridge() {
        return effectBridge;
    }

    public void setFocusView(View newView, View oldView, float scale) {
        effectBridge.setFocusView(newView, oldView, scale);
    }

    public void setFocusView(View view, float scale) {
        effectBridge.setFocusView(view, scale);
    }

    public void setUnFocusView(View view) {
        effectBridge.setUnFocusView(view);
    }

    public void a(View newView, View oldView, float scale) {
        setFocusView(newView, oldView, scale);
    }

    public void a(View view, float scale) {
        setFocusView(view, scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        effectBridge.draw(canvas);
    }
}
