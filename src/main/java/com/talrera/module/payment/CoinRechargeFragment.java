/*
 * Shows the order summary for a coin recharge inside the payment screen. newInstance packs a
 * CoinRechargeEntity into the fragment arguments under "order_info", and initData reads it back to
 * fill the amount, the order text and the optional ticket line. Views are bound in onCreateView
 * and released in onDestroyView.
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

public class CoinRechargeFragment extends BaseFragment {
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.tv_recharge_amount_title)
    TextView tvRechargeAmountTitle;
    @BindView(R.id.tv_recharge_amount)
    TextView tvRechargeAmount;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_recharge_ticket)
    TextView tvRechargeTicket;
    Unbinder unbinder;

    /**
     * Read from the arguments in initData; the key used there must match the one newInstance
     * writes.
     */
    private CoinRechargeEntity entity;
    public static CoinRechargeFragment newInstance(CoinRechargeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info",entity);
        CoinRechargeFragment fragment = new CoinRechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fr_coin_recharge;
    }
    @Override
    protected void initData() {
        // Assumes the fragment was built through newInstance; without those arguments
        // getArguments() returns null and this line throws.
        entity = (CoinRechargeEntity) getArguments().getSerializable("order_info");
        if (!TextUtils.isEmpty(entity.amount)) {
            tvRechargeAmount.setText(entity.amount);
        }
        if(!TextUtils.isEmpty(entity.orderInfo))
        {
            tvOrderInfo.setText(getString(R.string.order_info,entity.orderInfo));
        }
        // isTicket is a Boolean field and is unboxed here. The ticket line is hidden unless it is
        // true, and when the line is shown with an empty hint it keeps the layout's own text.
        if(entity.isTicket)
        {
            tvRechargeTicket.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(entity.ticketHint))
            {
                tvRechargeTicket.setText(getString(R.string.recharge_ticket,entity.ticketHint));
            }
        }
        else
        {
            tvRechargeTicket.setVisibility(View.GONE);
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
        unbinder.unbind();
    }
}
