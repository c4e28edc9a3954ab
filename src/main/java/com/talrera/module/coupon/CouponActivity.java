/*
 * Shows the user's coupons in three tabs (usable, used, expired) over a ViewPager, driven by D-pad
 * keys. initData fires the coupon request and sizes the fragment array. When a successful response
 * arrives, setupIndicator relabels the tabs with counts and wires the indicator, pager and adapter
 * together. dispatchKeyEvent first drops rapid repeated key-downs, then moves focus between the
 * tab row and the current page's items. tabTitles, fragments and indicatorViewPager are shared by
 * the key handling, the request callback and the adapter.
 */
package com.talrera.module.coupon;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.coupon.fragment.CouponFragment;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.net.NetCallback;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.b;
import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity implements b.d {

    public static final int DOFRAGMENT = 2001;
    public static final int DONOTFRAGMENT = 2002;
    public static final int INVALIDFRAGMENT = 2003;
    /**
     * Tab labels. The adapter's tab count and tab text both come from this list, so it must keep
     * as many entries as fragments has slots.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<CouponEntity.DataBean.ListBean> couponList = new ArrayList<>();
    /**
     * One slot per tab. The adapter's Fragment-returning method fills each slot lazily, and
     * dispatchKeyEvent reads the slot for the current tab on DPAD_DOWN.
     */
    private Fragment[] fragments;
    private TextView tabView;

    private CouponEntity couponEntity;
    private int currentPosition;

    @BindView(R.id.sdv_coupon)
    ScrollIndicatorView mIndicator;
    @BindView(R.id.vp_coupon)
    ViewPager mVp;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    private b indicatorViewPager;
    private CouponPagerAdapter pagerAdapter;
    /**
     * Key-repeat throttle state: timeDelta is the gap since the previous key-down, lastKeyTime is
     * that key-down's elapsedRealtime, and accumulatedTime is the sum of gaps swallowed in the
     * current burst.
     */
    private long timeDelta;
    private long lastKeyTime;
    private long accumulatedTime;

    @Override
    protected void initData() {
        // The request is only enqueued here; its result arrives later and calls setupIndicator.
        requestCoupons();
        tabTitles.add(getResources().getString(R.string.tab_do));
        tabTitles.add(getResources().getString(R.string.tab_doed));
        tabTitles.add(getResources().getString(R.string.tab_Invalid));
        // Sized from the three placeholder titles. setupIndicator later replaces them with exactly
        // three titles, so adapter positions stay inside this array.
        fragments = new Fragment[tabTitles.size()];
        mVp.setFocusable(false);


        setupFocusListener();
    }

    /**
     * 全局焦点变化时移动焦点框
     */
    private void setupFocusListener() {
        // The listener sits on the decor view's tree observer, so it fires for focus moves
        // anywhere in the window, including inside the pages' fragments.
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                LogUtils.logDebug(CouponActivity.class.getSimpleName() + "=========:oldFocus:" + oldFocus + "=============newFocus:" + newFocus);
                mainUpView.a(newFocus, oldFocus,1.1f);

            }
        });
    }

    boolean tabFocusHandled;


    int currentTabIndex = 1;


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 获取当前的KeyEvent事件时间
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentMillis = SystemClock.elapsedRealtime();

            // 计算与上次按键的时间差
            timeDelta = currentMillis - lastKeyTime;
            lastKeyTime = currentMillis;
            LogUtils.logDebug("Activity" + timeDelta + "----" + lastKeyTime);

            // 如果持续按键
            if ((accumulatedTime <=   180) && (timeDelta <= 180)) {
                accumulatedTime += timeDelta; // 累加按键时间差
                LogUtils.logDebug("Activity true");
                return true;
            } else {
                accumulatedTime = 0; // 重置累加时间
            }
        }
        View currentFoucs = getCurrentFocus();

        tabFocusHandled = false;

        // Up from a focused view tagged 0 or 1 (logged as the item position) leaves the page for
        // the tab row. The current pager item is selected, its tab is focused and the event is
        // consumed. The tag must be an Integer.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && currentFoucs != null) {
            if (currentFoucs.getTag() != null) {
                Integer tag = (Integer) currentFoucs.getTag();
                LogUtils.logDebug("item position:" + tag);
                if (tag == 0 || tag == 1) {
                    int currentItem = indicatorViewPager.c();
                    mIndicator.setCurrentItem(currentItem);
                    mIndicator.a(currentItem).requestFocus();
                    tabFocusHandled = true;
                    return true;
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && currentFoucs != null) {
            if (currentFoucs.getId() == R.id.tv_coupon_tab) {//如果空。不进行tab->item跳转
                // The slot for the indicator's current item is cast to CouponFragment. When that
                // fragment reports no data, the event falls through to default focus search
                // instead.
                if (!((CouponFragment) fragments[mIndicator.getCurrentItem()]).isNoData()) {
                    ((CouponFragment) fragments[mIndicator.getCurrentItem()]).letFirstViewFocus();
                    return true;
                }
            }
        }


        return super.dispatchKeyEvent(event);
    }

    private void requestCoupons() {

        // Requests the user's coupons with the session id from App.myAccount. The tab UI is built
        // only for a non-null response with data and code 200; otherwise a toast appears and the
        // indicator is never set up.
        App.couponRetrofit.create(ActApi.class).getUserCoupon(App.myAccount.data.sid, "nouse", 1, 10, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack<CouponEntity>() {
            @Override
            public void onResult(CouponEntity couponEntity, int code) {
                if (couponEntity != null && couponEntity.getData() != null) {
                    if (couponEntity.getCode() == 200) {
                        CouponActivity.this.couponEntity = couponEntity;
                        setupIndicator();
                    } else {
                        ToastUtils2.showToast(CouponActivity.this, "请求失败");
                    }
                } else {
                    ToastUtils2.showToast(CouponActivity.this, "请求失败");
                }

            }
        }));
    }

    private void setupIndicator() {

        // Swaps the placeholder titles for three titles carrying the usable, used and expired
        // counts; for example, a nouse count of 3 gives "可使用(3)". The count must stay three to
        // match the fragments array.
        tabTitles.clear();
        tabTitles.add("可使用" + "(" + couponEntity.getData().getNouse() + ")");
        tabTitles.add("已使用" + "(" + couponEntity.getData().getUsed() + ")");
        tabTitles.add("已失效" + "(" + couponEntity.getData().getExpire() + ")");

        mIndicator.setFocusable(false);

        mIndicator.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_custom_button_an));
        // Both overrides return their argument unchanged.
        mIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.a(App.mContext, R.drawable.shape_indicator_selected, ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int a(int position) {
                return position;
            }

            @Override
            public int b(int position) {
                return position;
            }
        });
        mIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.a.a().a(-1, -1));
        // With three tabs, an offscreen limit of 2 lets ViewPager keep every page alive whichever
        // tab is shown.
        mVp.setOffscreenPageLimit(2);//预加载
        indicatorViewPager = new b(mIndicator, mVp);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        indicatorViewPager.a(pagerAdapter);

        indicatorViewPager.a(this);
        // Called by hand for the first tab, so currentPosition and currentTabIndex start at 0
        // rather than currentTabIndex's field default of 1.
        onIndicatorPageChange(0, 0);

        // Puts initial focus on the first tab, which runs that tab's focus listener.
        mIndicator.a(0).requestFocus();
    }


    @Override
    public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
        currentPosition = currentItemPosition;
        LogUtils.logDebug(CouponActivity.class.getSimpleName() + "============currentItemPosition:" + currentPosition);

        currentTabIndex = currentItemPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields (indicator, pager, focus frame) to views of this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon;
    }


    /**
     * Supplies tab views and lazily created fragments to indicatorViewPager. Its count method
     * returns tabTitles.size().
     */
    private class CouponPagerAdapter extends b.a {


        public CouponPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public int a() {
            return tabTitles.size();
        }

        @Override
        public View a(int position, View convertView, ViewGroup container) {
            // Inflates a tab only when there is no view to reuse. Either way, the text, 10 dp side
            // padding and a fresh focus listener are applied, and tabView ends up holding the last
            // view bound.
            if (convertView == null) {
                convertView = LayoutInflater.from(App.mContext).inflate(R.layout.tab_top, container, false);
            }
            tabView = (TextView) convertView;
            tabView.setText(tabTitles.get(position));
            int padding = ALDisplayMetricsManager.dip2px(App.mContext, 10);
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {//tab是否获取焦点：获取焦点切换到对应的fragment
                        // The tab's text is matched against tabTitles and the first match wins; if
                        // nothing matches, the indicator's current item is kept. For example,
                        // focusing the tab showing the used-count title gives index 1.
                        int tabIndex = mIndicator.getCurrentItem();
                        String name = (String) ((TextView) v).getText();
                        for (int i = 0; i < tabTitles.size(); i++) {
                            if (TextUtils.equals(name, tabTitles.get(i))) {
                                tabIndex = i;
                                break;
                            }
                        }
                        indicatorViewPager.a(tabIndex, true);
                        LogUtils.logDebug(CouponActivity.class.getSimpleName() + "=========tabPosition::" + position + "=============p:" + currentTabIndex);
                    } else {
                        LogUtils.logDebug(CouponActivity.class.getSimpleName() + "未获取焦点=========tabPosition::" + position + "=============p:" + currentTabIndex);

                    }
                }
            });

            return convertView;
        }

        @Override
        public Fragment a(int position) {
            // Each position's fragment is built once with CouponFragment.newInstance(position) and
            // cached, so later calls and dispatchKeyEvent see the same instance.
            if (fragments[position] == null) {
                fragments[position] = CouponFragment.newInstance(position);
            }
            return fragments[position];
        }

        @Override
        public int a(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }


}
