/*
 * Shows a looping carousel of activity banners in a title-less dialog, with a dot indicator and a
 * button that opens ActCenterActivity. newInstance keeps the ActInfo list in a field while the
 * arguments Bundle stays empty. onCreateView then builds ActivitiesPagerAdapter from that list and
 * links the pager, the MagicIndicator and its DotIndicatorView navigator. Each page is an
 * ImageView, cached per position in the adapter. It loads the banner image, opens the item's URL
 * when clicked, and scales the whole pager up while it has focus.
 */
package com.talrera.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.module.app.AppConfig;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.LoopViewPager;
import com.talrera.view.DotIndicatorView;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 广告位
 */
public class ActivitiesDialog extends ExposedDialogFragment {

    @BindView(R.id.vp)
    LoopViewPager vp;

    @BindView(R.id.indy)
    MagicIndicator indy;

    @BindView(R.id.bn_more)
    View bnMore;
    Unbinder unbinder;

    /**
     * newInstance is the only place that sets this, and it is not saved in the arguments Bundle.
     * The dialog therefore has to be created through newInstance before onCreateView reads the
     * list.
     */
    private List<ActInfo> actInfos;

    public static ActivitiesDialog newInstance(List<ActInfo> actInfos) {
        Bundle args = new Bundle();

        ActivitiesDialog fragment = new ActivitiesDialog();
        fragment.setArguments(args);
        fragment.actInfos = actInfos;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_activities, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The adapter fills its own list from actInfos through fillLoopItems, and its getCount
        // reports that list's size, not the size of actInfos.
        ActivitiesPagerAdapter pagerAdapter = new ActivitiesPagerAdapter(actInfos, vp);
        vp.setAdapter(pagerAdapter);
        DotIndicatorView indicator = new DotIndicatorView(getContext());
        indicator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The dot count comes from getRealCount rather than from the pager adapter's
                // getCount, so the indicator does not follow the size of the list built by
                // fillLoopItems.
                return pagerAdapter.getRealCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return null;
            }
        });
        indy.setNavigator(indicator);
        vp.bindIndicator(indy);
        bnMore.setOnClickListener(v -> onMoreClick(v));
        return rootView;
    }

    /**
     * Starts ActCenterActivity from the fragment's context. The dialog is not dismissed here.
     */
    private void onMoreClick(View v) {
        Intent intent = new Intent(getContext(), ActCenterActivity.class);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        vp.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Looping is stopped while the dialog is paused and starts again in onResume.
        vp.stopLoop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, after which vp, indy and bnMore must not be used.
        unbinder.unbind();
    }

    private static class ActivitiesPagerAdapter extends PagerAdapter implements LoopViewPager.LoopItemProvider<ActInfo> {

        /**
         * Holds one ImageView per adapter position, so a page instantiated again after destroyItem
         * reuses its view. Entries are never removed, so the cache holds at most getCount views.
         */
        private SparseArray<ImageView> imageViews = new SparseArray<>();
        /**
         * Starts empty and is filled by fillLoopItems in the constructor. getCount and
         * instantiateItem read from this list, not from the list passed in.
         */
        private List<ActInfo> actInfos = new ArrayList<>();
        private LoopViewPager pager;

        public ActivitiesPagerAdapter(List<ActInfo> actInfos, LoopViewPager pager) {
            fillLoopItems(this.actInfos, actInfos);
            this.pager = pager;
        }

        @Override
        public int getCount() {
            return actInfos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the very view it adds, so an identity check is enough to
            // match a page to its object.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached view is reused, but its click and focus listeners and its image are set
            // again below on every instantiation.
            ImageView imageView = imageViews.get(position);
            final Context context = container.getContext();
            if (imageView == null) {
                imageView = new ImageView(context);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setFocusable(true);
                imageViews.put(position, imageView);
            }
            final ActInfo actInfo = actInfos.get(position);
            // The lambda captures this position's ActInfo and the container's context, so each
            // page opens its own item.
            imageView.setOnClickListener(v -> openActivityItem(context, actInfo, v));
            // Scales the whole pager, not only this page, to 1.1 while a page image has focus, and
            // back to 1.0 when it loses focus. The images are made focusable above so key
            // navigation can reach them.
            imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        pager.setScaleX(1.1f);
                        pager.setScaleY(1.1f);
                    } else {
                        pager.setScaleX(1.0f);
                        pager.setScaleY(1.0f);
                    }
                }
            });
            ImageUtil.loadInto(context, actInfo.getImage(), imageView);
            // The view is added before it is returned, because the returned object is what
            // isViewFromObject and destroyItem later receive.
            container.addView(imageView);
            return imageView;
        }

        /**
         * Opens the item's URL through APPUtils.jumpUrl. Only when AppConfig.ENABLE_DATA_DOT is
         * true does it also record a box_activity event with MobclickAgent.
         */
        private static void openActivityItem(Context context, ActInfo actInfo, View v) {
            APPUtils.jumpUrl(context, actInfo.getUrl());
            if (AppConfig.ENABLE_DATA_DOT) {
                MobclickAgent.onEvent(context, "box_activity");
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page from the container but leaves it in imageViews for reuse at the
            // same position.
            container.removeView((View) object);
        }
    }
}
