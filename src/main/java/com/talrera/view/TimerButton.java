/*
 * Adds no behaviour to AppCompatButton; its two constructors only pass their arguments on to the
 * superclass.
 */
package com.talrera.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The splash screen's skip button.
 */
public class TimerButton extends AppCompatButton {

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
