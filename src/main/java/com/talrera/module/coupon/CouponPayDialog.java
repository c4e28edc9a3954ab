/*
 * Dialog that lets the user pick one charge coupon, or an appended "no coupon" entry, and reports
 * the choice to a listener. newInstance copies the coupons, adds the id -1 entry and preselects a
 * position. onViewCreated binds the list, or an empty state linking to the VIP page. Selection
 * lives in selectedStates and selectedPosition, while selectedCoupon is filled in as rows bind.
 * The close and pay buttons call OnCouponSelectListener with payType 0 and 1; the dialog does not
 * dismiss itself there.
 */
package com.talrera.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.List;

public class CouponPayDialog extends ExposedDialogFragment {


    /**
     * Null when newInstance got no coupons. Otherwise it is keyed by adapter position, and a
     * missing key reads as false.
     */
    SparseBooleanArray selectedStates;//动态把位置和boolean状态联系起来
    private OnCouponSelectListener selectListener;
    private BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder> couponAdapter;
    private List<CouponBean.DataBean.ChargeCouponBean> coupons = new ArrayList<>();
    /**
     * -1 means no row is chosen yet; otherwise it is the position marked true in selectedStates.
     */
    int selectedPosition = -1;
    /**
     * Set only while the row marked selected is being bound, so it lags a click until the rows
     * rebind.
     */
    CouponBean.DataBean.ChargeCouponBean selectedCoupon;//当前选中的数据

    /**
     * Returns this so it can be chained after newInstance.
     */
    public CouponPayDialog setSelectListener(OnCouponSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public static CouponPayDialog newInstance(@Nullable CouponBean.DataBean.ChargeCouponBean coupon, List<CouponBean.DataBean.ChargeCouponBean> couponList) {
        Bundle args = new Bundle();
        CouponPayDialog fragment = new CouponPayDialog();
        fragment.setArguments(args);
        // A null or empty list leaves coupons empty and selectedStates null, which onViewCreated
        // turns into the empty state.
        if (couponList != null && couponList.size() > 0) {
            fragment.coupons.addAll(couponList);
            // Appends a sentinel with id -1 as the last row. bindCouponItem shows its name instead
            // of a condition text.
            CouponBean.DataBean.ChargeCouponBean noCoupon = new CouponBean.DataBean.ChargeCouponBean();
            noCoupon.setName("不使用充值券");
            noCoupon.setId(-1);
            fragment.coupons.add(noCoupon);
            fragment.selectedStates = new SparseBooleanArray(fragment.coupons.size());
            if (coupon != null) {
                // indexOf compares with equals. For example, with three coupons the list has four
                // rows, and a coupon that isn't found falls back to index 3, the sentinel. A null
                // coupon leaves nothing preselected (-1).
                fragment.selectedPosition = fragment.coupons.indexOf(coupon);
                if (fragment.selectedPosition < 0) {//不匹配时候
                    fragment.selectedPosition = fragment.coupons.size() - 1;
                }
                fragment.selectedStates.put(fragment.selectedPosition, true);
            }

        }


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyleDownToTop);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_selector_coupon, container, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rv = view.findViewById(R.id.rv_dialog);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        if (coupons != null && coupons.size() > 0) {
            view.findViewById(R.id.rl_empty).setVisibility(View.GONE);
            view.findViewById(R.id.ll_coupon).setVisibility(View.VISIBLE);
            couponAdapter = new BaseQuickAdapter<CouponBean.DataBean.ChargeCouponBean, BaseViewHolder>(R.layout.item_dialog_coupon, coupons) {
                @Override
                protected void convert(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean item) {
                    bindCouponItem(helper,item);
                }

                private void bindCouponItem(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean item) {

                    ImageView ivRadio = helper.getView(R.id.iv_radio);
                    TextView couponName = helper.getView(R.id.tv_coupon_name);
                    if(item.getId()!=-1){//如果不是“不使用充值券”
                        // Below 100 or not whole yuan, float division keeps the fraction (50 → 0.5,
                        // 150 → 1.5). Whole yuan from 100 up use integer division (2000 → 20).
                        if (item.getCondition() < 100 || item.getCondition() % 100 != 0) {
                            couponName.setText("满"+ item.getCondition()/100f + "元加送" + item.getExtra() + "乐币");
                        } else
                            couponName.setText("满"+ item.getCondition()/ 100 + "元加送" + item.getExtra() + "乐币");
                    }else {
                        couponName.setText(item.getName());
                    }


                    // selectedCoupon follows whichever row is bound with a true state, so the pay
                    // button sends the item shown as checked.
                    if (selectedStates.get(helper.getAdapterPosition())) {
                        ivRadio.setImageResource(R.drawable.ww_dingdan_weixuanzhong_press);
                        selectedCoupon = item;
                    } else {
                        ivRadio.setImageResource(R.drawable.ww_dingdan_weixuanzhong);
                    }
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = helper.getAdapterPosition();
                            // Clicking the current row does nothing. Otherwise the new position is
                            // marked and the old one cleared, and notifyDataSetChanged rebinds the
                            // rows so selectedCoupon moves to the clicked item.
                            if (selectedPosition == position) return;
                            selectedStates.put(position, true);
                            if (selectedPosition > -1) {
                                selectedStates.put(selectedPosition, false);
                                notifyItemChanged(selectedPosition);
                            }
                            notifyDataSetChanged();
                            selectedPosition = position;

                        }
                    });
                }
            };
            rv.setAdapter(couponAdapter);
        } else {
            view.findViewById(R.id.rl_empty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_coupon).setVisibility(View.GONE);
            view.findViewById(R.id.tv_go_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳转vip页面充值
                    startActivity(new Intent(getContext(), NewVipActivity.class));
                    dismiss();
                }
            });

        }

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭弹窗
                if (selectListener != null) {
                    // Close reports a null coupon with payType 0.
                    selectListener.onCouponSelected(CouponPayDialog.this, null, 0);
                }
            }
        });

        view.findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectListener != null) {
                    // Pay needs a selected coupon, which may be the id -1 sentinel; with none
                    // chosen, only a toast appears. Nothing happens without a listener.
                    if (selectedCoupon != null) {
                        selectListener.onCouponSelected(CouponPayDialog.this, selectedCoupon, 1);
                    } else {
                        ToastUtils2.showToast(getContext(), "请选择");
                    }

                }
            }
        });
    }

    public void reset() {
    }

    /**
     * payType is 0 from the close button (coupon null) and 1 from the pay button. The listener
     * receives the dialog and decides whether to dismiss it.
     */
    public interface OnCouponSelectListener {
        void onCouponSelected(CouponPayDialog dialog, CouponBean.DataBean.ChargeCouponBean coupon, int payType);
    }
}
