/*
 * A reusable message dialog, set up through chained setters before it is shown. onCreateView
 * inflates a layout, dialog_msg by default. onViewCreated copies the stored title, message, button
 * texts and colours into the views, and a picture, when one is set, replaces the message text.
 * onResume starts the picture's frame animation once, stops it after 2.4 s and fires the one-shot
 * shown callback. Each button click runs its optional listener and then dismisses the dialog.
 */
package com.talrera.module.common;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

public class MessageDialog extends ExposedDialogFragment implements View.OnClickListener {

    /**
     * Called with the dialog's root view on the first resume after it is set, then cleared.
     */
    interface ShowCallback {
        void onShown(View view);
    }

    private CharSequence title;

    private CharSequence message = "";

    private View.OnClickListener positiveListener;

    private View.OnClickListener negativeListener;

    private View.OnClickListener closeListener;

    private CharSequence negativeText;

    private CharSequence positiveText;

    /**
     * Drawable id for the picture, where 0 means no picture.
     */
    private int picResource = 0;

    private int spare = 0;

    private int layoutRes = 0;

    private int positiveTextColor;

    private int negativeTextColor;

    private ShowCallback shownCallback;

    public static MessageDialog newInstance() {
        Bundle args = new Bundle();
        MessageDialog fragment = new MessageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layoutRes of 0 means the default layout. Any layout used here needs every id that
        // onViewCreated looks up.
        if (layoutRes == 0) {
            layoutRes = R.layout.dialog_msg;
        }
        View view = inflater.inflate(layoutRes, container, false);
        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtMessage = (TextView) view.findViewById(R.id.message);
        txtMessage.setText(message);
        // message defaults to "", so a dialog without setMessage hides the message line.
        if (TextUtils.isEmpty(message)) {
            txtMessage.setVisibility(View.GONE);
        }
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        txtTitle.setText(title);
        TextView txtNegative = (TextView) view.findViewById(R.id.negative);
        TextView txtPositive = (TextView) view.findViewById(R.id.positive);
        ImageButton close = (ImageButton) view.findViewById(R.id.close);
        MainUpView upView = (MainUpView) view.findViewById(R.id.mainUpView);
        // Listens on the root view's tree, so every focus move inside the dialog is passed to
        // upView with the new view, the old view and 1.1f.
        getView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                upView.a(newFocus, oldFocus, 1.1f);
            }
        });

        txtNegative.setOnClickListener(this);
        txtPositive.setOnClickListener(this);
        close.setOnClickListener(this);

        // Colours are applied only when greater than 0. Otherwise the layout's own colours stay.
        if (negativeTextColor > 0) {
            txtNegative.setTextColor(negativeTextColor);
        }

        if (positiveTextColor > 0) {
            txtPositive.setTextColor(positiveTextColor);
        }

        // Null texts keep the layout's button labels.
        if (negativeText != null) {
            txtNegative.setText(negativeText);
        }
        if (positiveText != null) {
            txtPositive.setText(positiveText);
        }
        picView = (ImageView) view.findViewById(R.id.pic);
        // A set picture takes the message's place, hiding the message even when one was given.
        if (picResource != 0) {
            picView.setVisibility(View.VISIBLE);
            picView.setImageResource(picResource);
            txtMessage.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.GONE);
        }
    }

    ImageView picView;

    /**
     * Ensures the animation starts only on the first onResume, not on every return to the dialog.
     */
    boolean animPending = true;

    @Override
    public void onResume() {
        super.onResume();

        if (animPending) {
            animPending = false;
            // When the drawable is missing or is not an AnimationDrawable, the cast or start()
            // throws and is caught, so the dialog simply shows no animation.
            try {
                AnimationDrawable animDrawable = (AnimationDrawable) picView.getDrawable();
                animDrawable.start();
                // Stops the frames after 2400 ms, so the animation plays for 2.4 s.
                picView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimationDrawable) picView.getDrawable()).stop();
                    }
                }, 2400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.shownCallback != null) {
            this.shownCallback.onShown(getView());
            this.shownCallback = null;
        }

    }

    /**
     * Setters only store values. They must be called before the view is created, because
     * onViewCreated reads them once.
     */
    public MessageDialog setTitle(CharSequence str) {
        this.title = str;
        return this;
    }

    public MessageDialog setMessage(CharSequence str) {
        this.message = str;
        return this;
    }

    public MessageDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public MessageDialog setButtonTexts(CharSequence negative, CharSequence positive) {
        this.negativeText = negative;
        this.positiveText = positive;
        return this;
    }

    public MessageDialog setPicResource(int res) {
        this.picResource = res;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each button runs its listener first and then dismisses, so a listener cannot keep the
        // dialog open. Clicks on other views do nothing.
        switch (v.getId()) {
            case R.id.positive: {
                if (this.positiveListener != null) {
                    this.positiveListener.onClick(v);
                }
                dismiss();
                break;
            }
            case R.id.negative: {
                if (this.negativeListener != null) {
                    this.negativeListener.onClick(v);
                }
                dismiss();
                break;
            }
            case R.id.close: {
                if (this.closeListener != null) {
                    this.closeListener.onClick(v);
                }
                dismiss();
                break;
            }
        }
    }
}
