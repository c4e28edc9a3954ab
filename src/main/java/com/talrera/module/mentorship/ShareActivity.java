/*
 * Hosts three recruit-sharing pages in a ViewPager under a tab indicator, and loads the recruit
 * data they display. initData sets up the pager and the indicator, then requests the recruit info.
 * On success it stores the info, appends identifying parameters to the share URL, renders a QR
 * code, and tells each page to refresh. The pages read recruitInfo and qrCode back from this
 * activity, so these two fields are the state shared across the module. A page whose view is
 * created later picks them up in its own onViewCreated.
 */
package com.talrera.module.mentorship;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;
import com.talrera.view.LineIndicator;
import com.talrera.wawaji.mitv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.indy)
    MagicIndicator mIndy;
    @BindView(R.id.pager)
    ViewPager mPager;
    /**
     * Both fields stay null until the request succeeds, and each page checks for null before using
     * them.
     */
    RecruitShare recruitInfo;
    Bitmap qrCode;

    @Override
    protected void initData() {
        // The callback below captures adapter so it reaches the same page instances that the pager
        // shows.
        ShareFragmentAdapter adapter = new ShareFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        setupIndicator();

        long startTime = SystemClock.elapsedRealtime();
        LogUtils.logDebug(SystemClock.elapsedRealtime() - startTime + "  AAA");
        // The session id is read from App.myAccount.data, which must be non-null here.
        App.gamehallRetrofit.create(DollService.class).reqCruitShare(App.myAccount.data.sid).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object o, int code) {
                handleRecruitShare((BaseEntity<RecruitShare>) o, code);
            }

            public void handleRecruitShare(BaseEntity<RecruitShare> response, int code) {
                // Only a positive code counts as success. Otherwise the pages keep their empty
                // state.
                if (code > 0) {
                    recruitInfo = response.data;

                    // For example, a shareUrl of /s with user_id 7 becomes
                    // /s?teacher_id=7&app=master&from_type=Android. The QR code below encodes this
                    // extended URL, so the append has to come first.
                    recruitInfo.shareUrl += "?teacher_id=" + App.myAccount.data.user_id + "&app=master&from_type=Android";
                    // The QR bitmap is 260 by 260 pixels and is recycled in onDestroy.
                    qrCode = APPUtils.generQrcode(recruitInfo.shareUrl, 260, 260);

                    // getItem returns the cached page or creates it. A page created here has no
                    // view yet, and its own onViewCreated reads the data later.
                    Fragment fragment1 = adapter.getItem(0);
                    Fragment fragment2 = adapter.getItem(1);
                    Fragment fragment3 = adapter.getItem(2);
                    // instanceof also rules out null before the cast.
                    if (fragment1 instanceof ShareRecruitFrag) {
                        ((ShareRecruitFrag) fragment1).setQrcodeImage();
                    }
                    if (fragment2 instanceof FaceRecruitFrag) {
                        ((FaceRecruitFrag) fragment2).updateCounts();
                    }
                    if (fragment3 instanceof LinkFrag) {
                        ((LinkFrag) fragment3).refreshLink();
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled when the activity is destroyed. After that, no page may draw this bitmap.
        if (qrCode != null) qrCode.recycle();
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles across the indicator's full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            String[] titles = {"分享收徒", "面对面收徒", "链接收徒"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a colorTransitionPagerTitleView = new net
                        .lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.s14));
                // The selected color applies to the current page's title, and the normal color to
                // the other titles.
                colorTransitionPagerTitleView.setSelectedColor(0xff1a0a00);
                colorTransitionPagerTitleView.setNormalColor(0xff694f00);

                colorTransitionPagerTitleView.setOnClickListener(view -> selectItem(index, view));
                return colorTransitionPagerTitleView;
            }

            private void selectItem(int i, View view) {
                // Tapping the current page's title does nothing, and any other title switches the
                // pager.
                if (i != mPager.getCurrentItem())
                    mPager.setCurrentItem(i);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LineIndicator linePagerIndicator = new LineIndicator(context);
                linePagerIndicator.setColors(0xff1a0a00);
                // dip2px converts density-independent sizes into pixels for the current screen.
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.5d));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setYOffset(0);
                return linePagerIndicator;
            }
        });
        mIndy.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(mIndy, mPager);
    }

    @Override
    protected int getContentView() {
        return R.layout.act_apprentice_share;
    }

    private class ShareFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Caches one instance per position, so getItem keeps returning the pages that initData's
         * callback updates.
         */
        private Fragment[] fragments = new Fragment[3];

        public ShareFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created on first request. Positions 0, 1 and 2 map to the share,
            // face-to-face and link pages.
            if (fragments[position] == null) {
                if (position == 0) {
                    fragments[position] = new ShareRecruitFrag();
                }
                if (position == 1) {
                    fragments[position] = new FaceRecruitFrag();
                }
                if (position == 2) {
                    fragments[position] = new LinkFrag();
                }
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Always three, matching the three indicator titles.
            return fragments.length;
        }
    }

}
