/*
 * Lets the user pick normal or fast delivery and confirm the choice. speedType holds the choice,
 * 10 for normal and 20 for fast, and starts from the value passed to newInstance. The two option
 * buttons switch it and set which check view is activated. Confirm calls the listener set through
 * setClickListener before dismissing, so a caller can read getSpeedType there. Prices come from
 * the given list, and a global focus listener moves the MainUpView highlight to each newly focused
 * view.
 */
package com.talrera.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.myinfo.userdolls.ExpressEntity;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.MainUpView;

import java.util.List;

public class ExpressDialog extends ExposedDialogFragment {

    /**
     * The list and speed are set on fields, not in the bundle, which stays empty.
     */
    public static ExpressDialog newInstance(List<ExpressEntity> list, int defaultSpeed) {
        Bundle bundle = new Bundle();
        ExpressDialog fragment = new ExpressDialog();
        fragment.setArguments(bundle);
        fragment.expressList = list;
        fragment.speedType = defaultSpeed;
        return fragment;
    }

    private List<ExpressEntity> expressList;
    Unbinder unbinder;
    @BindView(R.id.cb_fast)
    View cbFast;
    @BindView(R.id.cb_normal)
    View cbNormal;
    private View.OnClickListener clickListener;
    private int speedType;
    @BindView(R.id.fl_root)
    FrameMainLayout fl_root;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    OpenEffectBridge effectBridge;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_fast)
    TextView tvFast;
    View focusedView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyleDownToTop);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_express, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because the listener setup uses mainUpView and fl_root.
        setupFocusListener();
        return view;
    }

    private void setupFocusListener() {
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        fl_root.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                if (newFocus != null) {
                    // bringToFront draws the focused view above its siblings; newFocus is null
                    // when focus leaves the window.
                    newFocus.bringToFront();
                }

                // The highlight moves from the previous view to the new one, scaled by 1.1;
                // focusedView is updated afterwards for the next change.
                mainUpView.setFocusView(newFocus, focusedView, 1.1f);
                focusedView = newFocus;
            }

        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each price is 10 unless an entry sets it.
        int normalPrice = 10;
        int fastPrice = 10;

        // Any speedType other than 10 activates the fast option.
        if (speedType == 10) {
            cbNormal.setActivated(true);
        } else {
            cbFast.setActivated(true);
        }
        for (ExpressEntity expressEntity : expressList) {
            // A postname equal to "SF" in any case sets the fast price, and any other sets the
            // normal price. Later entries overwrite earlier ones, so [SF 20, X 12, Y 8] gives fast
            // 20 and normal 8.
            if ("SF".equalsIgnoreCase(expressEntity.getPostname())) {
                fastPrice = expressEntity.getPrice();
            } else {
                normalPrice = expressEntity.getPrice();
            }

        }
        // Each price is shown in brackets; for example, 8 becomes "(8乐币)".
        tvNormal.setText(String.format("(%d乐币)", normalPrice));
        tvFast.setText(String.format("(%d乐币)", fastPrice));
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ExpressDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public int getSpeedType() {
        return speedType;
    }

    @OnClick({R.id.bn_normal, R.id.bn_fast, R.id.bn_comfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_comfirm:
                // The listener runs before dismiss; with no listener, confirm only closes the
                // dialog.
                if (this.clickListener != null)
                    clickListener.onClick(view);
                dismiss();
                break;
            case R.id.bn_normal:
                cbNormal.setActivated(true);
                cbFast.setActivated(false);
                speedType = 10;
                break;
            case R.id.bn_fast:
                cbNormal.setActivated(false);
                cbFast.setActivated(true);
                speedType = 20;
                break;
        }
    }
}
