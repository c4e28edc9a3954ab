/*
 * Draws count dots of a fixed radius and gap, centred in the view, and measures itself to fit them
 * plus padding. The pager reports its selected page through the IPagerNavigator callbacks:
 * onPageSelected stores it and redraws, while scroll progress is ignored, so the highlight jumps
 * from dot to dot. setCircleCount changes the size and so requests a layout; colour and page
 * changes only redraw.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.talrera.util.ALDisplayMetricsManager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of a row of dots, the current page's dot in the selected colour.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int spacing;
    private int count;
    /**
     * Not checked against count; a position outside 0 to count-1 leaves every dot in the normal
     * colour.
     */
    private int current;
    private int normalColor = Color.WHITE;
    private int selectedColor = Color.WHITE;

    public CircleNavigator(Context context) {
        super(context);
        // 3.5 dp and 8 dp, turned into pixels once for the screen's density.
        radius = ALDisplayMetricsManager.dip2px(context, 3.5f);
        spacing = ALDisplayMetricsManager.dip2px(context, 8);
    }

    public void setCircleCount(int count) {
        this.count = count;
        requestLayout();
    }

    public void setCircleColors(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        invalidate();
    }

    private int contentWidth() {
        // For example, 3 dots of radius 7 with a gap of 16 need 3 * 14 + 2 * 16 = 74 px.
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's measure spec limits it.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starts at the first dot's centre: half the width left over beside the row, plus one
        // radius. Padding is not subtracted here, so the row is centred in the whole view.
        float x = (getWidth() - contentWidth()) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            // One diameter plus the gap moves x to the next centre.
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // count is not read from any adapter here; callers must set it with setCircleCount.
        invalidate();
    }
}
