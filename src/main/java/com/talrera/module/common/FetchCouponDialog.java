/*
 * Shows a title-less dialog from the dialog_fetch_coupon layout in DialogStyle. Views are bound in
 * onCreateView and unbound in onDestroyView. Once the view exists, focus goes to the close button
 * and mainUpView is pointed at it.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/**
 * Shown on the order screen when the user has no free-shipping coupon: tells how to get one.
 */
public class FetchCouponDialog extends ExposedDialogFragment {

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    Unbinder unbinder;

    /**
     * An empty Bundle is set so getArguments() is never null for this dialog.
     */
    public static FetchCouponDialog newInstance() {
        FetchCouponDialog dialog = new FetchCouponDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the no-title style to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fetch_coupon, container, false);
        // Kept so onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View close = view.findViewById(R.id.close);
        // Focus is requested before setFocusView so the highlight starts on the button that
        // actually holds focus; 1.1f is the factor passed with it.
        close.requestFocus();
        mainUpView.setFocusView(close, 1.1f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called once per created view; unbinding twice throws, so this must stay paired with the
        // bind in onCreateView.
        unbinder.unbind();
    }
}
