/*
 * Shows the balance and a two-column grid of purchase items fetched for the session. The user
 * selects one item, and the screen shares a recharge link for it through the share manager.
 * initData builds the adapter and starts the request, and the callback fills the adapter and
 * preselects the first item. Tile taps go through selectItem, which changes the adapter's
 * selection and redraws. share2 later reads that selection to build the link, and
 * onEventMainThread turns share results into toasts.
 */
package com.talrera.module.coin.buycoin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.common.share.core.WechatShare;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class PayAgentActivity extends BaseActivity {


    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rv_item)
    RecyclerView rvItem;

    private RecyclerAdapter<PayAgentItem> adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is set in onResume rather than once at setup, so the label rereads
        // App.myAccount's amount every time the screen comes back to the foreground.
        tvBalance.setText(App.myAccount.data.amount);
    }

    @Override
    protected void initData() {

        adapter = new RecyclerAdapter<PayAgentItem>(this, R.layout.list_coin_agent) {

            // Six tile backgrounds, picked by item position with the clamp in bindItem.
            int[] backgrounds = {
                    R.drawable.bg_daifu1, R.drawable.bg_daifu2, R.drawable.bg_daifu3,
                    R.drawable.bg_daifu4, R.drawable.bg_daifu5, R.drawable.bg_daifu6
            };

            @Override
            protected void convert(BaseViewHolder h, PayAgentItem item) {
                bindItem(h, item);
            }

            @SuppressWarnings("ConstantConditions")
            protected void bindItem(BaseViewHolder h, PayAgentItem item) {
                // Positions past the last background reuse it: with six drawables, indexes 5, 6
                // and 7 all map to 5, which is bg_daifu6.
                int index = Math.min(getItemIndex(item), backgrounds.length - 1);
                h.getView(R.id.bn_item).setBackgroundResource(backgrounds[index]);
                h.setText(R.id.tv_price, "￥" + item.getRmb());
                // TextUtils.isEmpty is true for null as well as "", so a missing description shows
                // as an empty string.
                h.setText(R.id.tv_tips, TextUtils.isEmpty(item.getCharge_desc()) ? "" : item.getCharge_desc());
                // Activated marks the selected tile, so each rebind reflects the adapter's current
                // selection.
                h.getView(R.id.bn_item).setActivated(item.isSelected());
                // The listener is reset on every bind because a recycled holder may now show a
                // different item, and the lambda must capture the current one.
                h.getView(R.id.bn_item).setOnClickListener(v -> onItemClicked(item, v));
            }

            private void onItemClicked(PayAgentItem item, View v) {
                selectItem(item);
            }
        };


        rvItem.setLayoutManager(new GridLayoutManager(this, 2));
        rvItem.setAdapter(adapter);

        App.economicRetrofit
                .create(BuyCoinContract.BuyCoinApi.class)
                .getPurchaseAgentItems(App.myAccount.data.sid, "Android", true)
                .enqueue(new Tcallback<BaseEntity<List<PayAgentItem>>>() {
                    @Override
                    public void onCallback(BaseEntity<List<PayAgentItem>> retI, int index) {
                        // Only a positive index is handled; any other result leaves the grid as it
                        // was.
                        if (index > 0) {
                            // Clearing first makes a repeated load replace the items instead of
                            // appending them.
                            adapter.clear();
                            adapter.addData(retI.data);
                            if (!retI.data.isEmpty()) {
                                // The first item is selected by default, so share2 has a product
                                // id even if the user never taps a tile.
                                adapter.setSelectItem(0);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    private void selectItem(PayAgentItem item) {
        // Tapping the tile that is already selected returns early and skips a full redraw.
        if (item.isSelected()) {
            return;
        }
        adapter.setSelectItem(item);
        // A full refresh is needed because the previously selected tile must also lose its
        // activated state.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.act_pay_agent;
    }

    @OnClick({R.id.bn_circle, R.id.bn_bill, R.id.bn_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_circle:
                // bn_circle passes 100 and bn_wx passes 0; only 0 changes the share params, as
                // share2 shows.
                share2(100);
                break;
            case R.id.bn_bill:
                startActivity(new Intent(this, PayAgentRecordActivity.class));
                break;
            case R.id.bn_wx:
                share2(0);
                break;
        }
    }

    private void share2(int flag) {
        ShareParams params = new ShareParams();
        params.setTitle("给我一点爱，助我抓萌娃");
        params.setText("我这么可爱，替我充点乐币吧,笔芯");

        // The id falls back to "0" when nothing is selected, for example before the item request
        // returns or when it returns an empty list.
        String productId = "0";
        if (adapter.getSelectItem() != null) {
            productId = adapter.getSelectItem().getProductId();
        }
        String url;
        // The OPERATION environment gets the production host and every other environment gets the
        // test host. Both URLs carry the user id and the product id as query values.
        if (AppConfig.environment.equals(AppConfig.Environment.OPERATION)) {
            url = String.format("http://recharge.example/activity/recharge/index?username=%s&id=%s", App.myAccount.data.user_id, productId);
        } else {
            url = String.format("http://recharge-test.example/activity/recharge/index?username=%s&id=%s", App.myAccount.data.user_id, productId);
        }
        params.setSiteUrl(url);

        // Only flag 0 calls setFlag. Any other value, such as 100 from bn_circle, leaves
        // ShareParams with the flag it already has.
        if (flag == 0) {
            params.setFlag(0);
        }

        // The app logo is decoded and scaled to 90 by 90 pixels before it is turned into bytes for
        // the share thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_app_logo);
        Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, 90, 90, true);

        params.setImageData(WechatShare.bmpToByteArray(bitmapScale, true));

        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, this, params);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ShareRespond respond) {
        if (respond != null) {
            switch (respond.code) {
                case 1:
                    ToastUtils2.showToast(this, "分享成功");
                    break;
                case 2:
                    ToastUtils2.showToast(this, "分享取消");
                    break;
                case 3:
                    ToastUtils2.showToast(this, "分享失败");
                    break;
                case 4:
                case 5:
                    ToastUtils2.showToast(this, "分享出现错误");
                    break;
                default:
                    break;
            }
        }
    }
}
