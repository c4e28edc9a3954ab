/*
 * A DialogFragment that can be shown with a commit that tolerates state loss, plays optional enter
 * and exit animations on its content, and can be cancelled by taps, a close view or back and
 * escape keys. Placed in the fragment package, it sets the base class's show flags itself before
 * committing. setupDialog applies the cancel flag, the status bar styling and the "dim" argument.
 * onViewCreated loads the animations and wires the clicks. The key listener routes back and escape
 * to onBackPressed, which plays the exit animation and dismisses when it ends.
 */
package android.support.v4.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrera.module.common.StatusBarUtils;
import com.talrera.service.LogService;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;

public class ExposedDialogFragment extends DialogFragment {


    /**
     * Same steps as the base show, but the commit allows state loss; the commit id is returned.
     */
    public int showAllowingLoss(FragmentTransaction transaction, String tag) {
        mDismissed = false;
        mShownByMe = true;
        transaction.add(this, tag);
        mViewDestroyed = false;
        mBackStackId = transaction.commitAllowingStateLoss();
        return mBackStackId;
    }

    private DialogInterface.OnDismissListener dismissListener;

    public ExposedDialogFragment setOnDismissListening(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Removes this fragment, then adds it in a second transaction; any exception is printed and
     * swallowed, so it never reaches the caller.
     */
    public void showAllowingLoss(FragmentManager fm, String tag) {
        try {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
            mDismissed = false;
            mShownByMe = true;
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The value from setMyCancelable overwrites mCanceledOnTouchOutside here, replacing
        // anything setCanceledOnTouchOutside stored before setup.
        setCanceledOnTouchOutside(mCancel);
        dialog.setOnKeyListener(keyListener);
        Window window = getDialog().getWindow();
        if (APPUtils.sdk(23)) {
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            StatusBarUtils.setStatusBarDarkMode(window, true, true);
        }
        // Requires an arguments bundle; dimming stays on unless "dim" was stored as false.
        if (!getArguments().getBoolean("dim", true))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAnimInRes != 0)
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), mAnimInRes);
        if (mAnimOutRes != 0)
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), mAnimOutRes);

        // A fresh in-animation starts on the target's first layout change, and the listener
        // removes itself so the animation plays only once.
        if (mAnimInRes != 0) {
            Animation ani = AnimationUtils.loadAnimation(getContext(), mAnimInRes);
            getAnimTarget(view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.startAnimation(ani);
                }
            });
        }

        // Taps reaching the root cancel only when the dialog is cancelable and outside-tap
        // cancelling is on.
        view.setOnClickListener(v -> {
            if (isCancelable() && mCanceledOnTouchOutside) {
                Dialog dialog = getDialog();
                dialog.cancel();
            }
        });
        View closeView = view.findViewById(R.id.close);
        // An optional child with id close cancels without those checks.
        if (closeView != null) closeView.setOnClickListener(v -> getDialog().cancel());

        LogService.writeLog(getContext(), getClass().toString() + "-onViewCreated");
    }

    /**
     * Picks the single child of a one-child ViewGroup, otherwise the view itself.
     */
    private View getAnimTarget(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            if (g.getChildCount() == 1) return g.getChildAt(0);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogService.writeLog(getContext(), getClass().toString() + "-onDestroy");
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Without an exit animation, every key is left to the dialog's default handling.
            if (mAnimationOut == null) return false;
            // Back or escape is consumed on key down and acted on at key up only if that down was
            // seen, so a lone up event does nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                    isTraking = true;
                    return true;
                }
            } else {
                if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ESCAPE)) {
                    if (isTraking) {
                        onBackPressed();
                        isTraking = false;
                        return true;
                    }
                }
            }
            return false;
        }
    };
    boolean isTraking;

    public void setDim(boolean enable) {
        // Writes only while the fragment is not added; requires an arguments bundle.
        if (!isAdded()) getArguments().putBoolean("dim", enable);
    }

    private boolean mCanceledOnTouchOutside = true;
    protected boolean mCancel = false;

    public ExposedDialogFragment setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
        return this;
    }

    public ExposedDialogFragment setMyCancelable(boolean cancelable) {
        mCancel = cancelable;
        return this;
    }
    public enum AnimStyle {
        Top, Bottom,
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    private boolean inExit = false;

    private void onBackPressed() {
        // inExit blocks a second exit animation while one runs; it is cleared just before dismiss
        // at the end of the animation.
        if (inExit) return;
        if (mAnimationOut != null) {
            View view = getAnimTarget(getView());
            mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    inExit = false;
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(mAnimationOut);
            inExit = true;
        }
    }

    protected int mAnimInRes;
    protected int mAnimOutRes;
    protected Animation mAnimationIn;
    protected Animation mAnimationOut;

    public ExposedDialogFragment setAnimationStyle(AnimStyle style) {
        // Top sets nothing, so the resources stay zero unless set earlier, and zero means no
        // animation.
        if (style == AnimStyle.Bottom) {
            mAnimInRes = R.anim.flip_botm_up;
            mAnimOutRes = R.anim.flip_botm_down;
        }
        return this;
    }
}
