/*
 * Builds a focusable tab title that stacks a highlight image under single-line, end-ellipsized
 * text, both centred. a(int, int) and b(int, int) switch the text between the selected and normal
 * colour, pixel size and weight. The highlight image stays visible only while the view is both
 * selected and focused: a() hands off to onFocusChange when focus is absent, and b() always hides
 * it. The getContent methods report the box of the drawn text so an indicator can line up with it.
 * Every focus change is forwarded to the optional OnFocusStateListener.
 */
package com.talrera.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrera.wawaji.mitv.R;

public class FocusableTitleView extends RelativeLayout implements View.OnFocusChangeListener,
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.b {
    /**
     * The colours and sizes stay 0 until their setters run, and a or b read them, so they must be
     * set before the selection changes.
     */
    protected int selectedColor;
    protected int normalColor;
    protected float normalSize;
    protected float selectedSize;
    private float manScale = 1.0f;

    private TextView textView;
    private ImageView imageView;
    private FocusableTitleView.OnFocusStateListener focusStateListener;

    public FocusableTitleView(Context context) {
        super(context);
        textView = new TextView(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(R.drawable.ww_shouye_biaoti_press);
        imageView.setVisibility(INVISIBLE);

        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The image is added first so the text draws on top of it.
        addView(imageView, imageParams);
        addView(textView, textParams);
        setOnFocusChangeListener(this);
    }

    public void setOnAfterFocusListener(FocusableTitleView.OnFocusStateListener focusStateListener) {
        this.focusStateListener = focusStateListener;
    }

    @Override
    public int getContentLeft() {

        // Measures the text's ink width with getTextBounds and centres it within textView. Adding
        // this view's getLeft() puts the result in the parent's coordinates: left 100, textView
        // left 20, textView width 80 and text width 60 give 100 + 20 + 40 - 30 = 130.
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return getLeft() + textView.getLeft() + textView.getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentTop() {
        // The height is the font-metric line height (bottom minus top), not the glyph ink, and no
        // getTop() is added, unlike the horizontal edges.
        Paint.FontMetrics fontMetrics=textView.getPaint().getFontMetrics();
        // getHeight() / 2 is integer division, so a height of 41 gives 20.
        float centerY=getHeight() / 2;
        float textHeight=fontMetrics.bottom-fontMetrics.top;
        return (int)(centerY-textHeight/2);
    }

    @Override
    public int getContentRight() {

        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return getLeft() + textView.getLeft() + textView.getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentBottom() {
        // Mirrors getContentTop: half the line height below the view's centre.
        Paint.FontMetrics fontMetrics=textView.getPaint().getFontMetrics();
        float centerY=getHeight() / 2;
        float textHeight=fontMetrics.bottom-fontMetrics.top;
        return (int)(centerY+textHeight/2);
    }

    @Override
    public void a(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    // Selected state
    @Override
    public void a(int index, int totalCount) {
        textView.setTextColor(selectedColor);
        // The size is applied in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        imageView.setVisibility(VISIBLE);
        // Without focus, onFocusChange(false) hides the image that was just shown and notifies the
        // listener, so a selected but unfocused title shows no highlight.
        if (!hasFocus()) {
            onFocusChange(this, false);
        }
    }

    // Deselected state
    @Override
    public void b(int index, int totalCount) {
        textView.setTextColor(normalColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Hidden even while the view holds focus.
        imageView.setVisibility(INVISIBLE);
    }

    public void setManScale(float manScale) {
        this.manScale = manScale;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }

    public void setSelectedSize(float selectedSize) {
        this.selectedSize = selectedSize;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The image follows focus alone, whatever the selection state.
        if (hasFocus) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(INVISIBLE);
        }
        if (focusStateListener != null) focusStateListener.onFocusStateChanged(v, hasFocus);
    }

    public interface OnFocusStateListener {
        void onFocusStateChanged(View view, boolean hasFocus);
    }
}
