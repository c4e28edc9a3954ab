package com.talrera.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image whose frame animation (an animation-list as src or background) plays on request.
 */
public class FrameAnimiImage extends AppCompatImageView {

    public FrameAnimiImage(Context context) {
        super(context);
    }

    public FrameAnimiImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the animation from its first frame. */
    public void play() {
        Drawable d = getDrawable() instanceof AnimationDrawable ? getDrawable() : getBackground();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) d;
            anim.stop();
            anim.start();
        }
    }

    public void startAnim() {
        play();
    }

    public void playAnimation() {
        play();
    }
}
