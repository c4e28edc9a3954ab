/*
 * Payment confirmation dialog showing an amount text and, when coupons exist, a focusable coupon
 * list that ends with a no-coupon entry. It is meant to be built through newInstance. That method
 * stores the purchase entity in the arguments, copies the coupons, appends the placeholder and
 * seeds the static selection array with row 0 checked. Coupon clicks move the check through
 * mBooleanArray and set the static mBean, which PayCoinAdapter also writes while binding. The pay
 * button passes the chosen coupon to the registered PayListener, either as a channel code with a
 * coupon id or as the purchase entity with the coupon, depending on App.downLoadUrl.
 */
package com.talrera.module.coin.buycoin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class PayCoinDialog extends ExposedDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.rv_dialog)
    RecyclerViewTV rvDialog;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.ll_youhuiqian)
    LinearLayout ll_youhuiqian;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    private PurchaseEntity purchaseEntity;
    private PayCoinAdapter couponAdapter;
    /**
     * Static and shared with PayCoinAdapter, so the chosen coupon outlives any one dialog instance
     * until newInstance sets it again.
     */
    public static CouponBean.DataBean.ChargeCouponBean mBean;
    /**
     * Checked flags by adapter position. The field is static so the adapter can read it, and every
     * newInstance call that has coupons replaces it.
     */
    public static SparseBooleanArray mBooleanArray;
    private List<CouponBean.DataBean.ChargeCouponBean> coupons = new ArrayList<>();
    /**
     * Starts at 0 to match the row that newInstance checks.
     */
    private int selectedPosition = 0;
    /**
     * Filled by setRmb before display; if it stays empty, tvRmb keeps the text from the layout.
     */
    private String rmbText = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_coin_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // Touches outside the dialog do not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        if (coupons != null && coupons.size() > 0) {
            ll_youhuiqian.setVisibility(View.VISIBLE);

            couponAdapter = new PayCoinAdapter(R.layout.item_dialog_coupon, coupons);
            rvDialog.setLayoutManager(new LinearLayoutManager(getContext()));
            rvDialog.setAdapter(couponAdapter);
            couponAdapter.setOnItemClickListener(this);

            // Focus effects are wired only when the coupon list is shown.
            initFocusEffect();
        } else {
            ll_youhuiqian.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rmbText)) {
            tvRmb.setText(rmbText);
        }
        // getArguments is used without a null check, so an instance created without newInstance
        // has no arguments and fails here.
        Bundle bundle = getArguments();
        purchaseEntity = (PurchaseEntity) bundle.getSerializable("purchase_entity");
    }

    private void initFocusEffect() {
        // mainUpView gets a new bridge object. The listener below calls setUnFocusView with the
        // last focused row and setFocusView with scale 1.1 on each newly selected row, and it
        // tracks that row in focusedView.
        mainUpView.setEffectBridge(new com.open.androidtvwidget.bridge.d());
        effectBridge = (com.open.androidtvwidget.bridge.d) mainUpView.getEffectBridge();
        rvDialog.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV recyclerViewTV, View view, int i) {
                // focusedView is null before the first selection, so the first call passes null.
                effectBridge.setUnFocusView(focusedView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV recyclerViewTV, View view, int i) {
                effectBridge.setFocusView(view, 1.1f);
                focusedView = view;
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV recyclerViewTV, View view, int i) {
                effectBridge.setFocusView(view, 1.1f);
                focusedView = view;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private int defaultIndex = 0;
    private com.open.androidtvwidget.bridge.d effectBridge;
    private View focusedView;
    @OnClick({R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                // Quick repeat taps are dropped whenever APPUtils.isFastClick returns true.
                if (APPUtils.isFastClick()){
                    return;
                }
                // With no listener registered, the button does nothing.
                if (payListener != null) {
                    // Four fixed channel strings map to pay codes 400, 500, 600 and 700 with a
                    // coupon id, where no coupon or the -1 placeholder sends 0; those paths leave
                    // the dialog open. Any other channel gets the purchase entity and coupon bean,
                    // and the dialog then dismisses itself.
                    if (TextUtils.equals(App.downLoadUrl, "xiaomitv.com")) {
                        payListener.gotoPay(400,mBean==null||mBean.getId()==-1 ? 0 : mBean.getId());
                    } else if (TextUtils.equals(App.downLoadUrl, "haixintv.com")) {
                        payListener.gotoPay(500, mBean==null||mBean.getId()==-1 ? 0 : mBean.getId());
                    } else if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
                        payListener.gotoPay(600, mBean==null||mBean.getId()==-1 ? 0 : mBean.getId());
                    } else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {
                        payListener.gotoPay(700, mBean==null||mBean.getId()==-1 ? 0 : mBean.getId());
                    }else {
                        payListener.gotoPayForOtherChannel(purchaseEntity,mBean);
                        dismiss();
                    }
                }
                break;
        }
    }

    private PayListener payListener;

    public PayCoinDialog setOnGoToPay(PayListener payListener) {
        this.payListener = payListener;
        return this;
    }

    public interface PayListener {
        /**
         * 支付
         */
        void gotoPay(int paySelect, int couponId);
        void gotoPayForOtherChannel(PurchaseEntity entity,CouponBean.DataBean.ChargeCouponBean bean);
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment, but a recreated
     * instance starts with an empty coupon list.
     */
    public PayCoinDialog() {
    }

    /**
     * Returns this so it can be chained with setOnGoToPay.
     */
    public PayCoinDialog setRmb(String rmb) {
        rmbText = rmb;
        return this;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the checked row again only re-sets mBean.
        if (selectedPosition == position) {
            mBean = coupons.get(position);
            return;
        }
        // The new row is checked before the old one is cleared, and both rows are redrawn. Binding
        // the new row also writes mBean through the adapter.
        mBooleanArray.put(position, true);
        couponAdapter.notifyItemChanged(position);
        if (selectedPosition > -1) {
            mBooleanArray.put(selectedPosition, false);
            couponAdapter.notifyItemChanged(selectedPosition);
        }
        selectedPosition = position;

        mBean = coupons.get(position);
    }

    /**
     * Example: two coupons become three rows, with the id -1 placeholder last and row 0 checked.
     * With no coupons, mBooleanArray keeps its earlier value and the coupon section is hidden.
     */
    public static PayCoinDialog newInstance(CouponBean.DataBean.ChargeCouponBean mBean,
                                            List<CouponBean.DataBean.ChargeCouponBean> coupons, PurchaseEntity purchaseEntity) {
        Bundle bundle = new Bundle();
        PayCoinDialog fragment = new PayCoinDialog();
        bundle.putSerializable("purchase_entity", purchaseEntity);
        fragment.setArguments(bundle);

        // The passed coupon becomes the static selection, but once the adapter binds the checked
        // row 0 it overwrites mBean with that row's coupon.
        PayCoinDialog.mBean = mBean;
        if (coupons != null && coupons.size() > 0) {
            fragment.coupons.addAll(coupons);

            CouponBean.DataBean.ChargeCouponBean couponDefault = new CouponBean.DataBean.ChargeCouponBean();
            couponDefault.setName("不使用充值券");
            couponDefault.setId(-1);

            fragment.coupons.add(couponDefault);
            PayCoinDialog.mBooleanArray = new SparseBooleanArray(fragment.coupons.size());
            PayCoinDialog.mBooleanArray.put(0, true);
        }
        return fragment;
    }
}
