/*
 * Shows the details of one doll order. It reads a submit id and goods type from the launching
 * intent, falling back to the first doll of a passed UserDollsEntity, then fetches the order. A
 * successful reply stores it in `order`, which updateView and setupDollList both read to fill the
 * product, fee, status, address and shipment sections. For shippable orders, updateView starts a
 * second request for tracking records. Its callback puts a locally built row first and hands the
 * list to the adapter created in initData.
 */
package com.talrera.module.dolls.dollsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.OrderInfo;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CheckDollsActivity extends BaseActivity<IDollsOrderMVP.Model, DollsOrderPresenter> implements IDollsOrderMVP.View {

    /**
     * Intent extra key whose int value initData stores in `type`, defaulting to 0.
     */
    public static final String TYPE = "type";
    public static final String IS_FINISH = "isFinish";
    public static final int NOTICE_ACTIVITY = 1;
    public static final int USERDOLLS_ACTIVITY = 2;
    @BindView(R.id.rv_express)
    RecyclerViewTV rvExpress;
    @BindView(R.id.iv_wawa)
    ImageView ivWawa;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_catch_time)
    TextView tvCatchTime;
    @BindView(R.id.tv_send_time)
    TextView tvSendTime;
    /**
     * Bound to the id R.id.express rather than a tv_ id, and holds the shipping-fee line.
     */
    @BindView(R.id.express)
    TextView tvFee;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_receive_addr)
    TextView tvReceiveAddr;
    @BindView(R.id.tv_cur_state)
    TextView tvCurState;
    @BindView(R.id.state_content)
    TextView stateContent;
    @BindView(R.id.ll_data)
    ConstraintLayout llData;
    @BindView(R.id.tv_express_empty)
    TextView tvExpressEmpty;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.resubmit_tag)
    TextView resubmitTag;
    @BindView(R.id.tv_count_other)
    TextView tvCountOther;
    @BindView(R.id.state_coin)
    ImageView stateCoin;
    @BindView(R.id.v_sx)
    View vSx;

    @BindView(R.id.tag_shou)
    ImageView tagShou;
    @BindView(R.id.ems_no)
    TextView emsNo;
    @BindView(R.id.address_time)
    TextView addressTime;


    /**
     * Set only when the launching intent carries a "dolls" extra; it supplies the fallback submit
     * id and goods type.
     */
    private UserDollsEntity mDollEntity;
    private int type;
    /**
     * Null until the order request returns code 200; updateView, setupDollList and queryLogistics
     * all read it.
     */
    public OrderInfo.Data.Order order;
    private RecyclerAdapter<Logistic.Bean> mAdp;
    private String order_id;
    /**
     * Optional first row for the tracking list, built from send_name and send_id; stays null when
     * send_name is empty.
     */
    private Logistic.Bean logisticBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this window's views, so any view access before this call
        // sees null fields.
        ButterKnife.bind(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.act_dolls_order_new;
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("dolls");
        if (serializable != null) {
            mDollEntity = (UserDollsEntity) serializable;
        }

        // A non-empty "submitId" extra wins; an empty or missing one falls back to the first entry
        // of mDollEntity.list, and goods_type does the same, with the number turned into a String
        // by the "" + concatenation.
        String submitId = TextUtils.isEmpty(intent.getStringExtra("submitId")) ? mDollEntity.list.get(0).submitId : intent.getStringExtra("submitId");
        String goods_type = TextUtils.isEmpty(intent.getStringExtra("goods_type")) ? "" + mDollEntity.list.get(0).goods_type : intent.getStringExtra("goods_type");
        order_id = intent.getStringExtra("order_id");
        type = intent.getIntExtra(TYPE, 0);
        mModel.getOrderInfo(App.myAccount.data.sid, submitId, goods_type).enqueue(new retrofit2.Callback<OrderInfo>() {
            @Override
            public void onResponse(Call<OrderInfo> call, Response<OrderInfo> response) {
                // A null body or any code other than 200 only shows a toast, leaving every section
                // unfilled.
                if (response.body() != null && response.body().code == 200) {
                    order = response.body().data.order;
                    // updateView may start the tracking request and setupDollList fills the
                    // product row; both rely on `order` having just been set.
                    updateView();
                    setupDollList();
                } else {
                    Toast.makeText(CheckDollsActivity.this, "请重新进入", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderInfo> call, Throwable t) {

                Toast.makeText(CheckDollsActivity.this, "请重新进入", Toast.LENGTH_SHORT).show();
            }
        });
        // Created after enqueue but before any reply can arrive, because Retrofit on Android
        // delivers callbacks on the main thread after initData returns, so the tracking callback
        // always finds mAdp set.
        mAdp = new RecyclerAdapter<Logistic.Bean>(this, R.layout.list_express_new) {
            @Override
            protected void convert(BaseViewHolder holder, Logistic.Bean bean) {
                // Each tracking row shows a station text and its time string.
                holder.setText(R.id.tv_express, bean.getAcceptStation());
                holder.setText(R.id.tv_time, bean.getAcceptTime());
            }
        };
        rvExpress.setLayoutManager(new LinearLayoutManager(this));
        rvExpress.setAdapter(mAdp);

    }

    private void setupDollList() {
        // With no order or no dolls, the product row keeps its layout defaults.
        if (order == null || order.orderDolls == null || order.orderDolls.isEmpty()) {
            return;
        }
        OrderInfo.Data.Order.OrderDolls ord = order.orderDolls.get(0);
        ImageUtil.loadImg(ivWawa, ord.image1);
        tvName.setText(ord.dollname);
        tvCount.setText("x" + ord.dollnum);
        // Only the first doll is pictured; the others are summed, e.g. dollnum 2, 3, 1 shows "x2"
        // and an other-count of 4.
        if (order.orderDolls.size() > 1) {
            int count = 0;
            for (int i = 1; i < order.orderDolls.size(); i++) {
                count += order.orderDolls.get(i).dollnum;
            }
            tvCountOther.setText(getString(R.string.order_other_count, count));
        } else {
            tvCountOther.setVisibility(View.GONE);
        }
    }

    private void updateView() {
        if (order == null) {
            return;
        }
        tvOrderNo.setText(getString(R.string.order_tip1, order.submitId));
        // A non-empty goods_score other than "0" hides the fee line, although its text is still
        // set further down.
        if (!TextUtils.isEmpty(order.goods_score) && !order.goods_score.equals("0")) {
            tvFee.setVisibility(View.GONE);
        }
        // Times arrive in seconds; multiplying by 1000L converts to milliseconds in long
        // arithmetic, so large second counts cannot overflow int.
        tvCatchTime.setText(getString(R.string.order_tip2, format.format(new Date(order.addr_time * 1000L))));
        // Any exception while filling the credits line hides it instead of stopping the rest of
        // the view setup; original 0 also hides it.
        try {
            if (order.original == 0) {
                tvCredits.setVisibility(View.GONE);
            } else {
                tvCredits.setText(getString(R.string.order_tip5, order.goods_score));
            }
        } catch (Exception e) {
            tvCredits.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // sendMoney 5 gives "5乐币", -1 gives the coupon-deduction text, and 0 or any other value
        // gives the free-shipping text.
        String fee = order.sendMoney > 0 ? order.sendMoney + "乐币" : ((order.sendMoney == -1) ? "包邮券抵扣" : "免邮费");
        tvFee.setText(getString(R.string.order_tip3, fee));

        //显示有关物流信息
        if (order.isVirtualGood() || order.status == 0 || order.status == 6) {
            rvExpress.setVisibility(View.GONE);
            tvExpressEmpty.setVisibility(View.VISIBLE);
        } else if (!order.send_code.equals("exchange")) {
            rvExpress.setVisibility(View.VISIBLE);
            tvExpressEmpty.setVisibility(View.GONE);
            // The send_name row uses send_id in its time column and is put first once tracking
            // records arrive.
            if (!TextUtils.isEmpty(order.send_name)) {
                logisticBean = new Logistic.Bean();
                logisticBean.setAcceptStation(order.send_name);
                logisticBean.setAcceptTime(order.send_id);
            }
            queryLogistics();
        }
        // Exchange orders show a code and time in place of tracking: both list views and the
        // receipt tag are hidden.
        if (order.send_code.equals("exchange")) {
            rvExpress.setVisibility(View.GONE);
            tvExpressEmpty.setVisibility(View.GONE);
            emsNo.setVisibility(View.VISIBLE);
            addressTime.setVisibility(View.VISIBLE);
            tagShou.setVisibility(View.GONE);

            emsNo.setText("兑换码：" + order.send_id);
            addressTime.setText(format.format(new Date(order.send_time * 1000L)));
        }
        //显示发货时间
        if (order.send_time == 0) {
            tvSendTime.setVisibility(View.GONE);
        } else {
            tvSendTime.setText(getString(R.string.order_tip4, format.format(new Date(order.send_time * 1000L))));

        }

        //显示重发订单号
        if (TextUtils.isEmpty(order.re_submitid)) {
            resubmitTag.setVisibility(View.GONE);

        } else {
            resubmitTag.setVisibility(View.VISIBLE);
            // Status 5 labels the linked number as the resend order; any other status labels it as
            // the original order.
            String content = order.status == 5 ? "重发订单号：" : "原订单号：";
            resubmitTag.setText(content + order.re_submitid);
        }
        //显示状态
        if (order.status == 0 && !TextUtils.isEmpty(order.re_submitid)) {
            tvCurState.setText("待发货 |  重发订单");
            stateContent.setText("宝贝正在准备中，请留意系统消息");
            stateCoin.setImageResource(R.drawable.ww_wuliu_daifahuo_peitu);
        } else {
            tvCurState.setText(UserDollsEntity.getStatusString(order.status));
            stateCoin.setImageResource(UserDollsEntity.getStatusIcon(order.status));
            stateContent.setText(UserDollsEntity.getStatusStringInfo(order.status, order.goods_type, order.send_code.equals("exchange")));
        }

        //显示收货地址
        if (TextUtils.isEmpty(order.toname) && order.goods_type != 2) {
            vLine2.setVisibility(View.GONE);
            tvRealName.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.GONE);
            tvReceiveAddr.setVisibility(View.GONE);
        }
        if (order.goods_type == 2) {
            tvRealName.setText(App.myAccount.data.nick);
        } else {
            tvRealName.setText(order.toname);
        }
        if (order.goods_type != 2) {
            tvPhoneNumber.setText(order.phone);
        }
        // Copies the order's address parts into an AddrsBean so APPUtils.getAddress can format
        // them into one line.
        AddressEntity.DataBean.AddrsBean addrsBean = new AddressEntity.DataBean.AddrsBean();
        addrsBean.setAddr(order.addr);
        addrsBean.setProvince(order.province);
        addrsBean.setCity(order.city);
        addrsBean.setArea(order.area);
        if (order.goods_type == 2) {
            tvReceiveAddr.setText("充值账号：" + order.phone);
        } else {
            tvReceiveAddr.setText(APPUtils.getAddress(addrsBean));
        }
    }


    private void queryLogistics() {
        // Builds the service from App.retrofit on each call and looks the shipment up by send_id
        // and send_code.
        App.retrofit.create(IDollsOrderMVP.Model.class).queryLogistics(order.send_id, order.send_code).enqueue(callback);
    }

    private retrofit2.Callback<BaseEntity<Logistic>> callback = new retrofit2.Callback<BaseEntity<Logistic>>() {
        @Override
        public void onResponse(Call<BaseEntity<Logistic>> call, Response<BaseEntity<Logistic>> response) {
            if (response.body() != null && response.body().data != null) {
                // With no records, the empty note replaces the list only if there is no send_name
                // row; otherwise the views keep the state set by updateView.
                if (response.body().data.getList() == null || response.body().data.getList().isEmpty()) {
                    if (logisticBean == null) {
                        rvExpress.setVisibility(View.GONE);
                        tvExpressEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    List<Logistic.Bean> list = response.body().data.getList();
                    if (logisticBean != null) {
                        // Inserted at index 0 so the send_name row precedes the returned records.
                        list.add(0, logisticBean);
                    }
                    mAdp.onLoadSuccess(list, false);
                }
            }
            // Runs for every response, including a null body, so the loading indicator never stays
            // up after a reply.
            dismissLoadingProgress();
        }

        @Override
        public void onFailure(Call<BaseEntity<Logistic>> call, Throwable t) {
            dismissLoadingProgress();
        }
    };
    /**
     * Field initializers run at construction, so this is ready before any response reaches
     * updateView even though it is declared after the callback.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    @Override
    public void hideLoadView() {
        dismissLoadingProgress();
    }


    @Override
    public void handleSetAddress(OrderEntity orderEntity) {

    }


    @Override
    public void showAddrInfo(List<UserDollsEntity.Dolls> dolls) {

    }

}
