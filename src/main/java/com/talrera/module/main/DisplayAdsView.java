/*
 * Shows a looping ad banner in a ViewPager with one guide dot per real ad, advances it every three
 * seconds, and opens a screen chosen by an ad's url when it is tapped. setAds builds everything.
 * It pads the ad list with a copy of the last ad in front and a copy of the first ad at the end,
 * pre-inflates one item view per padded entry for the adapter to reuse, draws the dots and starts
 * auto-scroll. The page listener jumps without animation from either padding copy to the real ad
 * it mirrors, so the loop seems endless. The close button slides the whole view sideways by half
 * its width and back again, and while it is slid out a tap on an ad only slides it back.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.PayAgentActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @name 轮播图
 */
public class DisplayAdsView extends FrameLayout {
    @BindView(R.id.banner_viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_guide_group)
    LinearLayout llGuideGroup;

    /**
     * Count of real ads before padding; it sets how many guide dots are drawn and how many the
     * page listener updates.
     */
    private int itemCount;

    /**
     * Padded list backing the adapter; with two or more ads it is two entries longer than
     * itemCount.
     */
    List<FloatIconBean.Data.Dollpage> ads = new ArrayList<>();
    private AdsPagerAdapter adapter;
    /**
     * One inflated item view per padded position, reused by instantiateItem instead of inflating a
     * new view for each page.
     */
    private List<View> adViews = new ArrayList<>();
    private final int startIndex = 0;
    private Handler handler;
    private Runnable autoScrollTask;

    public DisplayAdsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisplayAdsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applies the page index carried in arg1 of a what == 0 message; the scroll task below is
        // the only sender in this class.
        handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 0) {
                    int position = message.arg1;
                    viewPager.setCurrentItem(position);
                }
            }
        };

        // Each run asks for the page after the current one and then reschedules itself 3000 ms
        // later, so it keeps looping until its callbacks are removed.
        autoScrollTask = new Runnable() {
            public void run() {
                if (viewPager == null) {
                    return;
                }
                //发消息给handler切换当前页
                Message message = Message.obtain();
                message.what = 0;
                int currentItem = viewPager.getCurrentItem();
                // There is no wrap-around here: reaching the padded last page makes the page
                // listener jump back to page 1.
                message.arg1 = currentItem + 1;
                handler.sendMessage(message);

                //继续每三秒执行一次
                handler.postDelayed(this, 3000);
            }
        };
    }

    /**
     * Works on a fresh copy of the list, so the caller's list is left unchanged. Each call
     * inflates the banner layout into this view and binds viewPager and llGuideGroup, which stay
     * null until the first call.
     */
    public void setAds(List<FloatIconBean.Data.Dollpage> list) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
        }
        if (ads != null) {
            ads.clear();
        }
        ads = new ArrayList<>(list);

        inflate(getContext(), R.layout.ac_ads_baner, this);
        ButterKnife.bind(this);
        GuidePageChangeListener pageChangeListener = new GuidePageChangeListener(llGuideGroup);
        itemCount = ads.size();
        // Padding example: [A, B, C] becomes [C, A, B, C, A]; after C is inserted at 0, get(1) is
        // the original first ad A. A single ad is left unpadded, so it neither loops nor
        // auto-scrolls.
        if (ads.size() >= 2) {
            ads.add(0, ads.get(ads.size() - 1));
            ads.add(ads.get(1));
        }
        for (int i = 0; i < ads.size(); i++) {
            View ivAds = View.inflate(getContext(), R.layout.ac_main_item_iv_ads, null);
            adViews.add(ivAds);
        }
        // Needs itemCount and the bound dot group, so it must follow the count and the binding
        // above.
        refreshGuideDots();
        // The task is only posted here. By the time it runs, the adapter is set and the current
        // page is 0, the copy of the last ad, so its first message moves the banner to page 1, the
        // first real ad.
        startAutoScroll();
        adapter = new AdsPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 开始轮播主广告图
     */
    private void startAutoScroll() {
        if (ads != null) {
            if (ads.size() >= 2) {
                handler.post(autoScrollTask);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any pending run first, so re-attaching does not start a second three-second loop
        // next to the first.
        handler.removeCallbacks(autoScrollTask);
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops both the scroll task and any queued page-change messages, so nothing moves the
        // pager after detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    //刷新给小点的方法
    private void refreshGuideDots() {
        // viewPager is null until setAds has bound the layout.
        if (viewPager == null) {
            return;
        }
        //轮播图下方小园点
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, not dp.
        params.rightMargin = 10;

        if (itemCount <= 0) {
            return;
        }

        llGuideGroup.removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            ImageView imageView = new ImageView(llGuideGroup.getContext());
            imageView.setLayoutParams(params);
            // The first dot starts highlighted to match the first real ad.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.ww_shouye_yuandian_huang);
            } else {
                imageView.setBackgroundResource(R.drawable.ww_shouye_yuandian_hui);
            }
            llGuideGroup.addView(imageView);

        }
    }

    @OnClick(R.id.close)
    public void onViewClick(View view) {
        toggleSlide();
    }

    /**
     * Serves padded positions from adViews, so getCount equals the size of the padded list.
     */
    class AdsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View ivAds = adViews.get(position);
            ImageView iv = (ImageView) ivAds.findViewById(R.id.iv);

            // pic is the image address of the ad at this padded position.
            ImageUtil.loadGif(iv, ads.get(position).pic);
            ivAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the banner is slid out, a tap only slides it back and opens nothing.
                    if (expanded) {
                        toggleSlide();
                        return;
                    }
                    if (position < ads.size()) {
                        String url = ads.get(position).url;
                        if (!TextUtils.isEmpty(url)) {
                            if (url.startsWith("app://")) {
                                if (url.contains("myWallet")) {
                                    Intent intent = new Intent(App.mContext, BuyCoinNewActivity.class);
                                    getContext().startActivity(intent);
                                } else if (url.contains("couponPage")) {
                                    Intent intent = new Intent(App.mContext, CouponActivity.class);
                                    getContext().startActivity(intent);
                                } else if (url.contains("mydolls")) {
                                    Intent intent = new Intent(App.mContext, HomeActivity.class);
                                    intent.putExtra("pos", 1);
                                    getContext().startActivity(intent);
                                } else if (url.contains("invitePage")) {
                                    Intent intent = new Intent(App.mContext, InviteQRCodeActivity.class);
                                    intent.putExtra("pos", 1);
                                    getContext().startActivity(intent);
                                } else if (url.contains("myVipPage")) {
                                    Intent intent = new Intent(App.mContext, NewVipActivity.class);
                                    getContext().startActivity(intent);
                                } else if (url.contains("jump_dollpage")) {
                                    Intent intent = new Intent(App.mContext, HomeActivity.class);
                                    getContext().startActivity(intent);
                                } else if (url.contains("dollRoomPage")) {
                                    //从链接参数中取出 dollId
                                    String dollId = "";
                                    Pattern p = Pattern.compile("dollId=([^&]*)");
                                    Matcher m = p.matcher(url);
                                    if (m.find()) {
                                        dollId = m.group(1);
                                        WaWaListTVActivity.start(getContext(), dollId);
                                    }
                                } else if (url.contains("payAgent")) {
                                    getContext().startActivity(new Intent(getContext(), PayAgentActivity.class));
                                }

                            } else if ((url.contains("http://") || url.contains("https://")) && url.length() > 8) {
                                getContext().startActivity(new Intent(App.mContext, WebViewActivity.class).putExtra("url", ads.get(position).url));
                            }
                        }
                    }
                }
            });
            // A reused item view may still sit in the parent it was given earlier; it is detached
            // first because a view can have only one parent.
            ViewGroup parent = (ViewGroup) ivAds.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(ivAds);

            return ivAds;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for this position from the pager, but it stays in adViews
            // for later reuse.
            container.removeView(adViews.get(position));
        }
    }

    /**
     * True while the banner is slid out; only toggleSlide changes it.
     */
    private boolean expanded;

    private void toggleSlide() {
        // The offset is half the current width plus 5 dp; for example, a 400 px wide view with 5
        // dp = 10 px moves 210 px. The same offset is reversed on the way back, as long as the
        // width has not changed in between.
        int finishedValue = getWidth() / 2 + ALDisplayMetricsManager.dip2px(App.mContext, 5f);
        final ViewPropertyAnimator animate = animate();
        if (!expanded) {
            animate.translationXBy(finishedValue).setDuration(200).start();
        } else {
            animate.translationXBy(-finishedValue).setDuration(200).start();
        }
        expanded = !expanded;
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        LinearLayout guideGroup;

        public GuidePageChangeListener(LinearLayout llGuideGroup) {
            this.guideGroup = llGuideGroup;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Page 0 and the last page are the padding copies. Page 0 jumps without animation to size
         * - 2, the real last ad, and the last page jumps to 1, the real first ad. Any other page p
         * highlights dot p - 1; with [C, A, B, C, A], page 3 lights dot 2. Each jump selects its
         * target page, which brings the listener back here to update the dots.
         */
        @Override
        public void onPageSelected(int page) {
            if (ads == null || ads.size() < 2) {
                return;
            } else {
                if (page == 0) {
                    int position = ads.size() - 2;
                    viewPager.setCurrentItem(position, false);
                } else if (page == ads.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                } else {
                    for (int i = 0; i < itemCount; i++) {

                        if (i == page - 1) {
                            guideGroup.getChildAt(i).setBackgroundResource(R.drawable.ww_shouye_yuandian_huang);

                        } else {
                            guideGroup.getChildAt(i).setBackgroundResource(R.drawable.ww_shouye_yuandian_hui);
                        }

                    }
                }
            }
        }

    }
}
