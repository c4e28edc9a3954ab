/*
 * Shows one category of dolls in a four-column grid, with an optional header holding a looping
 * banner and shortcut tiles. setupRecyclerView builds the adapter, the header and the scroll
 * listener, then loadData calls refresh, which calls requestDolls. The response callback tags
 * dolls with marketing icons, replaces or appends the shared lists, caches the result and notifies
 * the adapter. Tapping a doll fetches its rooms and opens either the single live room or a room
 * list. Public helpers let other code move focus and scroll by rows, and onStop marks the page for
 * a refresh on the next onResume when it is the tab being shown.
 */
package com.talrera.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.DollTypeItemInfo;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.dolls.dollsrankinglist.DollsRankingActivity;
import com.talrera.module.wawaList.WaWaListBaseData;
import com.talrera.module.wawaList.WaWaListContract;
import com.talrera.module.wawaList.WaWaListTVActivity;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.NetCallback;
import com.talrera.util.ACache;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.BannerCircleNavigator;
import com.talrera.view.LoopViewPager;
import com.talrera.view.MainGridLayoutManager;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainWawaFragment extends BaseFragment implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Static, so every instance shares it; when non-null, requestDolls copies icon images from it
     * onto dolls with a matching marketing icon id.
     */
    public static MarketInfo marketInfo;
    private View headView;
    /**
     * Bound to the looper of the thread that creates the fragment; used only to retry refreshItems
     * after a delay.
     */
    private Handler handler = new Handler();
    public DollTypeItemInfo info;
    @BindView(R.id.rv_list)
    public HomeRecyclerViewTV mRecyclerView;
    public MainAdapter mainAdapter;
    public MainGridLayoutManager mainGridLayoutManager;
    /**
     * Items the grid shows and onItemClick indexes into; after a load-more or refresh it is
     * reassigned to mainAdapter.getData(), so it stays the adapter's own list.
     */
    public List<MainDolls> list = new ArrayList<>();
    /**
     * Sent with pageNumber to getDollList as the requested page size.
     */
    private int pageSize = 1000;
    private int pageNumber = 1;
    /**
     * Every doll received across pages; this is what gets written to the cache, while list follows
     * the adapter.
     */
    private List<MainDolls> allDolls = new ArrayList<>();
    /**
     * Set by refresh and cleared when a response arrives; it decides whether the next page
     * replaces the lists or is appended.
     */
    private boolean isRefreshing;
    /**
     * Padded copy of the banner list built by setBanners; ViewPager positions index this list.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    public LoopViewPager headVp;
    /**
     * Pool of banner pages removed by destroyItem and reused by instantiateItem, so paging does
     * not keep building new views.
     */
    private LinkedList<FrameLayout> recycledFrames = new LinkedList<>();
    public int rootWidth;
    public ConstraintLayout cardView;
    public ConstraintLayout clPoint;
    public ConstraintLayout clRank;
    public ConstraintLayout clHeadWawa;
    public ConstraintLayout clRecord;
    /**
     * Set in onStop when this fragment is the selected tab; makes onResume request a fresh list.
     */
    private boolean needRefreshOnResume = false;
    private int currentTabIndex;
    /**
     * Adapter position of the last tapped doll, counting the header row when there is one.
     */
    public int focusPosition = -1;
    private HomeActivity homeActivity;
    /**
     * Together with pendingScrollPosition, holds the second half of a smoothMoveToPosition whose
     * target was below the visible range; the scroll listener finishes it once scrolling stops.
     */
    private boolean pendingScroll;
    private int pendingScrollPosition;

    // 标记数据是否已加载过
    private boolean dataLoaded = false;
    /**
     * Inflated once in setupRecyclerView and shown when the first page comes back empty or info is
     * null.
     */
    private View emptyView;

    /**
     * Passes info through the arguments bundle so that a recreated fragment still has it;
     * setupRecyclerView reads it back.
     */
    public static MainWawaFragment newInstance(DollTypeItemInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        MainWawaFragment fragment = new MainWawaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        // Precondition: the fragment was made through newInstance, otherwise the arguments are
        // null and this throws.
        info = (DollTypeItemInfo) getArguments().getSerializable("info");
        // The home screen, or null in the older home (MainFragment's pages, which have no header).
        homeActivity = fragmentActivity instanceof HomeActivity ? (HomeActivity) fragmentActivity : null;
        mainAdapter = new MainAdapter(this, fragmentActivity, R.layout.fr_mainwawa_item, list);
        // Four spans per row; the row-jump helpers below add getSpanCount to move one row.
        mainGridLayoutManager = new MainGridLayoutManager(getActivity(), 4, mRecyclerView);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mainGridLayoutManager);

        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(true);

        // 设置加载更多监听器
        mainAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Assumes the default item animator is still installed. Disabling change animations stops
        // rows from flickering when refreshItems calls notifyDataSetChanged.
        DefaultItemAnimator anim = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
        anim.setSupportsChangeAnimations(false);

        // Must run before setAdapter, because RecyclerView rejects a stable-id change once the
        // adapter has observers.
        mainAdapter.setHasStableIds(true);
        // The header takes adapter position 0, so every doll sits one position later;
        // focusPosition accounts for this.
        if (info.hasHead) {
            // Inflated against the list's parent only for layout params; the adapter, not the
            // parent, holds it.
            headView = getActivity().getLayoutInflater().inflate(R.layout.ac_main_head_view, (ViewGroup) mRecyclerView.getParent(), false);
            initHeadView();
            mainAdapter.addHeaderView(headView);
            // The header container is kept unfocusable and unclipped, so focus lands on its tiles
            // and children may draw beyond their bounds.
            mainAdapter.getHeaderLayout().clearFocus();
            mainAdapter.getHeaderLayout().setFocusable(false);
            mainAdapter.getHeaderLayout().setClipToPadding(false);
            mainAdapter.getHeaderLayout().setClipChildren(false);
        }
        mRecyclerView.setAdapter(mainAdapter);
        // 设置 item 点击事件
        mainAdapter.setOnItemClickListener(this);
        // Prepared ahead of time so requestDolls can show it directly when the first page is
        // empty.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.ac_main_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // Second step of smoothMoveToPosition: once the first scroll stops, the target is
                // on screen and calling it again aligns the target's top.
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    smoothMoveToPosition(pendingScrollPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy) {
                super.onScrolled(recyclerView,dx,dy);
            }
        });
    }

    /**
     * Precondition: homeActivity is non-null, which holds only when a headed page is hosted by
     * HomeActivity; otherwise the reads of viewpager throw.
     */
    private void initHeadView() {
        headVp = headView.findViewById(R.id.head_vp);
        clPoint = headView.findViewById(R.id.cl_point);
        cardView = headView.findViewById(R.id.cl_my_card);
        clRank = headView.findViewById(R.id.cl_rank);
        clHeadWawa = headView.findViewById(R.id.cl_head_wawa);
        clRecord = headView.findViewById(R.id.cl_record);
        // Each tile is tagged with a MainPosBean holding the current tab index, 0 and the tile's
        // own id, stored under the tag_view_top key.
        MainPosBean cardPos = new MainPosBean(homeActivity.viewpager.getCurrentItem(), 0, R.id.cl_my_card);
        MainPosBean pointPos = new MainPosBean(homeActivity.viewpager.getCurrentItem(), 0, R.id.cl_point);
        MainPosBean rankPos = new MainPosBean(homeActivity.viewpager.getCurrentItem(), 0, R.id.cl_rank);
        MainPosBean headWawaPos = new MainPosBean(homeActivity.viewpager.getCurrentItem(), 0, R.id.cl_head_wawa);
        MainPosBean recordPos = new MainPosBean(homeActivity.viewpager.getCurrentItem(), 0, R.id.cl_record);
        cardView.setTag(R.integer.tag_view_top,cardPos);
        clPoint.setTag(R.integer.tag_view_top,pointPos);
        clRank.setTag(R.integer.tag_view_top,rankPos);
        clHeadWawa.setTag(R.integer.tag_view_top,headWawaPos);
        clRecord.setTag(R.integer.tag_view_top,recordPos);
        // setBanners fills the padded banners list before the adapter is attached to the pager.
        bannerAdapter = new BannerPagerAdapter();
        bannerAdapter.setBanners(info.bannerInfoList);
        headVp.setAdapter(bannerAdapter);
        // 设置 MagicIndicator
        MagicIndicator magicIndicator = headView.findViewById(R.id.indicator);
        BannerCircleNavigator circleNavigator = new BannerCircleNavigator(fragmentActivity);
        // Sized with getRealCount rather than getCount, which includes the two padding pages.
        circleNavigator.setCircleCount(bannerAdapter.getRealCount());
        circleNavigator.setCircleColors(
                "#FFFFFF",
                "#FEBB1E");
        magicIndicator.setNavigator(circleNavigator);
        headVp.attachIndicator(magicIndicator);
        // Paired with stopLoop in onStop and startLoop in onResume.
        headVp.startLoop();
        clRank.setOnClickListener(this);
        clRecord.setOnClickListener(this);
        clHeadWawa.setOnClickListener(this);
        clPoint.setOnClickListener(this);
        cardView.setOnClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }

    /**
     * Shows a loading dialog, records the focus position and asks for the doll's rooms (page 1,
     * size 10); the callback chooses which screen to open.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter,View view,int position) {
        try {

            ((BaseActivity) getActivity()).showLoadingProgress();
            if (info.hasHead) {
                // Example: with a header, tapping the fourth doll (position 3) stores 4, its
                // adapter position.
                focusPosition = position + 1;
            } else {
                focusPosition = position;
            }
            // position indexes list directly, which holds dolls only, so it is not shifted for the
            // header here.
            App.retrofit.create(WaWaListContract.WaWaListApi.class).getDollRoomList(App.myAccount.data.sid,1,10,list.get(position).getDollId()).enqueue(new NetCallback<>(new BaseCallBack() {
                @Override
                public void onResult(Object t,int resultCode) {
                    onItemDetailResult((BaseEntity<WaWaListBaseData>) t,resultCode);
                }

                public void onItemDetailResult(BaseEntity<WaWaListBaseData> data,int resultCode) {
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingProgress();
                        if (data.code != 200) {
                            ToastUtils2.showToast(getActivity(),data.msg);
                            return;
                        }
                        // Exactly one room opens it directly unless its status is 2, which shows
                        // the ww_weixiu_tip message; zero or several rooms open the room list for
                        // the doll.
                        if (data.data.getRooms().size() == 1) {
                            if (data.data.getRooms().get(0).getStatus() == 2) {
                                ToastUtils2.showToast(getActivity(),getActivity().getString(R.string.ww_weixiu_tip));
                                return;
                            }
                            // The room is given the doll image from the response before it is
                            // handed to the live room screen.
                            data.data.getRooms().get(0).setDollImage(data.data.getDollImg());
                            WaWaLiveRoomActivity.start(getActivity(),data.data.getRooms().get(0));
                        } else {
                            WaWaListTVActivity.start(getActivity(),list.get(position).getDollId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNextPage() {
        // The page number goes up before the request, and requestDolls sends it with the call.
        pageNumber += 1;
        requestDolls();
    }

    public void refresh(boolean isRefresh) {
        isRefreshing = true;
        // The page reset and flag happen even when no request follows, so the next response
        // replaces the lists.
        pageNumber = 1;

        // 只有在强制刷新或者列表为空时才请求数据
        if (isRefresh) {
            requestDolls();
        } else if (list == null || list.isEmpty()) {
            requestDolls();
        }
    }

    private BannerPagerAdapter bannerAdapter;


    /**
     * Requests one page for info's doll type; the callback fills the lists, adapter and cache, and
     * clears the refresh flags.
     */
    private void requestDolls() {
        // Without a category there is nothing to request, so only the empty view is shown.
        if (info == null) {
            if (mainAdapter != null) {
                if (emptyView == null) {
                    emptyView = getActivity().getLayoutInflater().inflate(R.layout.ac_main_empty_view, (ViewGroup) mRecyclerView.getParent(), false);
                }
                mainAdapter.setEmptyView(emptyView);
            }
            return;
        }

        //请求接口
        App.retrofit.create(MainContract.MainService.class).getDollList(App.myAccount.data.sid,pageNumber,pageSize,info.getDollType(),App.curVersion).enqueue(new NetCallback<>(new BaseCallBack() {
            @Override
            public void onResult(Object t,int resultCode) {
                onDollsListResult((BaseEntity<MainBaseDolls>) t,resultCode);
            }

            public void onDollsListResult(BaseEntity<MainBaseDolls> data,int resultCode) {
                // 标记数据已加载
                dataLoaded = true;

                // A non-200 transport result stops load-more and returns before the refresh flags
                // are cleared.
                if (resultCode != 200) {
                    mainAdapter.loadMoreEnd(true);
                    return;
                }
                if (data != null) {
                    if (data.code == 200) {
                        List<MainDolls> newList = data.data.getDolls();
                        mainAdapter.setEditMode(info.hasHead);
                        int size = newList == null ? 0 : newList.size();
                        // An empty first page shows the empty view; an empty later page leaves the
                        // grid as it is.
                        if (pageNumber == 1 && size == 0) {
                            mainAdapter.setEmptyView(emptyView);
                        } else {
                            // 标签处理
                            if (marketInfo != null) {
                                // For each icon, every doll whose marketing icon id equals the
                                // parsed icon_id gets its image; a later icon with the same id
                                // overwrites an earlier one. Example: icon_id "3" tags each doll
                                // with id 3. A non-numeric icon_id makes parseInt throw.
                                for (int i = 0;i < marketInfo.getIcon().size();i++) {
                                    for (int j = 0;j < newList.size();j++) {
                                        if (newList.get(j).getMarketingIconId() == Integer.parseInt(marketInfo.getIcon().get(i).getIcon_id())) {
                                            newList.get(j).setMarkeIcon(marketInfo.getIcon().get(i).getIcon_image());
                                        }
                                    }
                                }
                            }

                            // 如果是刷新，先清空再添加
                            if (isRefreshing) {
                                allDolls.clear();
                                allDolls.addAll(newList);
                                list.clear();
                                list.addAll(newList);
                                refreshItems();
                            } else {
                                // 如果是加载更多，追加数据
                                if (size > 0) {
                                    allDolls.addAll(newList);
                                    // addData notifies the adapter itself, and list is reassigned
                                    // so onItemClick indexes the same items the grid shows.
                                    mainAdapter.addData(newList);
                                    list = mainAdapter.getData();
                                }
                            }
                        }

                        // 保存缓存
                        ACache.get(App.mContext).put("main_wwj" + info.getDollType(),JSON.toJSONString(allDolls));
                        // Run after every successful response, whatever its size.
                        mainAdapter.loadMoreEnd(true);
                        mainAdapter.loadMoreComplete();
                    } else {
                        mainAdapter.loadMoreFail();
                        if (data.code == 302) {
                        } else if (data.code == -200) {
                        } else if (data.code == -100) {
                        } else {
                        }
                    }
                }

                // Reached for every response except a non-200 transport result, which returned
                // above; the static MainFragment flag is cleared with it.
                isRefreshing = false;
                MainFragment.isRefresh = false;
            }
        }));
    }

    // 刷新列表数据
    private void refreshItems() {
        // Notifying while RecyclerView computes a layout throws, so the refresh is retried every
        // 100 ms until layout has finished.
        if (mRecyclerView.isComputingLayout()) {
            // 如果RecyclerView正在布局计算中，延迟执行刷新操作
            handler.postDelayed(refreshRunnable,100);
        } else {
            // 获取第一个可见项的位置
            int firstVisiblePosition = mainGridLayoutManager.findFirstVisibleItemPosition();

            // 确保firstVisiblePosition有效
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                mainAdapter.notifyDataSetChanged();
            } else {
                // 计算需要刷新的item范围
                int itemPosition = firstVisiblePosition;
                if (info.hasHead) {
                    itemPosition +=1;
                }

                mainAdapter.notifyDataSetChanged();

            }
        }
        // Runs in both branches, even when the notify was only scheduled.
        list = mainAdapter.getData();
    }

    /**
     * Calls refreshItems again, which posts itself once more if layout is still running.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // 重新尝试刷新
            refreshItems();
        }
    };

    @Override
    protected void initData() {
        setupRecyclerView();
        loadData();
    }


    /**
     * The first call requests page 1; once any response has come in, it only puts back the empty
     * view when the adapter holds no data.
     */
    private void loadData() {

        if (!dataLoaded) {
            refresh(true);
        } else {
            if (mainAdapter.getData().isEmpty()) {
                if (emptyView != null) {
                    mainAdapter.setEmptyView(emptyView);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cl_head_wawa: {
                // Opened with no extras, so MyDollActivity reads null user id, avatar and nick.
                startActivity(new Intent(getActivity(), MyDollActivity.class));
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(),"home_rank");
                }
                break;
            }
            case R.id.cl_my_card: {
                // headVp positions index the padded banners list; the bounds check skips a
                // position outside it.
                int pos = headVp.getCurrentItem();
                if (pos>=banners.size()){
                    return;
                }
                BannerInfo infos = banners.get(pos);
                // A banner with an empty URL is ignored and nothing is logged.
                if (!TextUtils.isEmpty(infos.getUrl())) {
                    APPUtils.jumpUrl(fragmentActivity,infos.getUrl());
                    if (AppConfig.ENABLE_DATA_DOT) {
                        MobclickAgent.onEvent(getContext(),"home_banner");
                    }
                }
                break;
            }
            case R.id.cl_point: {
                WebViewActivity.openShop(getContext());
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(),"home_integral");
                }
                break;
            }
            case R.id.cl_rank: {
                DollsRankingActivity.launch(fragmentActivity);
                break;
            }
            case R.id.cl_record: {
                DollsCatchRecordActivity.start(fragmentActivity);
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(getContext(),"home_catch");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (headVp != null) {
            headVp.startLoop();
        }
        // Set by a previous onStop while this page was the selected tab.
        if (needRefreshOnResume) {
            refresh(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headVp != null) {
            headVp.stopLoop();
        }

        // Without HomeActivity there are no tabs to track, so the refresh flag is never set.
        if (homeActivity == null) return;
        currentTabIndex = homeActivity.viewpager.getCurrentItem();
        // Only the fragment shown in the selected tab marks itself for a refresh on return.
        if (homeActivity.fragments[currentTabIndex] == this) {
            needRefreshOnResume = true;
        }
    }

    private class BannerPagerAdapter extends PagerAdapter implements LoopViewPager.LoopItemProvider {
        @Override
        public int getCount() {
            return banners.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container,int position) {
            // Reuses a pooled page when one exists; a new page is a FrameLayout with one full-size
            // ImageView, which is why child 0 is read below.
            FrameLayout view = recycledFrames.poll();
            if (view == null) {
                view = new FrameLayout(container.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(container.getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
                view.addView(imageView,lp);
            }
            ImageView imageView = (ImageView) view.getChildAt(0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);

            ImageUtil.loadImg(imageView,banners.get(position).getFileid());

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container,int position,@NonNull Object object) {
            container.removeView((View) object);
            // The removed page goes back to the pool for the next instantiateItem.
            recycledFrames.add((FrameLayout) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view,@NonNull Object object) {
            return view == object;
        }

        /**
         * Lists of fewer than two banners are copied as they are; longer lists get the last banner
         * in front and the first at the end. Example: A, B, C becomes C, A, B, C, A, five pages.
         */
        public void setBanners(List<BannerInfo> bannerInfoList) {
            banners.clear();
            if (bannerInfoList.size() < 2) {
                banners.addAll(bannerInfoList);
                return;
            }
            banners.add(bannerInfoList.get(bannerInfoList.size() - 1));
            banners.addAll(bannerInfoList);
            banners.add(bannerInfoList.get(0));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager recreate every page whenever the adapter is notified.
            return POSITION_NONE;
        }
    }

    /**
     * Focuses the item's rl_root view only when the position is on screen; an unbound view gives
     * null and nothing happens.
     */
    public void letFirstViewFocus(int position) {
        int firstVisibleItemPosition = mainGridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = mainGridLayoutManager.findLastVisibleItemPosition();
        if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
            return;
        }
        View view = mainAdapter.getViewByPosition(mRecyclerView,position,R.id.rl_root);
        if (view != null) {
            view.requestFocus();
        }
    }

    public View getView(int position) {
        View view = mainAdapter.getViewByPosition(mRecyclerView,position,R.id.rl_root);
        return view;
    }

    /**
     * True only when position equals the last visible adapter position.
     */
    public boolean isLastVisibleView(int position) {
        return position == mainGridLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Jumps one row down by adding the span count. Example: 4 columns, position 10, 30 items gives
     * position 14. Near the end it clamps to the last item.
     */
    public void scrollToLastVisiablePostion(int position) {
        // Example: 4 columns, 30 items, position 27: 27 + 4 = 31 reaches 30, so it scrolls to 29.
        if (position + mainGridLayoutManager.getSpanCount() >= mainAdapter.getItemCount()) {
            mRecyclerView.scrollToPosition(mainAdapter.getItemCount() - 1);
        } else {
            mRecyclerView.scrollToPosition(position + mainGridLayoutManager.getSpanCount());
        }
    }

    /**
     * Smooth-scrolls one row down and returns true when a full row remains below the position.
     * Example: 4 columns, 20 items: position 15 gives 19, less than 20, so it scrolls to 19 and
     * returns true; position 16 gives false.
     */
    public boolean needScrollToPosition(int position) {
        if (position + mainGridLayoutManager.getSpanCount() >= mainAdapter.getItemCount()) {
            mRecyclerView.smoothScrollToPosition(mainAdapter.getItemCount());
            return false;
        } else {
            mRecyclerView.smoothScrollToPosition(position + mainGridLayoutManager.getSpanCount());
            return true;
        }
    }

    /**
     * Precondition: the position is laid out, otherwise findViewByPosition returns null and this
     * throws.
     */
    public int getHeight(int position) {
        int height = mainGridLayoutManager.findViewByPosition(position).getHeight();
        return height;
    }

    /**
     * 平滑滚动到指定位置，目标在可见范围内时将其滚到顶部，
     * 在可见范围之后时先滚动过去，停止后再置顶。
     *
     * @param position
     */
    public void smoothMoveToPosition(final int position) {
        // First and last are read from the attached children, so they can include rows partly off
        // screen.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Child index of the target among attached children. Example: first child at 8, target
            // 12 gives child 4; if its top is 300 px, scrolling by 300 puts it at the top.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0,top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            // The target is beyond the attached rows, so the scroll listener calls this again when
            // scrolling stops and the in-range branch then aligns it.
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fr_main_wawa;
    }
}
