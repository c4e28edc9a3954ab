/*
 * Shows the details of one order. initData takes a submit id and goods type from the launching
 * intent, falling back to the first entry of a serialized UserDollsEntity, and asks the model for
 * the order. On a code-200 reply it stores the order, fills the status, address and fee views
 * through updateView, builds the item list through setupDollList, and makes the content view
 * visible. The copy buttons, the logistics row and the service icon all read that stored order in
 * onViewClicked. The back button returns a result only when the screen was opened with type
 * NOTICE_ACTIVITY, and a matching entry from MyContext.announcement is shown as a scrolling
 * banner.
 */
package com.talrera.module.dolls.dollsorder;

import android.content.Intent;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.customerService.DollsRecordActivity;
import com.talrera.module.dolls.Announcement;
import com.talrera.module.myinfo.userdolls.OrderInfo;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CheckDollsTestActivity extends BaseActivity<IDollsOrderMVP.Model, DollsOrderPresenter> implements IDollsOrderMVP.View {
    /**
     * Values of the "type" intent extra. Only NOTICE_ACTIVITY changes what the back button does.
     */
    public static final int NOTICE_ACTIVITY = 1;
    public static final int USERDOLLS_ACTIVITY = 2;
    /**
     * Key of the result extra; it is set to false before returning to a NOTICE_ACTIVITY caller.
     */
    public static final String IS_FINISH = "isFinish";
    public static final String TYPE = "type";
    private String order_id;
    @BindView(R.id.iv_back)
    View bnBack;
    @BindView(R.id.bn_logistics)
    TextView bnLogistics;
    @BindView(R.id.rv_doll)
    RecyclerView rvDoll;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_catch_time)
    TextView tvCatchTime;

    @BindView(R.id.tv_credits)
    TextView tv_credits;
    @BindView(R.id.credits_layout)
    View credits_layout;

    @BindView(R.id.tv_cur_state)
    TextView tvCurState;
    @BindView(R.id.state_coin)
    ImageView state_coin;
    @BindView(R.id.state_content)
    TextView state_content;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.sa_layout)
    View sa_layout;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_receive_addr)
    TextView tvReceiveAddr;
    @BindView(R.id.tv_express_fee)
    TextView tvFee;
    @BindView(R.id.et_note)
    TextView etNote;
    @BindView(R.id.tv_announce)
    TextView tvAnnounce;
    @BindView(R.id.v_announce)
    PercentFrameLayout vAnnounce;

    @BindView(R.id.address_content)
    TextView address_content;
    @BindView(R.id.ems_no)
    TextView ems_no;
    @BindView(R.id.copy_ems_no)
    TextView copy_ems_no;
    @BindView(R.id.tracking_number)
    View tracking_number;
    @BindView(R.id.address_time)
    TextView address_time;
    @BindView(R.id.address_layout)
    View address_layout;
    @BindView(R.id.send_layout)
    View send_layout;
    @BindView(R.id.tv_send_time)
    TextView tv_send_time;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.express)
    View express;

    @BindView(R.id.resubmit_layout)
    View resubmit_layout;
    @BindView(R.id.resubmit)
    TextView resubmit;
    @BindView(R.id.resubmit_tag)
    TextView resubmit_tag;
    @BindView(R.id.goto_logistics)
    View goto_logistics;

    /**
     * Holds the order from initData's request. It stays null until a code-200 reply arrives, and
     * updateView, setupDollList and the click handlers all read it.
     */
    public OrderInfo.Data.Order order;
    /**
     * Gives year.month.day hour:minute:second text. The server's second-based timestamps are
     * multiplied by 1000 before being passed in.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    private RecyclerAdapter<OrderInfo.Data.Order.OrderDolls> mDollAdp;
    private UserDollsEntity mDollEntity;
    /**
     * Caller mode from the "type" extra, defaulting to 0. The back-button handler compares it with
     * NOTICE_ACTIVITY.
     */
    private int type;
    /**
     * Dismisses the loading progress both on a response and on a failure. The response body is not
     * read.
     */
    private retrofit2.Callback<BaseEntity<Logistic>> callback = new retrofit2.Callback<BaseEntity<Logistic>>() {
        @Override
        public void onResponse(Call<BaseEntity<Logistic>> call, Response<BaseEntity<Logistic>> response) {
            dismissLoadingProgress();
        }

        @Override
        public void onFailure(Call<BaseEntity<Logistic>> call, Throwable t) {
            dismissLoadingProgress();
        }
    };

    /**
     * One handler serves the six clickable views, and the view id selects the action. Each copy
     * case copies only when its field has text; an empty field shows an error toast instead.
     */
    @OnClick({R.id.address_layout, R.id.bn_logistics, R.id.iv_kefu, R.id.copy_ems_no, R.id.copy_order_no, R.id.copy_resubmit_no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_order_no:
                if (!TextUtils.isEmpty(tvOrderNo.getText())) {

                    CommonUtils.copyToClipboard(this, tvOrderNo.getText().toString());
                    ToastUtils2.showToast(this, "订单号已复制到剪切板");
                } else {
                    ToastUtils2.showToast(this, "复制异常");
                }
                break;
            case R.id.copy_resubmit_no:
                if (!TextUtils.isEmpty(resubmit.getText())) {

                    CommonUtils.copyToClipboard(this, resubmit.getText().toString());
                    // Status 5 gives the copy toast the reissued-order wording and any other
                    // status gives the original-order wording, the same split updateView uses for
                    // resubmit_tag.
                    if (order.status == 5) {
                        ToastUtils2.showToast(this, "重发订单号已复制到剪切板");
                    } else {
                        ToastUtils2.showToast(this, "原订单号已复制到剪切板");
                    }
                } else {
                    ToastUtils2.showToast(this, "复制异常");
                }
                break;
            case R.id.copy_ems_no:
                if (!TextUtils.isEmpty(ems_no.getText())) {

                    CommonUtils.copyToClipboard(this, ems_no.getText().toString());
                    // A send code of "exchange" means send_id holds a redemption code rather than
                    // a tracking number. The toast wording follows the same split as the ems_no
                    // label in updateView.
                    if (!order.send_code.equals("exchange")) {
                        ToastUtils2.showToast(this, "快递单号已复制到剪切板");
                    } else {
                        ToastUtils2.showToast(this, "兑换码已复制到剪切板");
                    }
                } else {
                    ToastUtils2.showToast(this, "复制异常");
                }
                break;
            case R.id.address_layout:
            case R.id.bn_logistics:
                // Goods type 1 has no logistics page, so the click does nothing. updateView also
                // hides goto_logistics for that type.
                try {
                    if (order.goods_type == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shipping fields of the order are copied into a Dolls object, which
                // LogisticsActivity receives under the "doll" extra.
                UserDollsEntity.Dolls dolls = new UserDollsEntity.Dolls();
                dolls.sendCode = order.send_code;
                dolls.sendId = order.send_id;
                dolls.sendName = order.send_name;
                dolls.goods_type = order.goods_type;
                Intent intent = new Intent(this, LogisticsActivity.class);
                intent.putExtra("doll", dolls);
                startActivity(intent);
                break;

            case R.id.iv_kefu:
                // Opens the customer-service record screen for the signed-in user, with 0 as the
                // last argument.
                DollsRecordActivity.startDollsSelectorActivity(this, App.myAccount.data.user_id, 0);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_dolls_order;
    }

    @Override
    protected void initData() {
        //从上个界面得到宝物信息
        Serializable serializable = getIntent().getSerializableExtra("dolls");
        if (serializable != null) {
            mDollEntity = (UserDollsEntity) serializable;
        }
        // A non-empty submitId or goods_type extra is used as given. An absent or empty one falls
        // back to the first doll of the serialized entity, and that doll's goods_type is turned
        // into a string.
        String submitId = TextUtils.isEmpty(getIntent().getStringExtra("submitId")) ? mDollEntity.list.get(0).submitId : getIntent().getStringExtra("submitId");
        String goods_type = TextUtils.isEmpty(getIntent().getStringExtra("goods_type")) ? mDollEntity.list.get(0).goods_type + "" : getIntent().getStringExtra("goods_type");
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type", 0);
        // The request is asynchronous. Views are filled only in the success branch; an empty body,
        // a code other than 200, or a network failure shows a toast asking the user to re-enter.
        mModel.getOrderInfo(App.myAccount.data.sid, submitId, goods_type).enqueue(new retrofit2.Callback<OrderInfo>() {
            @Override
            public void onResponse(final Call<OrderInfo> call, final Response<OrderInfo> response) {
                if (response.body() != null && response.body().code == 200) {
                    order = response.body().data.order;
                    updateView();
                    setupDollList();
                    // The content root is shown only after the order fields and the list have been
                    // bound.
                    findViewById(android.support.design.R.id.content).setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(CheckDollsTestActivity.this, "请重新进入", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<OrderInfo> call, Throwable t) {
                Toast.makeText(CheckDollsTestActivity.this, "请重新进入", Toast.LENGTH_SHORT).show();
            }
        });
        bnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A NOTICE_ACTIVITY caller receives RESULT_OK with IS_FINISH set to false before
                // the screen closes. Other callers get no result set here.
                if (type == NOTICE_ACTIVITY) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(IS_FINISH, false);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
                finish();
            }
        });
        // Runs at once, without waiting for the order request.
        setAnnounceView();
    }

    /**
     * Binds order.orderDolls to a vertical list. Each row's height comes from APPUtils.getWidth
     * with 21.0f, and each row shows image, name and an "x" count; for example, dollnum 3 shows
     * "x3".
     */
    private void setupDollList() {
        if (order == null) return;
        mDollAdp = new RecyclerAdapter<OrderInfo.Data.Order.OrderDolls>(this, R.layout
                .list_chec_order_doll, order.orderDolls) {
            @Override
            protected void convert(final BaseViewHolder holder, final OrderInfo.Data.Order.OrderDolls dolls) {
                holder.itemView.getLayoutParams().height = APPUtils.getWidth(mContext, 21.0f);
                holder.setImageUrl(R.id.iv_doll, dolls.image1);
                holder.setText(R.id.tv_doll, dolls.dollname);
                holder.setText(R.id.tv_count, "x" + dolls.dollnum);
                // A divider shows on every row except the last. With three items, indexes 0 and 1
                // show one (both below 2) and index 2 does not.
                holder.setVisible(R.id.divier, getItemIndex(dolls) < getDataSize() - 1);
            }
        };
        rvDoll.setAdapter(mDollAdp);
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        rvDoll.setNestedScrollingEnabled(false);
        rvDoll.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Fills all detail views from order and does nothing while order is null.
     */
    private void updateView() {
        if (order != null) {
            tvOrderNo.setText(order.submitId);

            // A non-empty goods_score other than "0" hides the express section.
            if (!TextUtils.isEmpty(order.goods_score) && !order.goods_score.equals("0")) {
                express.setVisibility(View.GONE);
            }

            // addr_time is in seconds. Multiplying by the long 1000L gives milliseconds and keeps
            // the product from overflowing int.
            tvCatchTime.setText(format.format(new Date(order.addr_time * 1000L)));
            // original 0 hides the credits row, and any other value shows goods_score. An
            // exception while reading these fields also hides the row.
            try {
                if (order.original == 0) {
                    credits_layout.setVisibility(View.GONE);
                } else {
                    tv_credits.setText(order.goods_score);
                }
            } catch (Exception e) {
                credits_layout.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // An empty re_submitid hides the linked-order row. Otherwise status 5 tags the number
            // as the reissued order and any other status tags it as the original order.
            if (TextUtils.isEmpty(order.re_submitid)) {
                resubmit_layout.setVisibility(View.GONE);
            } else {
                if (order.status == 5) {
                    resubmit_tag.setText("重发订单号：");
                } else {
                    resubmit_tag.setText("原订单号：");
                }
                resubmit.setText(order.re_submitid);
            }

            if (order.goods_type == 1) {
                goto_logistics.setVisibility(View.GONE);
            }
            String sendMonedProc;
            // A positive sendMoney shows the amount followed by the coin unit; for example, 12
            // shows 12 plus the unit. A value of -1 means a free-shipping coupon was used, and 0
            // or any other negative value shows free postage.
            if (order.sendMoney > 0) {
                sendMonedProc = order.sendMoney + "乐币";
            } else if (order.sendMoney == -1) {
                sendMonedProc = "包邮券抵扣";
            } else {
                sendMonedProc = "免邮费";
            }
            tvFee.setText(sendMonedProc);


            // The logistics row has three forms. It is hidden for virtual goods and for status 0
            // or 6. For ERP orders it shows logisticsInfo and acceptTime. Otherwise it shows
            // send_id as a tracking number with the courier name, or as a redemption code when
            // send_code is "exchange".
            if (order.isVirtualGood() || order.status == 0 || order.status == 6) {
                address_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if (order.isERP()) {//erp走特殊物流
                address_content.setText(order.logisticsInfo);
                address_time.setText(order.acceptTime);
                address_layout.setVisibility(View.VISIBLE);
            } else {
                if (!order.send_code.equals("exchange")) {
                    tracking_number.setVisibility(View.VISIBLE);
                    ems_no.setText("快递单号：" + order.send_id);
                    address_content.setText("快递公司：" + order.send_name);
                    // A failure while formatting send_time is caught, so the rest of the view
                    // still fills.
                    try {
                        address_time.setText(format.format(new Date(order.send_time * 1000L)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tracking_number.setVisibility(View.VISIBLE);
                    address_content.setVisibility(View.GONE);
                    ems_no.setText("兑换码：" + order.send_id);
                    address_time.setText(format.format(new Date(order.send_time * 1000L)));
                    address_layout.setVisibility(View.VISIBLE);
                }
            }

            // A send_time of 0 hides the send-time row; any other value is shown as seconds times
            // 1000.
            if (order.send_time == 0) {
                send_layout.setVisibility(View.GONE);
            } else {
                tv_send_time.setText(format.format(new Date(order.send_time * 1000L)));
            }

            // Status 0 with a linked order number gets fixed pending-reissue text and icon. Every
            // other case takes text and icon from UserDollsEntity, keyed by status, goods type and
            // whether send_code is "exchange".
            if (order.status == 0 && !TextUtils.isEmpty(order.re_submitid)) {
                tvCurState.setText("待发货 |  重发订单");
                state_content.setText("宝贝正在准备中，请留意系统消息");
                state_coin.setImageResource(R.drawable.ww_wuliu_daifahuo_peitu);
            } else {
                tvCurState.setText(UserDollsEntity.getStatusString(order.status));
                state_coin.setImageResource(UserDollsEntity.getStatusIcon(order.status));
                state_content.setText(UserDollsEntity.getStatusStringInfo(order.status, order.goods_type, order.send_code.equals("exchange")));
            }
            // An empty toname hides the recipient rows and the divider unless goods_type is 2.
            if (TextUtils.isEmpty(order.toname) && order.goods_type != 2) {
                sa_layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            // Goods type 2 shows the account nick as recipient and order.phone as a recharge
            // account, and leaves the phone field unset. Other types show toname, phone, and an
            // address that APPUtils.getAddress builds from addr, province, city and area.
            if (order.goods_type == 2)
                tvRealName.setText("收货人：" + App.myAccount.data.nick);
            else tvRealName.setText("收货人：" + order.toname);
            if (order.goods_type != 2)
                tvPhoneNumber.setText(order.phone);

            AddressEntity.DataBean.AddrsBean addrBean = new AddressEntity.DataBean.AddrsBean();
            addrBean.setAddr(order.addr);
            addrBean.setProvince(order.province);
            addrBean.setCity(order.city);
            addrBean.setArea(order.area);
            if (order.goods_type == 2)
                tvReceiveAddr.setText("充值账号：" + order.phone); //充值账号
            else tvReceiveAddr.setText("收货地址：" + APPUtils.getAddress(addrBean));

            // An empty comment is replaced by a placeholder on the order object itself, not only
            // on screen.
            if (TextUtils.isEmpty(order.comment)) {
                order.comment = "无";
            }
            etNote.setText(order.comment);
        }
    }


    @Override
    public void hideLoadView() {
        // Closes the loading progress when the presenter asks the view to hide it.
        dismissLoadingProgress();
    }

    @Override
    public void handleSetAddress(OrderEntity address) {
    }

    @Override
    public void showAddrInfo(List<UserDollsEntity.Dolls> dolls) {
    }

    private void setAnnounceView() {
        if (!APPUtils.isListEmpty(MyContext.announcement)) {
            for (Announcement.Bean bean : MyContext.announcement) {
                if ("app://orderInfoPage".equals(bean.getDisplay_page())) {
                    vAnnounce.setVisibility(View.VISIBLE);
                    tvAnnounce.setText(bean.getTitle() + "：" + bean.getMessage());
                    tvAnnounce.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
                }
            }
        }
    }

}
