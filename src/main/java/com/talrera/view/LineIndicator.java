/*
 * Adds nothing to the library's LinePagerIndicator; it only gives the layouts a class in this
 * package.
 */
package com.talrera.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line under the selected tab.
 */
public class LineIndicator extends LinePagerIndicator {

    public LineIndicator(Context context) {
        super(context);
    }
}
