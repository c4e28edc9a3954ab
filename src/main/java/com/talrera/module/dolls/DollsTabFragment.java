/*
 * Shows a doll in a tab strip over a ViewPager with up to three child fragments: details keyed by
 * dollId, catch records keyed by roomId, and a ranking list. initData reads both ids from the
 * arguments, builds the shared fragments list, styles the ScrollIndicatorView and links it to the
 * pager through IndicatorViewPager with the inner TabAdapter, which reads fragments and tabTitles.
 * Integer events from EventBus, received between onCreate and onDestroy, jump the pager to the
 * ranking or details page. initData configures the bound views directly, so they must be bound
 * before it runs.
 */
package com.talrera.module.dolls;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.dolls.dollscatchrecord.DollsCatchRecordFragment;
import com.talrera.module.dolls.dollsdetails.DollsDetailsFragment;
import com.talrera.module.dolls.dollsrankinglist.DollsRankingListFragment;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.wawaji.mitv.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DollsTabFragment extends BaseFragment {

    /**
     * Tab labels indexed by page position, one per page that fragments can hold.
     */
    private String[] tabTitles = {"娃娃详情", "抓中记录", "最强榜单"};

    private IndicatorViewPager indicatorHelper;

    private int textColor;

    private LayoutInflater inflater;

    /**
     * Pages in display order; TabAdapter reads its count and pages from here, so each fragment's
     * index is its tab index.
     */
    private List<BaseFragment> fragments;

    private String dollId;
    private String roomId;

    private DollsDetailsFragment detailsFragment;
    private DollsCatchRecordFragment catchRecordFragment;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.siv_tab_indicator)
    ScrollIndicatorView sivTabIndicator;

    @BindView(R.id.vp_dolls)
    ViewPager vpDolls;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEventMainThread receive page-switch events for the whole
        // fragment lifetime, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // The fragment must be created with an arguments Bundle, since getString is called on it
        // directly.
        Bundle bundle = getArguments();
        dollId = bundle.getString("dollId");
        roomId = bundle.getString("roomId");
        // Both ids are required; if either is null or empty no page is added, so getCount returns
        // 0 and the pager and tabs stay empty.
        if (!TextUtils.isEmpty(dollId) && !TextUtils.isEmpty(roomId)) {
            detailsFragment = DollsDetailsFragment.newInstance(dollId);
            catchRecordFragment = DollsCatchRecordFragment.newInstance(roomId);
            fragments.add(detailsFragment);
            fragments.add(catchRecordFragment);
            fragments.add(new DollsRankingListFragment());
        }

        // The bar's size comes from the drawable's intrinsic size rather than from the tab, and it
        // sits at the bottom of the tabs.
        sivTabIndicator.setScrollBar(new DrawableScrollBar(getActivity(), R.drawable.ww_icon_biaoti_xuanzhong, ScrollBar.Gravity.BOTTOM));

        textColor = Color.BLACK;
        sivTabIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.WHITE, textColor));
        // With three pages a limit of 2 keeps all of them attached: from page 0 the pager retains
        // pages 1 and 2, so switching tabs does not recreate a child fragment.
        vpDolls.setOffscreenPageLimit(2);
        sivTabIndicator.setSplitAuto(true);
        indicatorHelper = new IndicatorViewPager(sivTabIndicator, vpDolls);
        // inflater must be set before setAdapter, because the adapter's getViewForTab inflates tab
        // views with it.
        inflater = LayoutInflater.from(App.mContext);
        indicatorHelper.setAdapter(new TabAdapter(getChildFragmentManager()));
    }

    /**
     * Index 2 is the ranking page and 0 the details page, which exist only when both ids were
     * present; the current-item check skips a redundant switch, and false switches without
     * animation.
     */
    public void onEventMainThread(Integer e) {
        if (e == MyConstants.EVENT_SHOW_WW_BANGDAN) {
            if (indicatorHelper.getCurrentItem() != 2) {
                indicatorHelper.setCurrentItem(2, false);
            }
        } else if (e == MyConstants.EVENT_SHOW_WW_DETAIL) {
            if (indicatorHelper.getCurrentItem() != 0) {
                indicatorHelper.setCurrentItem(0, false);
            }
        }
    }

    private class TabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, so pages are rebuilt rather than kept at old positions.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Tab views are reused when convertView is given; the root of tab_top is used as a
            // TextView below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The modulo keeps the index inside tabTitles; with at most three pages it maps 0, 1,
            // 2 straight to their titles.
            textView.setText(tabTitles[position % tabTitles.length]);
            // 10 dp of horizontal padding, converted to pixels for the screen density.
            int pading = ALDisplayMetricsManager.dip2px(getActivity(), 10);
            textView.setPadding(pading, 0, pading, 0);
            return convertView;
        }
    }

    public void setRootVisible(boolean visible) {
        // INVISIBLE hides the whole page but keeps its space in the parent layout.
        rlRoot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_dolls_tab;
    }
}
