/*
 * Shows the order summary for a VIP recharge. newInstance stores a VipRechargeEntity in the
 * arguments under "order_info", and initData reads it back to fill the amount, the order text and
 * the membership end date. Any empty value is skipped, so the layout's own text stays. Views are
 * bound in onCreateView and released in onDestroyView.
 */
package com.talrera.module.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.module.base.BaseFragment;
import com.talrera.wawaji.mitv.R;

public class VipRechargeFragment extends BaseFragment {
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.tv_recharge_amount_title)
    TextView tvRechargeAmountTitle;
    @BindView(R.id.tv_recharge_amount)
    TextView tvRechargeAmount;
    @BindView(R.id.tv_vip_dead_line)
    TextView tvVipDeadLine;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    Unbinder unbinder;

    /**
     * Set in initData and only read there.
     */
    private VipRechargeEntity entity;
    public static VipRechargeFragment newInstance(VipRechargeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info",entity);
        VipRechargeFragment fragment = new VipRechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int setContentView() {
        return R.layout.fr_vip_recharge;
    }
    @Override
    protected void initData() {
        // Depends on newInstance having set the arguments; the cast requires a VipRechargeEntity.
        entity = (VipRechargeEntity) getArguments().getSerializable("order_info");
        if (!TextUtils.isEmpty(entity.amount)) {
            tvRechargeAmount.setText(entity.amount);
        }
        if(!TextUtils.isEmpty(entity.orderInfo))
        {
            tvOrderInfo.setText(getString(R.string.order_info,entity.orderInfo));
        }
        if(!TextUtils.isEmpty(entity.deadline))
        {
            tvVipDeadLine.setText(getString(R.string.vip_end_time, entity.deadline));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here because the fragment can outlive its view. The unbinder comes
        // from onCreateView, so onCreateView has to run first.
        unbinder.unbind();
    }

}
