/*
 * Shows an appeal dialog with a list of reasons, a text field for an explanation and a commit
 * button. The reasons are loaded from the appeal API for the "flow" and "room" arguments. Picking
 * a reason makes it the adapter's selected item, sets the text hint from that reason's minimum
 * length and enables commit. Commit checks that a reason is chosen and the text is long enough,
 * then submits and dismisses on success. A global layout listener, added in onCreateView and
 * removed in onDestroyView, compares the visible window frame with the screen height. It slides
 * the content frame up while the soft keyboard is open and back when it closes.
 */
package com.talrera.module.common;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.appeal.AppealContract;
import com.talrera.module.appeal.AppealEntity;
import com.talrera.module.appeal.AppealListInfo;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * @description 申诉
 */

public class AppealDialog extends ExposedDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {


    @BindView(R.id.rv_reason)
    RecyclerView rvReason;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.bn_commit)
    View bnCommit;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.content_frame)
    View cFrame;


    /**
     * Built in onCreate, before any view exists, and filled only by the getMyAppeal response.
     */
    private RecyclerAdapter<AppealListInfo> adapter;
    /**
     * Read from the arguments and sent with both requests; after a successful submit it is also
     * stored in MyContext.gameState.appealedFlow.
     */
    private String flow = "";
    private String room = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);

        // The dialog must be given an arguments bundle; if getArguments() returns null, this call
        // throws a NullPointerException.
        flow = getArguments().getString("flow");
        room = getArguments().getString("room");
        adapter = new RecyclerAdapter<AppealListInfo>(getContext(), R.layout.list_dialog_appeal) {
            @Override
            protected void convert(BaseViewHolder holder, AppealListInfo item) {
                bindItem(holder, item);
            }

            // Makes the clicked row the adapter's selection, then rebinds every row so each
            // iv_check is redrawn from its isSelceted flag.
            private void onItemSelected(AppealListInfo info, View view) {
                setSelectItem(info);
                notifyDataSetChanged();

                // A wordMinNumber of 0 means no minimum, so the hint gives only the 100-character
                // limit; with 10 the hint reads "请输入10-100字的说明".
                if (info.wordMinNumber == 0) {
                    etReason.setHint("请输入100字以内的说明");
                } else {
                    etReason.setHint(String.format("请输入%d-100字的说明", info.wordMinNumber));
                }

                // Commit is enabled once any reason is picked; nothing in this class disables it
                // again.
                bnCommit.setEnabled(true);
            }

            protected void bindItem(BaseViewHolder holder, final AppealListInfo info) {
                holder.getView(R.id.iv_check).setSelected(info.isSelceted);
                holder.setText(R.id.tv_content, info.problem_name);

                // The click listener captures the item bound to this holder, so a recycled row
                // selects whatever item it was last bound to.
                holder.setOnClickListener(v -> onItemSelected(info, v));
            }
        };

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_appeal, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Back and outside touches do not close the dialog; within this class only a successful
        // submit calls dismiss.
        setCancelable(false);
        // onGlobalLayout then runs on every layout pass, including when the keyboard shrinks the
        // visible frame.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvReason.setAdapter(adapter);
        rvReason.setNestedScrollingEnabled(false);
        rvReason.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider size is 13dp converted to pixels for the current screen.
        rvReason.addItemDecoration(new LinearDivider(0, UIUtil.dip2px(getContext(), 13.0)));

        App.retrofit.create(AppealContract.AppealApi.class).
                getMyAppeal(App.myAccount.data.sid, flow, room).
                enqueue(new Tcallback<BaseEntity<AppealEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<AppealEntity> response, int code) {
                        // A positive code counts as success; otherwise the list stays empty and no
                        // reason can be picked.
                        if (code > 0) {
                            adapter.setRefresh(true);
                            adapter.onLoadSuccess(response.data.appeal_catalog, false);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        //必需，解除与OnGlobalLayoutListener之间的绑定
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDestroyView();
        unbinder.unbind();

    }

    @OnClick(R.id.bn_commit)
    public void onViewClicked() {
        // Validation runs in order: a reason must be selected first, then the length rule is
        // checked against that reason.
        if (adapter.getSelectItem() == null) {
            ToastUtils2.showToast(getContext(), "请选择申诉理由");
            return;
        }
        final AppealListInfo reason = adapter.getSelectItem();
        // With wordMinNumber 10 and 7 characters typed, a toast shows appeal_length_10 filled with
        // 10 and nothing is sent. With wordMinNumber 0 the length is not checked.
        if (reason.wordMinNumber > 0 && etReason.length() < reason.wordMinNumber) {
            ToastUtils2.showToast(getContext(), getString(R.string.appeal_length_10, reason.wordMinNumber));
            return;
        }

        // The loading progress is shown only when the host is a BaseActivity; the callback hides
        // it under the same check.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingProgress();
        }

        App.retrofit.create(AppealContract.AppealApi.class).
                submitAppeal(App.myAccount.data.sid, flow, reason.problem_name, reason.id, etReason.getText().toString()).
                enqueue(new Tcallback<BaseEntity>() {
                    @Override
                    public void onCallback(BaseEntity response, int code) {
                        // The progress is hidden before the code is checked, so it also clears
                        // when the submit fails.
                        if (getActivity() instanceof BaseActivity) {
                            ((BaseActivity) getActivity()).dismissLoadingProgress();
                        }

                        if (code > 0) {
                            MyContext.gameState.appealedFlow = flow;

                            // The application context is used because dismiss() follows at once
                            // and detaches the dialog.
                            ToastUtils2.showToast(App.mContext, response.msg);
                            dismiss();
                        }
                    }
                }.acceptNullData(true));
    }

    // ######################## 软键盘弹出时上移内容区域 ########################
    private int screenHeight;

    /**
     * The height is cached after the first positive result; a result of 0 is queried again on the
     * next call.
     */
    private int getScreenHeight() {
        if (screenHeight > 0) {
            return screenHeight;
        }
        screenHeight = APPUtils.getHeight(getContext());
        return screenHeight;
    }

    /**
     * Holds the most recent move animation; each keyboard change replaces it.
     */
    private ObjectAnimator animator;
    /**
     * Lets the restoring branch run only on the first layout pass after the keyboard closes.
     */
    private boolean keyboardVisible;
    /**
     * Distance the frame was moved up, or 0 when it sits at its layout position.
     */
    private int keyboardOffset;

    @Override
    public void onGlobalLayout() {
        Rect appRect = new Rect();
        getDialog().getWindow().getDecorView().getWindowVisibleDisplayFrame(appRect);
        int sh = getScreenHeight();

        // The keyboard height is the part of the screen below the visible frame. For example, a
        // screen of 1080 with a frame bottom of 700 gives 380.
        int keyboardHeight = sh - appRect.bottom;
        int top = cFrame.getTop();

        // Gaps up to one fifth of the screen count as no keyboard; with 1080 that is 216, so a gap
        // of 380 counts as the keyboard being open.
        if (Math.abs(keyboardHeight) > sh / 5) { // 软键盘唤起
            keyboardVisible = true;

            int padding = top;
            // bnHeight is the distance from the top of the commit button to the bottom of the
            // content frame.
            int bnHeight = cFrame.getHeight() - bnCommit.getTop();
            // For example, keyboard 380, top 100 and bnHeight 80 give an offset of 200, so the
            // frame animates to Y = 100 - 200 = -100.
            int offset = keyboardHeight - padding - bnHeight;
            // If the offset is 0 or less, the frame is not moved and keyboardOffset keeps its
            // value, though keyboardVisible is still set.
            if (offset > 0) {
                keyboardOffset = offset;
                animator = ObjectAnimator.ofFloat(cFrame, View.Y, cFrame.getY(),
                        top - keyboardOffset);
                startAnimator();
            }
        } else if (keyboardVisible) {

            keyboardVisible = false;

            // The frame is animated back only if it was moved, from its current Y to its layout
            // top.
            if (keyboardOffset > 0) {
                keyboardOffset = 0;
                animator = ObjectAnimator.ofFloat(cFrame, View.Y, cFrame.getY(), top);
                startAnimator();
            }

        }
    }

    private void startAnimator() {
        if (animator != null) {
            // Each move takes 100 ms at constant speed.
            animator.setDuration(100).setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }
}
