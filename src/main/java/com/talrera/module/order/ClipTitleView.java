/*
 * Draws a one-line title whose colour sweeps across it by a percentage. The whole text is painted
 * in textColor, then painted again in clipColor inside a canvas clip that covers part of the
 * width. The two four-argument callbacks set which side the sweep starts from and how far it goes,
 * then request a redraw. Text bounds are measured in onMeasure and reused by drawing and by the
 * getContent methods, so any change to the text or its size must request a new layout, not just a
 * redraw.
 */
package com.talrera.module.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.b;

public class ClipTitleView extends View implements b {
    private String text;
    private Paint paint;
    /**
     * Pixel bounds of the current text, refreshed only by measureText, so they are stale until the
     * next measure pass after setText or setTextSize.
     */
    private Rect textBounds = new Rect();

    private int textColor;
    private int clipColor;
    private float clipPercent;
    private boolean clipLeft;

    public ClipTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 初始化画笔
        int textSize = net.lucode.hackware.magicindicator.buildins.b.a(context, 17);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // 左右内边距
        int padding = net.lucode.hackware.magicindicator.buildins.b.a(context, 27);
        setPadding(padding, 0, padding, 0);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureText();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                // The result wraps the text plus horizontal padding but never exceeds the parent's
                // limit: text 80 px wide with 60 px of padding needs 140, so AT_MOST 120 gives 120
                // and UNSPECIFIED gives 140.
                result = Math.min(textBounds.width() + getPaddingLeft() + getPaddingRight(), val);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(textBounds.height() + getPaddingTop() + getPaddingBottom(), val);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x centres the measured text width; y puts the baseline where the font's top-to-bottom
        // box is vertically centred, e.g. height 100, top -20, bottom 5 gives (100 - 5 + 20) / 2 =
        // 57.
        int x = (getWidth() - textBounds.width())/2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int y = (int) ((getHeight() - fm.bottom - fm.top)/2);

        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);

        // Save before clipping and restore after, so the clip applies only to the second,
        // highlighted pass.
        canvas.save();
        if (clipLeft) {
            // With width 200 and clipPercent 0.3 this keeps x 0 to 60; the else branch keeps 140
            // to 200, so the sweep starts from the right edge instead.
            canvas.clipRect(0, 0, getWidth()*clipPercent, getHeight());
        } else {
            canvas.clipRect(getWidth()*(1 - clipPercent), 0, getWidth(), getHeight());
        }

        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    @Override
    public void a(int index, int totalCount) {

    }

    @Override
    public void b(int index, int totalCount) {

    }

    // 画文字的实际矩形，后面我们会使用到
    private void measureText() {
        paint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Calls requestLayout rather than invalidate, because the size depends on text bounds that
        // only onMeasure recomputes.
        requestLayout();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        requestLayout();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }


    @Override
    public int getContentLeft() {
        int contentWidth = textBounds.width();
        // The horizontal edges add getLeft(), so they give the text span in the parent's
        // coordinates, centred on the view's middle.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // The vertical edges use the full font top-to-bottom height around the view's own centre,
        // without adding getTop().
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // On leaving, the highlighted share shrinks as leavePercent grows, e.g. 0.25 leaves 0.75
        // of the width coloured, and the clip is anchored on the side opposite the direction of
        // movement.
        clipLeft = !leftToRight;
        clipPercent = 1 - leavePercent;
        invalidate();
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // On entering, the highlighted share grows with enterPercent and is anchored on the left
        // when moving left to right.
        clipLeft = leftToRight;
        clipPercent = enterPercent;
        invalidate();
    }
}
