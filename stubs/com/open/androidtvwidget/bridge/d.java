// Stand-in for the androidtvwidget library's RecyclerView effect bridge (obfuscated name com.open.androidtvwidget.bridge.d).
package com.open.androidtvwidget.bridge;

import android.view.ViewTreeObserver;

import com.open.androidtvwidget.view.MainUpView;

/** Same frame as OpenEffectBridge, redrawn on every scroll so it stays on an item of a scrolling list. */
public class d extends OpenEffectBridge {
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            invalidate();
        }
    };

    @Override
    public void attach(MainUpView view) {
        super.attach(view);
        view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public void detach() {
        MainUpView view = getMainUpView();
        if (view != null) view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.detach();
    }
}
