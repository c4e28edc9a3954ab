/*
 * Shows a horizontally looping, auto-scrolling image banner built from a parcelable list passed in
 * the fragment arguments. onCreate fills the adapter before any view exists, onCreateView inflates
 * and binds the views, and onViewCreated attaches the adapter and, for two or more real banners, a
 * circle indicator. Auto-scroll runs while the fragment is resumed and visible, stopping in onStop
 * or when hidden. The nested adapter pads the list for looping, reuses page views, and opens a web
 * page for a tapped banner that has a URL.
 */
package com.talrera.module.myinfo.seckill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.module.main.WebViewActivity;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.CircleNavigator;
import com.talrera.view.LoopViewPager;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SeckillFragment extends Fragment {

    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroyView can release the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.view_pager)
    LoopViewPager viewPager;
    private SeckillBannerAdapter bannerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a non-null list under "info", because setBanners reads its size
        // straight away.
        ArrayList<SecBanner.Bean> banners = getArguments().getParcelableArrayList("info");
        bannerAdapter = new SeckillBannerAdapter(getContext());
        bannerAdapter.setBanners(banners);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_seckill, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter was filled in onCreate, so the pager gets its pages here without waiting for
        // data.
        viewPager.setAdapter(bannerAdapter);
        // init magic indicator
        if (bannerAdapter.getRealCount() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            CircleNavigator navigator = new CircleNavigator(getContext());
            navigator.setCircleCount(bannerAdapter.getRealCount());
            navigator.setCircleColors(-1, 0xffffbb4a);
            indicator.setNavigator(navigator);
            if (bannerAdapter.getRealCount() > 0) {
                // Handing the indicator to the pager lets the pager drive the dots as pages
                // change.
                viewPager.setIndicator(indicator);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound view fields; the adapter survives, since it is built in
        // onCreate and not per view.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding a fragment does not pause it, so auto-scroll is toggled here as well as in the
        // lifecycle callbacks.
        if (hidden) {
            viewPager.stopAutoScroll();
        } else {
            viewPager.startAutoScroll();
        }
    }

    /**
     * Pager adapter whose list may hold padded copies of the first and last banners; it keeps a
     * pool of removed page views for reuse.
     */
    static class SeckillBannerAdapter extends PagerAdapter implements LoopViewPager.LoopItemProvider {

        private Context context;

        private List<SecBanner.Bean> banners = new ArrayList<>();

        /**
         * Page frames removed by destroyItem, reused by instantiateItem before any new frame is
         * built.
         */
        private LinkedList<FrameLayout> recycledViews = new LinkedList<>();

        public SeckillBannerAdapter(Context context) {
            this.context = context;
        }

        /**
         * With two or more banners the list gets a copy of the last in front and of the first at
         * the end, e.g. [A,B,C] becomes [C,A,B,C,A] with a count of 5. Lists of zero or one are
         * copied as is. The list is replaced on each call.
         */
        public void setBanners(List<SecBanner.Bean> banners) {
            this.banners.clear();
            if (banners.size() < 2) {
                this.banners.addAll(banners);
            } else {
                this.banners.add(banners.get(banners.size() - 1));
                this.banners.addAll(banners);
                this.banners.add(banners.get(0));
            }
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // poll returns null once the pool is empty, which is when a new frame is built.
            FrameLayout view = recycledViews.poll();
            if (view == null) {
                view = new FrameLayout(container.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Each new frame gets 9dp left and right padding and 3.5dp top and bottom padding
                // around its single full-size image.
                int margin = ALDisplayMetricsManager.dip2px(container.getContext(), 9);
                int margin_top = ALDisplayMetricsManager.dip2px(container.getContext(), 3.5f);
                view.setPadding(margin, margin_top, margin, margin_top);
                ImageView image = new ImageView(container.getContext());
                view.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Child 0 is always the ImageView added when the frame was built, whether the frame is
            // new or reused.
            ImageView imageView = (ImageView) view.getChildAt(0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);
            final SecBanner.Bean bean = banners.get(position);
            ImageUtil.loadImg(imageView, bean.getFile_id());
            // The listener is set on every bind so a reused frame opens the banner now at this
            // position, not the one it showed before.
            imageView.setOnClickListener(v -> openBanner(bean, v));
            return view;
        }

        private void openBanner(SecBanner.Bean banner, View view) {
            // Banners with a null or empty URL ignore taps.
            if (!TextUtils.isEmpty(banner.getUrl())) {
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", banner.getUrl()));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The removed frame goes back into the pool with its old image and listener; both are
            // replaced when it is bound again.
            recycledViews.add((FrameLayout) object);
        }
    }


}
