/*
 * Clips the image's drawing to a rounded rectangle the size of the view. The path is rebuilt in
 * onSizeChanged, so it follows every size change, and onDraw clips with it around the superclass
 * drawing.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image with rounded corners (20 px, as ImageUtil's over-shape images).
 */
public class OverShapeImage extends AppCompatImageView {
    /**
     * In pixels, not dp, so the radius does not scale with screen density.
     */
    private static final float RADIUS = 20;
    private final Path clip = new Path();

    public OverShapeImage(Context context) {
        super(context);
    }

    public OverShapeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), RADIUS, RADIUS, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
