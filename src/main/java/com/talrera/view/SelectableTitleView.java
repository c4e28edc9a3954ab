/*
 * Builds a focusable tab title that stacks a highlight image under single-line, end-ellipsized
 * text, both centred. Here the image follows selection rather than focus. a(int, int) shows it and
 * marks it selected along with the bold, selected-colour text, and b(int, int) hides it and clears
 * that state. Focus changes never alter the view; they are only passed to the optional
 * OnAfterFocusListener, including a false one that a() sends when the view is unfocused.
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

public class SelectableTitleView extends RelativeLayout implements View.OnFocusChangeListener,
        net.lucode.hackware.magicindicator.buildins.commonnavigator.a.b {
    /**
     * The colours and sizes are 0 until their setters run; a and b apply them, so they must be set
     * before the first selection change.
     */
    protected int selectedColor;
    protected int normalColor;
    protected float normalSize;
    protected float selectedSize;
    private float manScale = 1.0f;

    private TextView textView;
    private ImageView imageView;
    private SelectableTitleView.OnAfterFocusListener afterFocusListener;

    public SelectableTitleView(Context context) {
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
        // Adding the image first keeps the text drawn above it.
        addView(imageView, imageParams);
        addView(textView, textParams);
        setOnFocusChangeListener(this);
    }

    public void setOnAfterFocusListener(SelectableTitleView.OnAfterFocusListener afterFocusListener) {
        this.afterFocusListener = afterFocusListener;
    }

    @Override
    public int getContentLeft() {
        // Centres the text's ink width inside textView and adds this view's getLeft(), giving
        // parent coordinates: left 50, textView left 10, width 60 and text width 40 give 50 + 10 +
        // 30 - 20 = 70.
        Rect bounds = new Rect();
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return getLeft() + textView.getLeft() + textView.getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the full font-metric line height around the view's own centre; no getTop() is
        // added.
        Paint.FontMetrics fontMetrics=textView.getPaint().getFontMetrics();
        // Integer division first, so a height of 33 gives 16.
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
        // Same line height as getContentTop, placed below the centre.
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
        // Sets the image's selected state as well as its visibility, for drawables that react to
        // that state.
        imageView.setSelected(true);
        // Here the call only reports false to the listener, because onFocusChange does not touch
        // the image.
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
        // Both visibility and selected state are reset, so a title that is selected again starts
        // from the same state.
        imageView.setVisibility(INVISIBLE);
        imageView.setSelected(false);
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
        // Only forwards the change; visibility is left to a and b.
        if (afterFocusListener != null) afterFocusListener.onAfterFocusChange(v, hasFocus);
    }

    public interface OnAfterFocusListener {
        void onAfterFocusChange(View view, boolean hasFocus);
    }
}
