/*
 * Keeps an ordered list of pieces and rebuilds the whole text from it each time a() runs, so
 * pieces added after the last a() stay hidden until a() runs again. Pieces are made through the
 * nested builder, as new a.a_2(text).a(color).a().
 */
package com.talrera.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView whose text is made of pieces, each in its own colour: b() clears, a(piece) adds,
 * a() shows them.
 */
public class BabushkaText extends AppCompatTextView {
    /**
     * Kept in the order they were added. b() empties the list but leaves the text on screen until
     * a() next runs.
     */
    private final List<a> pieces = new ArrayList<>();

    public BabushkaText(Context context) {
        super(context);
    }

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(a piece) {
        pieces.add(piece);
    }

    public void a() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (a piece : pieces) {
            // Each span covers only the characters its own piece appended: after "Hi " then
            // "there", the second span runs from 3 to 8.
            int start = text.length();
            text.append(piece.text);
            if (piece.color != null) {
                // EXCLUSIVE_EXCLUSIVE stops the span from spreading over text later inserted at
                // either end.
                text.setSpan(new ForegroundColorSpan(piece.color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }

    public void b() {
        pieces.clear();
    }

    /** One piece of text; without a colour it takes the view's. */
    public static class a {
        private final String text;
        /**
         * Integer rather than int, so that null can stand for no colour.
         */
        private final Integer color;

        private a(a_2 builder) {
            text = builder.text;
            color = builder.color;
        }

        public static class a_2 {
            private final String text;
            private Integer color;

            public a_2(String text) {
                // String.valueOf turns a null text into "null" rather than failing.
                this.text = String.valueOf(text);
            }

            public a_2 a(int color) {
                this.color = color;
                // Returning the builder lets calls be chained.
                return this;
            }

            public a a() {
                return new a(this);
            }
        }
    }
}
