/*
 * Builds its two children in code: a white back label at the start, vertically centred, and a
 * single-line white title centred in the bar. Clicking the label calls the hosting activity's
 * onBackPressed unless setLeftClickListener replaces that listener. setImmersive adds the platform
 * status bar height to the top padding read at construction.
 */
package com.talrera.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left, which by default acts as the back key of the
 * activity it sits in, and the title in the middle.
 */
public class TitleBar extends FrameLayout {
    private final TextView left;
    private final TextView title;
    /**
     * The top padding from the layout, kept so that repeated setImmersive calls add the status bar
     * height once rather than on each call.
     */
    private final int basePaddingTop;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
        left = new TextView(context);
        left.setText("\u3008 返回");
        left.setTextColor(Color.WHITE);
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setFocusable(true);
        left.setOnClickListener(this::onBack);
        // MATCH_PARENT height makes the full height of the bar clickable, not just the text.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setSingleLine();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void onBack(View v) {
        // When the view's context is not an Activity itself, the click does nothing.
        if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    /** Under a see-through status bar, moves the content below it. */
    public void setImmersive(boolean immersive) {
        int top = basePaddingTop;
        if (immersive) {
            // The status bar height is looked up by name in the platform's resources; where it is
            // not found, the id is 0 and the padding stays at its base value.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) top += getResources().getDimensionPixelSize(id);
        }
        // Passing false restores the base padding.
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
