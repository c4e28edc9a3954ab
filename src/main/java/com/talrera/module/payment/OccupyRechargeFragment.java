/*
 * Shows the order summary for holding a machine, plus a countdown fed by EventBus. newInstance
 * stores the entity in the arguments, and initData reads it, registers for events and fills the
 * amount and order text. Each UpdateCountDown event refreshes the countdown, and a time of zero
 * closes the host activity. The registration made in initData is undone in onDestroyView, together
 * with the view unbinding.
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

import com.talrera.bean.EventTypes;
import com.talrera.module.base.BaseFragment;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

public class OccupyRechargeFragment extends BaseFragment {
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.tv_recharge_amount_title)
    TextView tvRechargeAmountTitle;
    @BindView(R.id.tv_recharge_amount)
    TextView tvRechargeAmount;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    Unbinder unbinder;
    @BindView(R.id.tv_count_down_hint)
    TextView tvCountDownHint;

    private OccupyRechargeEntity entity;
    public static OccupyRechargeFragment newInstance(OccupyRechargeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_info",entity);
        OccupyRechargeFragment fragment = new OccupyRechargeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int setContentView() {
        return R.layout.fr_occupy_recharge;
    }
    @Override
    protected void initData() {
        entity = (OccupyRechargeEntity) getArguments().getSerializable("order_info");
        // Registers before any countdown event can be handled. onEventMainThread only runs while
        // this is registered, and onDestroyView unregisters so that no update reaches unbound
        // views.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(entity.amount)) {
            tvRechargeAmount.setText(entity.amount);
        }
        if(!TextUtils.isEmpty(entity.orderInfo))
        {
            tvOrderInfo.setText(getString(R.string.order_info,entity.orderInfo));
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
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus calls this on the main thread, matching it by method name. At exactly zero the host
     * activity is closed; otherwise the time divided by 1000 is shown with a seconds suffix.
     */
    public void onEventMainThread(EventTypes.UpdateCountDown event)
    {
        if(event.time == 0)
        {
            getActivity().finish();
        }
        else
        {
            tvCountDown.setText(event.time/1000+"秒");
        }
    }
}
