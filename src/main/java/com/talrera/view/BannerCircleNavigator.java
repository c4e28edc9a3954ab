package com.talrera.view;

import android.content.Context;
import android.graphics.Color;

/**
 * The banner's dots, whose colours come as "#RRGGBB" strings.
 */
public class BannerCircleNavigator extends CircleNavigator {

    public BannerCircleNavigator(Context context) {
        super(context);
    }

    public void setCircleColors(String normal, String selected) {
        setCircleColors(Color.parseColor(normal), Color.parseColor(selected));
    }
}
