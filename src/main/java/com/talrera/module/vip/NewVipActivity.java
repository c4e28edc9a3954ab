/*
 * Shows the VIP tiers as a zoomed card carousel and starts payment for the selected tier.
 * loadVipData fetches the tiers, drops powers without an icon, inflates one card view per tier
 * into pageViews, and then picks a start page from the account's VIP level. VipPagerAdapter binds
 * each card's name, expiry, background and value calculator. onPageSelected copies the selected
 * tier's id, prices and powers into fields that onViewClicked and onItemClick read. A
 * product-order event updates expiry dates, rebuilds every card and revisits the previous page.
 */
package com.talrera.module.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.coin.buycoin.QueryProductOrderBean;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.common.VipCalculator;
import com.talrera.module.main.WebPayAgent;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.vip.adapter.VipAdapter;
import com.talrera.module.vip.bean.VipInfo;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.ZoomOutPageTransformer;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.RelativeMainLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own page-change listener and implements the power-item click callback; click
 * positions are resolved against the powers of whichever tier is currently selected.
 */
public class NewVipActivity extends BaseActivity implements ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Empty list every power adapter is created with; real data reaches the adapters through
     * setNewData in onPageSelected. The loop variable of the same name in loadVipData is each
     * tier's own list, not this field.
     */
    private List<VipInfo.VipItem.PowersBean> powerList = new ArrayList<>();
    /**
     * One inflated card per tier, at the same index as vipItems; the views are reused across pager
     * rebuilds rather than inflated again.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<VipInfo.VipItem> vipItems = new ArrayList<>();
    /**
     * Powers of the selected tier; onItemClick indexes into this list.
     */
    private List<VipInfo.VipItem.PowersBean> powers;
    private VipAdapter firstPowerAdapter, secondPowerAdapter;
    /**
     * Snapshot of the selected tier written by onPageSelected; these stay null until a page has
     * been selected, so payment and detail links rely on that having run.
     */
    private String vipId, describe, nowPrice, originalPrice, level;
    private long expireTime, currentExpireDate;
    private int currentPage, isShow;

    private VipPagerAdapter pagerAdapter;
    private WebPayAgent payAgent;
    private Handler handler = new Handler();

    /**
     * Read once when the activity object is constructed, so App.myAccount must already be set
     * then; a later level change does not move the start page.
     */
    private final int vipLevel = App.myAccount.data.vipLevel;
    private boolean initialLoad = true;

    @Override
    protected int getContentView() {
        return R.layout.ac_new_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData so the pay agent stops receiving events once this
        // screen is gone.
        EventBus.getDefault().unregister(payAgent);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        payAgent = new WebPayAgent(this);
        payAgent.setGoodsType("vip");
        EventBus.getDefault().register(payAgent);

        // The pager adapter must exist before the callback in loadVipData calls
        // notifyDataSetChanged on it.
        initViewPager();
        loadVipData();
        initFocusListener();
    }

    private void initFocusListener() {
        // Only logs the old and new focused views on each focus move.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.d("NewVipActivity", "old:" + oldFocus + ", new:" + newFocus);
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new VipPagerAdapter();
        // Keeps up to two pages on each side of the current one attached, so their views and grid
        // adapters survive paging.
        vp.setOffscreenPageLimit(2);
        vp.setPageTransformer(true, new ZoomOutPageTransformer());
        vp.setAdapter(pagerAdapter);
        vp.addOnPageChangeListener(this);
    }

    private void loadVipData() {
        showLoadingProgress();
        // The app name falls back to "duimian" for plugin builds and "dd_tv" otherwise when
        // AppConfig.appname is empty.
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).getVipItems(App.myAccount.data.sid, "Android", TextUtils.isEmpty(AppConfig.appname) ? AppConfig.isPlugin ? "duimian" : "dd_tv" : AppConfig.appname).enqueue(new Tcallback<BaseEntity<VipInfo>>() {
            @Override
            public void onCallback(BaseEntity<VipInfo> dataBeanBaseEntity, int code) {
                // A null or empty response only hides the progress; the existing pages stay
                // unchanged.
                if(dataBeanBaseEntity == null || dataBeanBaseEntity.data == null || dataBeanBaseEntity.data.vipItems == null || dataBeanBaseEntity.data.vipItems.isEmpty()){
                    dismissLoadingProgress();
                    return;
                }
                vipItems.clear();
                List<VipInfo.VipItem> items = dataBeanBaseEntity.data.vipItems;

                for (int i = 0; i < items.size(); i++) {
                    List<VipInfo.VipItem.PowersBean> powerList = items.get(i).getPowers();
                    // Powers with an empty icon are removed in place, and j steps back so the
                    // element shifted into slot j is checked too; for icons "a","","","b" both
                    // blanks go and "a","b" remain.
                    for (int j = 0; j < powerList.size(); j++) {
                        if(TextUtils.isEmpty(powerList.get(j).getIcon())){
                            powerList.remove(j);
                            j--;
                        }
                    }
                }
                vipItems.addAll(items);
                if (vipItems != null && !vipItems.isEmpty()) {
                    pageViews.clear();
                    View itemView;
                    for (int i = 0; i < vipItems.size(); i++) {
                        itemView = getLayoutInflater().inflate(R.layout.ac_vip_card_item, null);
                        pageViews.add(itemView);
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
                // Posted so the selection runs after the pager has taken in the new pages.
                vp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageViews.size() >= 2) {
                            if (vipLevel >= 1) {
                                // The level is clamped to the last page: with level 3 and two
                                // pages, page 1 is shown.
                                vp.setCurrentItem((vipLevel >= pageViews.size() ? pageViews.size() - 1 : vipLevel));
                                dismissLoadingProgress();
                            } else {
                                // setCurrentItem on the page already shown fires no selection, so
                                // moving to page 1 and then, one post later, back to 0 makes
                                // onPageSelected(0) fill page 0's grid and labels.
                                vp.setCurrentItem(1);
                                resetToFirstPage();
                            }
                        }else{
                            // With a single page there is nothing to jump to, so onPageSelected(0)
                            // is called directly.
                            resetToFirstPage();
                            onPageSelected(0);
                        }
                    }
                });

            }
        });
    }

    /**
     * Posted so that it runs after any page change already queued, then hides the progress.
     */
    private void resetToFirstPage() {
        vp.post(new Runnable() {
            @Override
            public void run() {
                vp.setCurrentItem(0);
                dismissLoadingProgress();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes both vipItems and pageViews, which have the same length after a load.
        currentPage = position;
        VipInfo.VipItem vipItem = vipItems.get(position);
        level = vipItem.level + "";
        vipId = vipItem.getVip_id();
        powers = vipItem.getPowers();
        describe = vipItem.getDescribe();
        if (position == 0) {
            // Page 0 feeds firstPowerAdapter and every other position feeds its own grid's
            // adapter, held in secondPowerAdapter while that page is selected.
            firstPowerAdapter.setNewData(powers);
        } else {
            // Takes the adapter back from the card's own grid, so each later page updates the
            // adapter set on it in instantiateItem.
            RecyclerView pageRv = (RecyclerView) pageViews.get(position).findViewById(R.id.rv);
            secondPowerAdapter = (VipAdapter) pageRv.getAdapter();
            secondPowerAdapter.setNewData(powers);
        }

        View view = pageViews.get(position);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvRMB = (TextView) view.findViewById(R.id.tv_rmb);
        tvContent.setText(getString(R.string.open_vip_tip, vipItem.getDescribe()));

        expireTime = vipItem.getExpire_time();
        nowPrice = vipItem.getNow_price();
        originalPrice = vipItem.getOriginal_price();
        // expireTime is in seconds: 7776000 gives 90 days and shows as 3 months, and 45 days shows
        // as 1 month because of integer division.
        int totalDay = (int) (expireTime / (3600 * 24));
        String openTime = totalDay + "天";

        if (totalDay >= 30) {
            openTime = totalDay / 30 + "个月";
        }
        tvRMB.setText(getString(R.string.pay_vip, nowPrice, openTime));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // The payment channel is chosen from App.downLoadUrl, and any unmatched value goes to
        // requestMiPay; every route sends the selected tier's vipId and describe.
        if (TextUtils.equals(App.downLoadUrl, "haixintv.com")) {
            payAgent.requestHisensePay(vipId, "vip", null, describe);
        } else if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
            payAgent.requestDangBeiPay(this, vipId, "vip", null, describe);
        } else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {
            payAgent.requestChuangweiPay(this, vipId, "vip", null, describe);
        } else {
            payAgent.requestMiPay(vipId, "vip", null, describe);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds the power-detail page URL from the selected tier's fields and the clicked power's
        // id, so position must fall within powers.
        WebViewActivity.toWebView(this, AppConfig.H5_VIP_POWER + "?level=" + level + "&id=" + powers.get(position).getId() + "&app=dd" +
                "&os=Android" + "&price=" + nowPrice + "&original=" + originalPrice + "&vip_id=" + vipId + "&expire=" + expireTime + "&is_show=" + isShow);
    }

    /**
     * Handles a product-order result by refreshing expiry dates and redrawing every card so the
     * expiry lines show the new dates.
     */
    public void onEventMainThread(QueryProductOrderBean.DataBean bean) {
        // Tiers are matched by level, so every tier whose level equals bean.nowLevel takes the new
        // expiry.
        for(VipInfo.VipItem item:vipItems){
            if(item.level == bean.nowLevel){
                item.expire_date = bean.getExpiryTime();
            }
        }

        final int previousPage = currentPage;
        // After this, instantiateItem rebuilds pages without replacing their power adapters, so
        // each RecyclerView keeps the one it already has.
        initialLoad = false;
        showLoadingProgress();
        pagerAdapter.notifyDataSetChanged();
        // Going to page 0 and then back to the previous page makes onPageSelected run again for
        // the rebuilt card; on page 0 no bounce is needed.
        if (previousPage != 0) {
            vp.post(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(0);
                    vp.post(new Runnable() {
                        @Override
                        public void run() {
                            vp.setCurrentItem(previousPage);
                            // The progress stays visible for another second after the pager
                            // returns to the previous page.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingProgress();
                                }
                            }, 1000);
                        }
                    });
                }
            });
        } else {
            dismissLoadingProgress();
        }
    }

    private class VipPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Views come from pageViews instead of being inflated here, so a card keeps its grid
            // and adapter across rebuilds.
            View view = pageViews.get(position);
            VipInfo.VipItem vipItem = vipItems.get(position);

            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvTime = view.findViewById(R.id.tv_time);
            ImageView ivBg = view.findViewById(R.id.iv_bg);
            TextView tvContent = view.findViewById(R.id.tv_open);
            RecyclerView rv = view.findViewById(R.id.rv);

            rv.setFocusable(false);
            // A new three-column grid layout manager is set every time the card is bound.
            rv.setLayoutManager(new GridLayoutManager(NewVipActivity.this, 3));
            // Page 0 gets firstPowerAdapter and every later page gets its own adapter. All
            // start on the empty powerList field and are filled by onPageSelected.
            if (initialLoad || rv.getAdapter() == null) {
                if (position == 0) {
                    firstPowerAdapter = new VipAdapter(NewVipActivity.this, R.layout.item_vip, powerList);
                    rv.setAdapter(firstPowerAdapter);
                } else {
                    secondPowerAdapter = new VipAdapter(NewVipActivity.this, R.layout.item_vip, powerList);
                    rv.setAdapter(secondPowerAdapter);
                }
            }
            // font_color must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // call throws.
            int fontColor = Color.parseColor(vipItem.font_color);

            tvName.setTextColor(fontColor);
            tvTime.setTextColor(fontColor);
            tvName.setText(vipItem.getDescribe());

            currentExpireDate = vipItem.expire_date;
            // expire_date is in seconds and is multiplied by 1000 for formatDate; zero shows the
            // not-opened text instead.
            if (currentExpireDate != 0) {
                tvTime.setText(getString(R.string.vip_end_time, CommonUtils.formatDate(currentExpireDate * 1000)));
            } else {
                tvTime.setText(getString(R.string.not_open_vip,vipItem.getDescribe()));
            }
            String url = vipItem.getIcon();
            ImageUtil.loadImg(ivBg, url);

            RelativeMainLayout rlCal = view.findViewById(R.id.rl_calculator);

            long expire_time = vipItem.getExpire_time();
            // Only the exact value "0" hides the calculator, so a null or any other value shows
            // it.
            if (TextUtils.equals(vipItem.is_cal, "0")) {
                rlCal.setVisibility(View.GONE);
            }else{
                rlCal.setVisibility(View.VISIBLE);

                // The calculator's value is the sum of the tier's power rmb over its period:
                // powers worth 10 and 20 over 60 days read as 30 per 2 months, formatted by
                // APPUtils.subZeroAndDot.
                int totalDay = (int) (expire_time / (3600 * 24));
                float rmb = 0f;
                List<VipInfo.VipItem.PowersBean> listItems = vipItem.getPowers();
                if(listItems != null && !listItems.isEmpty()){
                    for(VipInfo.VipItem.PowersBean item:listItems){
                        rmb += item.rmb;
                    }
                }
                String avgValue = APPUtils.subZeroAndDot("" + rmb);
                if (totalDay >= 30) {
                    tvContent.setText(Html.fromHtml(getString(R.string.calculator_desc, vipItem.getDescribe(),avgValue + "/" + totalDay / 30 + "个月")));
                }else{
                    tvContent.setText(Html.fromHtml(getString(R.string.calculator_desc,vipItem.getDescribe(),avgValue + "/" + totalDay + "天")));
                }
                rlCal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is built from the tier bound to this card, not from the
                        // selected page.
                        VipCalculator cal = VipCalculator.newInstance(vipItem);
                        cal.show(getSupportFragmentManager(), "");
                    }
                });
            }

            // A reused card may still be attached to a container, and addView throws if a view
            // already has a parent, so the card is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate
            // all cards, which is how refreshed expiry dates reach the views.
            return POSITION_NONE;
        }
    }
}
