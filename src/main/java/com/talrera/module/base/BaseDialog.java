/*
 * A base dialog whose subclasses supply a layout id and a setup hook. onCreate inflates the
 * layout, binds the annotated views, places the window by the stored gravity at full width and
 * content height, and only then calls initData, so the hook can use bound views.
 */
package com.talrera.module.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * A dialog built from a layout: binds its views, places itself by gravity, then runs initData.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * The gravity is read only inside onCreate, so setGravity must be called before the dialog is
     * first created (before the first show) to have any effect.
     */
    private int gravity = Gravity.CENTER;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    protected abstract int getContentView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the lookups would find no views and
        // the required bindings would throw.
        setContentView(getContentView());
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Full screen width and content height, so BOTTOM gravity (for example) gives a sheet
            // along the lower edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Runs last, so subclasses can rely on both the bound fields and the final window layout.
        initData();
    }
}
