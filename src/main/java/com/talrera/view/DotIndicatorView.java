/*
 * Draws a row of page dots in which the current item is a wider rounded bar, implementing a
 * magicindicator interface. All sizes are set once in the constructor from APPUtils.getWidth. The
 * item count comes from the adapter passed to setAdapter and is re-read by c(). Measuring and
 * layout share one total width, (count - 1) * (dotDiameter + dotSpacing) + selectedWidth. onLayout
 * caches the centred start point that onDraw reads, and a(int) stores the current index and
 * redraws.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.talrera.util.APPUtils;

public class DotIndicatorView extends View implements net.lucode.hackware.magicindicator.a.a {
    private float dotDiameter = 10;
    private float dotRadius = 10;
    private float selectedWidth = 10;
    private float selectedHeight = 10;
    private float dotSpacing = 10;
    private int count = 0;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a mNavigatorAdapter;
    private RectF selectedRect = new RectF();
    private RectF dotRect = new RectF();
    private Paint dotPaint;
    private Paint selectedPaint;
    /**
     * Top-left origin of the row, set in onLayout and read in onDraw; it stays 0 while count is
     * below 1.
     */
    private float startX, startY;
    private int currentIndex;

    public DotIndicatorView(Context context) {
        super(context);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xffffffff);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(0xfffebb1e);

        dotDiameter = APPUtils.getWidth(context, 1.3333334f);
        dotSpacing = APPUtils.getWidth(context, 1.6f);
        dotRadius = APPUtils.getWidth(context, 0.8f);
        selectedHeight = APPUtils.getWidth(context, 1.3333334f);
        selectedWidth = APPUtils.getWidth(context, 3.8666666f);
        // The rects are sized only here; onDraw just moves them with offsetTo, so later changes to
        // the size fields would not reach them.
        dotRect.set(0, 0, dotDiameter, dotDiameter);
        selectedRect.set(0, 0, selectedWidth, selectedHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the parent's size; any other mode gets the content width, even when
        // AT_MOST would allow less.
        if (mode == MeasureSpec.EXACTLY) {
        } else {  // WRAP_CONTENT
            if (count == 0) {
                val = 0;
            } else {
                // Adding 0.5 before the int cast rounds to the nearest pixel: 3 items with
                // dotDiameter 4, dotSpacing 5 and selectedWidth 12.3 give 2 * 9 + 12.3 = 30.3,
                // measured as 30.
                val = (int) ((count - 1) * (dotDiameter + dotSpacing) + selectedWidth + 0.5);
            }
        }
        return val;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
        } else { // WRAP_CONTENT
            // Fits whichever is taller, a dot or the selected bar.
            val = (int) (Math.max(dotDiameter, selectedHeight) + 0.5);
        }
        return val;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (count < 1) {
            return;
        }
        float allWidth = (count - 1) * (dotDiameter + dotSpacing) + selectedWidth;
        // Centres the row; if the view is narrower than the content, startX goes negative and the
        // ends fall outside the view.
        startX = (getMeasuredWidth() - allWidth) / 2;
        // Vertical centring uses dotDiameter only, so the bar is drawn from the same top edge as
        // the dots.
        startY = (getMeasuredHeight() - dotDiameter) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count < 1) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            // Items after the selected one are shifted by the wider selected bar
            float tempStartX = startX + i * dotSpacing;
            // Items up to and including the current one have only dots before them; later ones
            // have one dot replaced by the bar. With dotDiameter 4, dotSpacing 5, selectedWidth 12
            // and currentIndex 1, items start at 0, 9 and 10 + 4 + 12 = 26 from startX, and the
            // last dot ends at 30, matching allWidth.
            if (currentIndex == i) {
                tempStartX += i * dotDiameter;
            } else if (i < currentIndex) {
                tempStartX += i * dotDiameter;
            } else {
                tempStartX += (i - 1) * dotDiameter + selectedWidth;
            }
            if (currentIndex == i) {
                selectedRect.offsetTo(tempStartX, startY);
                // dotRadius rounds the bar's corners.
                canvas.drawRoundRect(selectedRect, dotRadius, dotRadius, selectedPaint);
            } else {
                dotRect.offsetTo(tempStartX, startY);
                canvas.drawOval(dotRect, dotPaint);
            }
        }
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
        // Only a redraw is needed, because the total width does not depend on which item is
        // current.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void b(int state) {
    }


    @Override
    public void c() {
        // Does nothing until setAdapter has run.
        if (mNavigatorAdapter != null) {
            int oldCount = count;
            count = mNavigatorAdapter.getCount();
            // A new count changes the measured width and the start point, so a full layout is
            // needed; otherwise redrawing is enough.
            if (oldCount != count) {
                requestLayout();
            } else {
                invalidate();
            }
        }
    }

    public void setAdapter(net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a adapter) {
        this.mNavigatorAdapter = adapter;
        // Expects a non-null adapter, since its count is read at once; no layout is requested
        // here.
        count = mNavigatorAdapter.getCount();
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }
}
