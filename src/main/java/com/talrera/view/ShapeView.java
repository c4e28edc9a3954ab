package com.talrera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain area filled with a colour gradient.
 */
public class ShapeView extends View {

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * colors is a comma separated list, e.g. "#ECF6FF,#D8E7FF", run left to right when horizontal,
     * else top to bottom.
     */
    public void setColors(String colors, boolean horizontal) {
        String[] parts = colors.split(",");
        int[] values = new int[Math.max(parts.length, 2)];
        for (int i = 0; i < values.length; i++) {
            values[i] = Color.parseColor(parts[Math.min(i, parts.length - 1)].trim());
        }
        setBackground(new GradientDrawable(horizontal ? GradientDrawable.Orientation.LEFT_RIGHT
                : GradientDrawable.Orientation.TOP_BOTTOM, values));
    }
}
