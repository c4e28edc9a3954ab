/*
 * Wraps a platform Dialog built from a layout id, with a transparent background and a full-width
 * window, and offers chained setters that fill its views by id. Views found by id are cached in a
 * SparseArray, so repeated setText or image calls look each id up once. showDialog and
 * dismissDialog skip a finishing Activity and swallow exceptions, while toggleDialog flips
 * visibility and is the only path that calls the DialogShowListener.
 */
package com.talrera.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.service.LogService;
import com.talrera.util.image.ImageUtil;

public class EasyDialog {
    protected Context context;
    public int type;
    protected Dialog dialog;
    protected int layoutId;
    /**
     * Field initializers run before the constructor body, so initDialog always applies CENTER, and
     * setGravity changes it afterwards.
     */
    protected int gravity = Gravity.CENTER;
    private SparseArray<View> views;
    private boolean fullScreen = false;

    private DialogShowListener dialogShowListener;

    public Dialog getDialog() {
        return dialog;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        dialog.getWindow().setGravity(gravity);
    }

    public EasyDialog(Context context, int layoutId, boolean cancelOnTouch) {
        this.context = context;
        views = new SparseArray<View>();
        this.layoutId = layoutId;
        initDialog(cancelOnTouch);
    }

    /**
     * fullScreen is assigned before initDialog runs, which is what makes the window height
     * MATCH_PARENT instead of WRAP_CONTENT.
     */
    public EasyDialog(Context context, int layoutId, boolean cancelOnTouch, boolean fullScreen) {
        this.context = context;
        views = new SparseArray<View>();
        this.layoutId = layoutId;
        this.fullScreen = fullScreen;
        initDialog(cancelOnTouch);
    }

    private void initDialog(boolean cancelOnTouch) {
        // With a null context no dialog is created and dialog stays null, which showDialog,
        // dismissDialog and toggleDialog check for.
        if (context == null) {
            return;
        }
        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes object is fetched here but written back only at the end, after the width
        // and height have been filled in.
        WindowManager.LayoutParams win = dialog.getWindow().getAttributes();
        dialog.setContentView(layoutId);
        dialog.getWindow().setGravity(gravity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelOnTouch);
        win.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.height = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(win);
        removeTitleDivider();
    }

    public void setAnimations(int animations) {
        dialog.getWindow().setWindowAnimations(animations);
    }

    private void removeTitleDivider() {
        // The framework divider is looked up by resource name; if no such view is found in the
        // dialog, nothing changes.
        int dividerID = context.getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Looks up a view in the dialog and caches it by id; a null result is cached too, so a missing
     * id is searched again on every call. The cast is unchecked, so a wrong target type fails at
     * the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = dialog.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public EasyDialog setText(int id, String value) {
        TextView tv = getView(id);
        tv.setText(value);
        return this;
    }

    public EasyDialog setText(int id, int value) {
        TextView tv = getView(id);
        tv.setText(value);
        return this;
    }

    /**
     * The first parameter is an ImageView id, and a type other than ROUND_IMAGE or SQUARE_IMAGE
     * loads nothing.
     */
    public EasyDialog setUrlImage(int layoutId, String url, int type) {
        ImageView iv = getView(layoutId);
        if (type == ImageUtil.ROUND_IMAGE) {
            ImageUtil.loadRoundImg(iv, url);
        } else if (type == ImageUtil.SQUARE_IMAGE) {
            ImageUtil.loadImg(iv, url);
        }
        return this;
    }

    public EasyDialog setResImage(int layoutId, int id, int type) {
        ImageView iv = getView(layoutId);
        if (type == ImageUtil.ROUND_IMAGE) {
            ImageUtil.loadRoundImg(iv, id);
        } else if (type == ImageUtil.SQUARE_IMAGE) {
            ImageUtil.loadImg(iv, id);
        }
        return this;
    }

    public void showDialog() {
        try {
            LogService.writeLog(context, getClass().toString() + "-showDialog");
            // A context that is not an Activity makes this cast throw, the catch below swallows
            // it, and the dialog is not shown.
            Activity ac = (Activity) context;
            if (dialog != null && ac != null && !ac.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            LogService.writeLog(context, getClass().toString() + "-dismissDialog");
            if (dialog != null && dialog.isShowing()) {
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike dismissDialog, this does not check whether the Activity is finishing, and it calls
     * the listener only when dismissing.
     */
    public void toggleDialog() {
        if (dialog != null) {
            LogService.writeLog(context, getClass().toString() + "-toggleDialog-" + dialog.isShowing());
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (dialogShowListener != null) {
                    dialogShowListener.onDismiss();
                }
            } else {
                dialog.show();
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setDialogShowListener(DialogShowListener dialogShowListener) {
        this.dialogShowListener = dialogShowListener;
    }

    public interface DialogShowListener {
        public void onDismiss();
    }

    public void setOnKeyDown(DialogInterface.OnKeyListener onKeyDown) {
        dialog.setOnKeyListener(onKeyDown);
    }
}
