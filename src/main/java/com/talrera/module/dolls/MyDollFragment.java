/*
 * Shows the user's dolls and orders in a two-page ViewPager under a MagicIndicator tab strip, with
 * a records button, a share button and an ad view. The adapter is built once in onCreate and
 * attached in onViewCreated, where the page-change listener and tab strip are also set up; the
 * listener toggles the records button and whether the tab menu scrolls with the app bar. EventBus
 * messages, received from onCreate until onDestroy, update the share count, switch to the order
 * page and turn share results into toasts. onActivityCreated fetches announcements into MyContext.
 */
package com.talrera.module.dolls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.constant.MyConstants;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.CompatFragment;
import com.talrera.module.base.MyContext;
import com.talrera.module.customerService.DollsRecordActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.main.DisplayAdsView;
import com.talrera.module.main.MainFragment;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.order.OrderFragment;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.ToastUtil;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MyDollFragment extends CompatFragment {

    Unbinder unbinder;
    @BindView(R.id.dav)
    DisplayAdsView dav;
    @BindView(R.id.bn_record)
    View bnRecord;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.tab_menu)
    View tabMenu;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    private DollPagerAdapter pagerAdapter;
    private String[] tabTitles = {"娃娃", "订单"};
    /**
     * Last count from EVENT_DOLL_COUNT, handed to the share dialog when the share button is
     * tapped.
     */
    private int baskCount;
    @BindView(R.id.bask_single)
    TextView baskSingle;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The records button belongs to the dolls page only; INVISIBLE keeps its layout space.
            bnRecord.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tabMenu.getLayoutParams();
            // On the dolls page the app bar is expanded and the tab menu's scroll flags cleared so
            // it stays fixed; on other pages the menu scrolls away with content and, through
            // enter-always, returns on any downward scroll.
            if (position == 0) {
                appBar.setExpanded(true, true);
                params.setScrollFlags(0);
            } else {
                // Flags are set only while still 0, so the flag change and layout request happen
                // once per move away from the dolls page, not on every selection.
                if (params.getScrollFlags() == 0) {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    tabMenu.setLayoutParams(params);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The adapter is created in onCreate, not with the view, so its cached fragments survive
        // view recreation for the life of this fragment instance.
        pagerAdapter = new DollPagerAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_my_doll, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        setupIndicator();
        // The back arrow is shown only when AppConfig.isPlugin is set; otherwise it keeps its
        // layout default.
        if (AppConfig.isPlugin) {
            ivBack.setVisibility(View.VISIBLE);
        }

        // The ad source is a static chain off MainFragment; if any link is null the exception is
        // caught and printed and the ad view gets no ads.
        try {
            dav.setAds(MainFragment.floatIconBean.data.dollpage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        DollService dollService = App.gamehallRetrofit.create(DollService.class);
        // Codes of 0 or above are taken as success and the bulletin list is stored in the static
        // MyContext.announcement; negative codes leave the previous value.
        dollService.reqAnnounce("Android").enqueue(new Tcallback<BaseEntity<Announcement>>() {
            @Override
            public void onCallback(BaseEntity<Announcement> responeObj, int code) {
                if (code > -1) {
                    MyContext.announcement = responeObj.data.getBulletinList();
                }

            }
        });

    }

    private static class DollPagerAdapter extends FragmentPagerAdapter {
        /**
         * One slot per page, filled lazily by getItem.
         */
        Fragment[] fragments = new Fragment[2];
        public DollPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for
            // the position; the array also returns the same instance on a repeated call.
            if (this.fragments[position] != null) return fragments[position];
            if (position == 0) {
                // Page 0 is the caught-doll list, created with an empty Data; every other position
                // gets the order list.
                this.fragments[position] = CaughtDollFragment.newInstance(new Data());
            } else {
                this.fragments[position] = OrderFragment.newInstance();
            }

            return fragments[position];
        }

        @Override
        public int getCount() {
            // Fixed at two to match fragments and tabTitles; the navigator adapter below also
            // returns 2.
            return 2;
        }
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a pagerTitleView =
                        new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context);
                pagerTitleView.setText(tabTitles[i]);
                // Text size is taken in pixels from the s18 dimension, so it follows that resource
                // rather than the user's font scale.
                pagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s18));
                pagerTitleView.setSelectedColor(0xFF1A0A00);
                pagerTitleView.setNormalColor(0xFF9B8C00);
                // A title click moves the pager; the binding made in setupIndicator keeps the
                // strip in step.
                pagerTitleView.setOnClickListener(view -> selectTab(i, view));
                return pagerTitleView;
            }

            private void selectTab(int i, View view) {
                // Skips setCurrentItem when the tab is already showing, avoiding a redundant page
                // selection.
                if (i != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(i);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the titles.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the selected title
        // follows swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public void setOrderTabTitle(String tabText) {
        // Changes the order tab's label in place and asks the navigator to rebuild its titles;
        // indicator must be bound, so call this only while the view exists.
        tabTitles[1] = tabText;
        indicator.getNavigator().notifyDataSetChanged();
    }

    @OnClick({R.id.bn_record, R.id.bask_single, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_record:
                // Opens the doll records screen for the current account's user_id; the analytics
                // event is sent only when AppConfig.ENABLE_DATA_DOT is on.
                DollsRecordActivity.startDollsSelectorActivity(getContext(), App.myAccount.data.user_id, 1);
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(), "doll_record");
                }
                break;

            case R.id.bask_single:
                // The dialog receives baskCount, the count last sent with EVENT_DOLL_COUNT.
                ShareDialog dialog = new ShareDialog(getActivity(), null, 4);
                dialog.setCount(baskCount);
                dialog.show();
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onEventMainThread(MsgEvent e) {
        // For EVENT_DOLL_COUNT, obj must be an Integer: a count above 0 shows the share button, 0
        // or less hides it, and the count is kept for the dialog.
        if (e.what == MyConstants.EVENT_DOLL_COUNT) {
            baskSingle.setVisibility((Integer) e.obj > 0 ? View.VISIBLE : View.INVISIBLE);
            baskCount = (Integer) e.obj;
        } else if (e.what == MyConstants.EVENT_SHOW_ORDER) {
            // Switches to the order page with the pager's default animation.
            viewPager.setCurrentItem(1);
        }
    }

    public void onEventMainThread(ShareRespond shareRespond) {
        if (shareRespond != null) {
            // Codes 1 to 5 each show a toast, with 4 and 5 sharing one message; other codes and
            // null events show nothing.
            switch (shareRespond.code) {
                case 1:
                    ToastUtil.showToast(getContext(), "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(getContext(), "分享取消");

                    break;
                case 3:
                    ToastUtil.showToast(getContext(), "分享失败");
                    break;
                case 4:
                case 5:
                    ToastUtil.showToast(getContext(), "分享出现错误");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts MyDollActivity with an intent carrying no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyDollActivity.class);
        context.startActivity(intent);
    }
}
