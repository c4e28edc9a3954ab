/*
 * Shows the signed-in user's won dolls as a horizontal TV list and lets them pick several and
 * trade them for points. Dolls arrive through the intent extra "dolls" and are fetched again from
 * the server once the list is built. A one-time tip image, remembered per user in SPUtils, can
 * delay building the list. Each toggle sums the chosen scores into tvPoint and marks tvChange as
 * selected. That selected state is the gate for the convert click, which asks for confirmation,
 * posts the order ids and closes the screen on success.
 */
package com.talrera.module.credit;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.dollsorder.IDollsOrderMVP;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONObject;

public class ConvertCreaditActivity extends BaseActivity {

    @BindView(R.id.iv_convert_bg)
    ImageView ivConvertBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_tv)
    RecyclerViewTV rvTv;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.tv_change_tip)
    TextView tvChangeTip;

    /**
     * May be null when the intent carries no "dolls" extra; noDolls records that case, and
     * together they decide which views start hidden and when initRecycler runs.
     */
    private UserDollsEntity dollsEntity;
    private boolean noDolls = false;

    private RecyclerAdapter<UserDollsEntity.Dolls> adapter;
    public d recyclerViewBridge;

    @Override
    protected int getContentView() {
        return R.layout.ac_convert_point;
    }

    @Override
    protected void initData() {
        dollsEntity = (UserDollsEntity) getIntent().getSerializableExtra("dolls");
        if (dollsEntity == null || dollsEntity.list == null || dollsEntity.list.isEmpty()) {
            noDolls = true;
        }
        // With nothing to convert, the tip text, point total and convert button are hidden up
        // front; loadUncommitDolls shows them again if the server returns dolls with a score.
        if (noDolls) {//没有可以兑换的积分,隐藏
            hideView(tvChangeTip);
            hideView(tvPoint);
            hideView(tvChange);
        }
        // initConvertTip runs before the recycler so the tip image can take focus first. With
        // dolls, the list is built here at once; with no dolls, it waits until the tip is gone.
        initConvertTip();
        if (!noDolls) {//有可以兑换的积分,初始化recyclerview
            initRecycler();
        }
    }

    /**
     * Shows the tip image only if this user has never dismissed it. Otherwise, in the no-dolls
     * case, it builds the list, which initData skipped.
     */
    private void initConvertTip() {
        // The key is the user id plus "convert_point", so each account on the device sees the tip
        // once.
        boolean hasConvertTip = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "convert_point", false);
        if (!hasConvertTip) {
            ivConvertBg.setVisibility(View.VISIBLE);
            ivConvertBg.setFocusable(true);
            ivConvertBg.setFocusableInTouchMode(true);
            // The image has to take focus so that a remote-control click reaches onViewClicked and
            // dismisses it.
            ivConvertBg.requestFocus();
        } else {
            if (noDolls) {//没有可兑换的娃娃且提示已显示过,直接初始化列表
                initRecycler();
            }
        }
    }

    /**
     * Builds the adapter, fills it with the intent's dolls minus zero-score ones, attaches it to
     * the horizontal list and then starts the server reload. Every path through initData,
     * initConvertTip and the tip click reaches this method at most once per tip dismissal.
     */
    private void initRecycler() {
        mainUpView.setEffectBridge(new d());
        recyclerViewBridge = (d) mainUpView.getEffectBridge();
        adapter = new RecyclerAdapter<UserDollsEntity.Dolls>(this, R.layout.list_convert_point) {
            @Override
            protected void convert(BaseViewHolder helper, UserDollsEntity.Dolls item) {
                bindItem(helper, item);
            }

            private void bindItem(BaseViewHolder helper, UserDollsEntity.Dolls doll) {
                helper.setImageUrl(R.id.iv_doll_pic, doll.dollImage);
                helper.setText(R.id.tv_doll, doll.dollName);
                helper.setText(R.id.tv_point, doll.score + "积分");
                helper.setSelected(R.id.v_check, doll.isSelected());
                // overDay of 0 shows the note and disables the check mark; any positive value
                // makes the doll selectable.
                helper.setVisible(R.id.tv_note, doll.overDay == 0);
                helper.setEnabled(R.id.v_check, doll.overDay > 0);
                // Clicks on a doll with overDay 0 only show a toast. Otherwise the click flips the
                // doll's selection in the multi-choice adapter, redraws just that row and
                // recomputes the total.
                helper.setOnItemClickListener(view -> {
                    if (doll.overDay == 0) {
                        ToastUtils2.showToast(ConvertCreaditActivity.this, "抓中24小时后可兑换");
                        return;
                    }
                    if (doll.isSelected()) {
                        adapter.unSelectItem(doll);
                    } else {
                        adapter.setSelectItem(doll);
                    }
                    adapter.notifyItemChanged(getItemIndex(doll));
                    updateSelectedPoints();
                });
            }
        };
        // Multi-choice mode lets getSelectItems return every toggled doll, not just the last one.
        adapter.setMultiChoiceMode(true);
        if (dollsEntity != null && dollsEntity.list != null) {
            // removeZeroScore edits dollsEntity.list in place, so zero-score dolls are also gone
            // from the entity itself.
            adapter.addData(removeZeroScore(dollsEntity.list));
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTv.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) rvTv.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTv.setFocusable(true);
        rvTv.setAdapter(adapter);
        // Runs after setAdapter because its callback writes into adapter.
        loadUncommitDolls();
        setupFocusListener();
    }

    /**
     * Watches focus across the whole window. Normal views are passed to mainUpView.a with 1.1f,
     * while the empty view's jump button and a lost focus are passed to setUnFocusView.
     */
    private void setupFocusListener() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    if (newFocus.getId() != R.id.bn_jump)
                        mainUpView.a(newFocus, oldFocus, 1.1f);
                    else {
                        mainUpView.setUnFocusView(newFocus);
                    }
                } else {
                    mainUpView.setUnFocusView(oldFocus);
                }
            }
        });
    }

    /**
     * Sums score over the selected dolls. For example, picks scoring 10 and 5 show "15积分" and
     * select tvChange; clearing both shows "0积分" and deselects it.
     */
    private void updateSelectedPoints() {
        int points = 0;
        for (UserDollsEntity.Dolls doll : adapter.getSelectItems()) {
            points += doll.score;
        }
        tvPoint.setText(points + "积分");
        tvChange.setSelected(points > 0);
    }

    /**
     * The tv_change branch converts the selected dolls. The iv_convert_bg branch dismisses the
     * first-use tip.
     */
    @OnClick({R.id.tv_change, R.id.iv_convert_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // tvChange is selected only when updateSelectedPoints found a total above zero, so
                // this blocks an empty request.
                if (!tvChange.isSelected()) {
                    ToastUtils2.showToast(ConvertCreaditActivity.this, "请至少选择一个娃娃来兑换!");
                    return;
                }
                // Joins order ids with a trailing comma. For example, orders 12 and 15 give
                // "12,15,".
                String orderIds = "";
                for (UserDollsEntity.Dolls doll : adapter.getSelectItems()) {
                    orderIds = orderIds + doll.orderId + ",";
                }
                if (!TextUtils.isEmpty(orderIds)) {
                    convertDolls(orderIds);
                }
                break;
            case R.id.iv_convert_bg:
                // Stores the dismissal under the same per-user key that initConvertTip reads, so
                // the tip does not return.
                SPUtils.put(App.mContext, App.myAccount.data.user_id + "convert_point", true);
                ivConvertBg.clearFocus();
                ivConvertBg.setVisibility(View.GONE);
                // With dolls present, the list was already built in initData, so it is only built
                // here in the no-dolls case.
                if (noDolls) {
                    initRecycler();
                }
                break;
        }
    }

    /**
     * Shows a two-button dialog whose message fills R.string.convert_tips with the current tvPoint
     * text, such as "15积分". Position 0 dismisses the dialog; position 1 sends the comma-joined ids
     * under the session sid.
     */
    private void convertDolls(String orderIds) {
        if (!TextUtils.isEmpty(orderIds)) {
            DialogUtils.showTwoBtnSimpleDialog(ConvertCreaditActivity.this,
                    String.format(getString(R.string.convert_tips), tvPoint.getText()),
                    "取消", "兑换", new DialogUtils.DialogSelectListener() {
                        @Override
                        public void onSelected(EasyDialog dialog, int position) {
                            switch (position) {
                                case 0:
                                    dialog.dismissDialog();
                                    break;
                                case 1:
                                    ConvertCreaditActivity.this.getApi().reqConvertCredit(App.myAccount.data.sid, orderIds)
                                            .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                                                @Override
                                                public void onCallback(BaseEntity<JSONObject> data, int index) {
                                                    ConvertCreaditActivity.this.dismissLoadingProgress();
                                                    // Only index decides success and the response body
                                                    // is not read. Success posts EVENT_ORDER_FLUSH so
                                                    // other screens can refresh, then closes this
                                                    // screen.
                                                    if (index > 0) {
                                                        EventBus.getDefault().post(MyConstants.EVENT_ORDER_FLUSH);
                                                        ToastUtils2.showToast(ConvertCreaditActivity.this, "兑换成功");
                                                        ConvertCreaditActivity.this.finish();
                                                    }
                                                }
                                            }.acceptNullData(true));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Walks the list with a ListIterator so entries can be removed during the loop without a
     * ConcurrentModificationException. It returns the same list object, now edited; for example,
     * scores 5, 0, 3 leave 5, 3.
     */
    private ArrayList<UserDollsEntity.Dolls> removeZeroScore(ArrayList<UserDollsEntity.Dolls> dolls) {//移除所有积分为0的娃娃
        ListIterator<UserDollsEntity.Dolls> dollsListIterator = dolls.listIterator();
        while (dollsListIterator.hasNext()) {
            UserDollsEntity.Dolls doll = dollsListIterator.next();
            if (doll.score == 0) {
                dollsListIterator.remove();
            }
        }
        return dolls;
    }

    /**
     * Requests the user's dolls with the arguments 1, 20, 0 and, if any remain after the
     * zero-score filter, shows the convert controls. It then hands the list to the adapter with
     * refresh set and an empty view attached.
     */
    private void loadUncommitDolls() {
        App.retrofit.create(IDollsOrderMVP.Model.class)
                .getUncommitDolls(App.myAccount.data.user_id, 1, 20, 0)
                .enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
                    @Override
                    public void onCallback(BaseEntity<UserDollsEntity> data, int index) {
                        // The callback does nothing when index is below zero or the list is null,
                        // so the views keep their state from initData.
                        if (index > -1 && data.data.list != null) {
                            ArrayList<UserDollsEntity.Dolls> dolls = removeZeroScore(data.data.list);
                            if (dolls.isEmpty()) {
                                hideView(tvChangeTip);
                                hideView(tvPoint);
                                hideView(tvChange);
                            } else {
                                showView(tvChangeTip);
                                showView(tvPoint);
                                showView(tvChange);
                            }
                            // A fresh empty view is made on every successful load; it offers a
                            // jump to HomeActivity when no dolls remain.
                            adapter.setEmptyView(createEmptyView());
                            adapter.setRefresh(true);
                            adapter.onLoadSuccess(dolls, false);
                        }
                    }
                });
    }

    /**
     * content is passed only as the layout-params parent; with attachToRoot false, the adapter
     * decides where the view is placed.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.empty_doll,
                (ViewGroup) findViewById(android.R.id.content), false);
        view.findViewById(R.id.bn_jump).setOnClickListener(this::onJumpHome);
        return view;
    }

    private void onJumpHome(View view) {
        startActivity(new Intent(this, HomeActivity.class));
    }
}
