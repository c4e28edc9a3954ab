/*
 * Shows a TV-style order screen: a two-tab indicator picks the order source, a left menu picks a
 * status filter, and a paged list on the right shows the matching orders, each with its own nested
 * list of dolls. Focusing a tab or selecting a menu row updates mSrc or mSta and calls
 * reloadOrders, which goes through onRefresh to bump requestGen and request a fresh first page.
 * Each request keeps the generation it started with, so replies from before the latest refresh are
 * dropped. Further pages come from orderAdapter calling onLoadMoreRequested. EventBus messages can
 * force a refresh or reset to the first tab, and a global focus listener moves the focus frame and
 * the left-menu highlight.
 */
package com.talrera.module.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrera.constant.MyConstants;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.dolls.dollsorder.CheckDollsActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.net.Tcallback;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class OrderFragment extends RefreshFragment implements ViewTreeObserver.OnGlobalFocusChangeListener, OnLoadMoreListener {
    private MagicIndicator indicator;
    public int mSrc = 0;    // 0:抓取 1:兑换
    public int mSta = 4; // 4:全部  1:待发货  2:待收货  5:已重发  3:已完成
    private RecyclerAdapter<OrderInfo.OrderlistBean> orderAdapter;
    private OrderInfo orderInfo;
    public View vEmpty;
    private String[] sourceTitles = {"抓取订单", "兑换订单"};
    /**
     * Maps tab position to the source code sent as mSrc; positions 0 and 1 map to themselves.
     */
    private SparseIntArray srcValues;
    /**
     * Maps left-menu position to the status code sent as mSta, in the same order as menuTitles;
     * for example position 3 maps to status 5.
     */
    private SparseIntArray staValues;
    private List<String> menuTitles = Arrays.asList("全部", "待发货", "待收货", "已重发", "已完成");
    /**
     * Position of the source tab that last gained focus; it is reset to 0 by the show-order event.
     */
    public int mSrcIndex = 0;
    /**
     * Filled by getTitleView and keyed by tab position.
     */
    public SparseArray<ClipTitleView> pageTitleArrary = new SparseArray<>();
    /**
     * Keyed by holder layout position at bind time, so a rebound holder overwrites its slot.
     */
    public SparseArray<RelativeLayout> pageLeftArrary = new SparseArray<>();
    private FragmentContainerHelper indicatorHelper = new FragmentContainerHelper();
    private RecyclerAdapter<String> menuAdapter;
    private d effectBridge;
    private MainUpView mainUpView;
    private View rootView;
    private TextView tipView;
    public View bnJump;

    /**
     * Creates the fragment with an empty arguments bundle; all state is built in onCreate and
     * onViewCreated.
     */
    public static OrderFragment newInstance(){
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the lookup tables before any view exists, because the focus and selection
        // listeners read them as soon as the views are attached.
        int[] values = new int[]{0, 1};
        srcValues = new SparseIntArray();
        for (int i = 0; i < values.length; i++) {
            srcValues.put(i, values[i]);
        }
        int[] valuesSta = new int[]{4, 1, 2, 5, 3};
        staValues = new SparseIntArray();
        for (int i = 0; i < valuesSta.length; i++) {
            staValues.put(i, valuesSta[i]);
        }
        // The menu rows come from the fixed menuTitles list, so this adapter never reloads.
        menuAdapter = new RecyclerAdapter<String>(getContext(), R.layout.item_order_menu_left, menuTitles) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                bindMenuItem(holder, item);
            }

            protected void bindMenuItem(BaseViewHolder holder, final String entity) {
                pageLeftArrary.put(holder.getLayoutPosition(), holder.getView(R.id.rl_menu_name));
                holder.setText(R.id.tv_menu_name, entity);
            }
        };
        // Starts with no data; rows arrive through onLoadSuccess in request.
        orderAdapter = new RecyclerAdapter<OrderInfo.OrderlistBean>(getContext(), R.layout.item_order_new) {
            @Override
            protected void convert(BaseViewHolder holder, OrderInfo.OrderlistBean item) {
                bindOrderItem(holder, item);
            }

            protected void bindOrderItem(final BaseViewHolder holder, final OrderInfo.OrderlistBean entity) {
                final int layoutPosition = holder.getLayoutPosition();
                holder.getView(R.id.rl_right_item).setTag(layoutPosition);
                // A click builds one Dolls entry per doll in the order, copies the order's
                // shipping fields into each, adds the doll's own name and image, and opens
                // CheckDollsActivity with the whole list.
                holder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDollsEntity dollsEntity = new UserDollsEntity();
                        ArrayList<UserDollsEntity.Dolls> list = new ArrayList<>();
                        for (int i = 0; i < entity.getOrderDolls().size(); i++) {
                            UserDollsEntity.Dolls dolls = new UserDollsEntity.Dolls();
                            dolls.addr = entity.getAddr();
                            dolls.province = entity.getProvince();
                            dolls.city = entity.getCity();
                            dolls.area = entity.getArea();
                            dolls.toname = entity.getToname();
                            dolls.comment = entity.getComment();
                            dolls.phone = entity.getPhone();
                            dolls.submitId = entity.getSubmitId();
                            dolls.addrTime = entity.getAddr_time();
                            dolls.sendMoney = entity.getSendMoney();
                            // Every entry built here gets finished set to -1, whatever the order's
                            // status.
                            dolls.finished = -1;
                            dolls.status = entity.getStatus();
                            dolls.toname = entity.getToname();
                            dolls.sendId = entity.getSend_id();
                            dolls.sendCode = entity.getSend_code();
                            dolls.sendName = entity.getSend_name();
                            dolls.dollName = entity.getOrderDolls().get(i).getDollname();
                            dolls.dollImage = entity.getOrderDolls().get(i).getImage1();
                            // One less than the ordered quantity; for example dollnum 3 gives 2,
                            // and dollnum 1 gives 0.
                            dolls.groupCount = (entity.getOrderDolls().get(i).getDollnum()) - 1;
                            dolls.goods_type = entity.getGoods_type();
                            list.add(dolls);
                        }
                        dollsEntity.list = list;
                        Intent intent = new Intent(getContext(), CheckDollsActivity.class);
                        intent.putExtra("dolls", dollsEntity);
                        getContext().startActivity(intent);
                    }
                });
                holder.setImageResource(R.id.iv_status, UserDollsEntity.getStatusDrawableOrder(entity.getStatus()));

                // Each bind makes a new layout manager and adapter for the nested list. Nested
                // scrolling is turned off so the outer list handles scrolling.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                RecyclerViewTV dollList = holder.getView(R.id.rv_doll);
                dollList.setNestedScrollingEnabled(false);
                dollList.setLayoutManager(layoutManager);
                RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean> dollAdapter = new RecyclerAdapter<OrderInfo.OrderlistBean.OrderDollsBean>(getContext(), R.layout.item_order_doll_new, entity.getOrderDolls()) {
                    @Override
                    protected void convert(BaseViewHolder holder, OrderInfo.OrderlistBean.OrderDollsBean item) {
                        bindDollItem(holder, item);
                    }

                    protected void bindDollItem(BaseViewHolder dollHolder, OrderInfo.OrderlistBean.OrderDollsBean doll) {
                        // An order counts as a re-send when getOriginal is positive. This flag
                        // sets the icon's activated state and decides whether the score line is
                        // shown.
                        boolean isReSend = entity.getOriginal() > 0;
                        dollHolder.getView(R.id.v_icon).setActivated(isReSend);
                        dollHolder.setText(R.id.tv_order_no, "订单号：" + entity.getSubmitId());
                        // The retry line appears only when a re-submit id exists. Status 5 gives
                        // it the re-send label, and any other status gives the combined
                        // re-send/original label.
                        if (!TextUtils.isEmpty(entity.getRe_submitid())) {
                            dollHolder.setVisible(R.id.tv_order_retry, true);
                            if (entity.getStatus() == 5) {
                                dollHolder.setText(R.id.tv_order_retry, "重发订单号：" + entity.getRe_submitid());
                            } else {
                                dollHolder.setText(R.id.tv_order_retry, "重发订单|原订单号：" + entity.getRe_submitid());
                            }
                        } else {
                            dollHolder.setVisible(R.id.tv_order_retry, false);
                        }
                        // An empty image URL falls back to the app launcher icon.
                        if (!TextUtils.isEmpty(doll.getImage1())) {
                            ImageUtil.loadImg((ImageView) dollHolder.getView(R.id.iv_icon), doll.getImage1());
                        } else {
                            ImageUtil.loadImg(((ImageView) dollHolder.getView(R.id.iv_icon)), R.drawable.app_launcher);
                        }
                        dollHolder.setText(R.id.tv_doll_name, doll.getDollname() + "  x" + doll.getDollnum());
                        // Hides the divider under the last doll row of this order.
                        if (dollHolder.getLayoutPosition() == entity.getOrderDolls().size() - 1) {
                            dollHolder.setVisible(R.id.view, false);
                        }
                        // Reads mSrc when the row is bound, not when it was fetched. Source 0
                        // shows freight: sendMoney -1 means a coupon covered it, 0 means free
                        // shipping, and any other value is shown as an amount with the currency
                        // suffix.
                        if (mSrc == 0) {
                            if (entity.getSendMoney() == -1) {
                                //包邮券抵消
                                dollHolder.setText(R.id.tv_wawa_express, getContext().getResources().getString(R.string.order_doll_freight, "包邮券抵扣"));
                            } else if (entity.getSendMoney() == 0) {
                                dollHolder.setText(R.id.tv_wawa_express, getContext().getResources().getString(R.string.order_doll_freight, "免运费"));
                            } else {
                                dollHolder.setText(R.id.tv_wawa_express, getContext().getResources().getString(R.string.order_doll_freight, String.valueOf(entity.getSendMoney() + "乐币")));
                            }
                        } else {
                            // For the other source, only re-sent orders show the score they used;
                            // other orders get an empty line.
                            dollHolder.setText(R.id.tv_wawa_express, isReSend ? String.format("消耗积分：%d积分", entity.getGoods_score()) : "");
                        }
                    }
                };
                dollList.setAdapter(dollAdapter);
            }
        };
        // Page size 20 is passed to the API together with getNextPage, so each request asks for
        // the next 20 orders.
        orderAdapter.setPageSize(20);
        orderAdapter.setOnLoadMoreListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here is paired with unregistering in onDestroyView, so events reach only a
        // fragment that has a view.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.frag_order_list_new, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Uses the rootView saved in onViewCreated to stop focus callbacks once the views are
        // gone.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can remove the same focus listener from the same view tree.
        rootView = view;
        initIndicator(view);
        vEmpty = view.findViewById(R.id.v_empty);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        mainUpView.setEffectBridge(new d());
        effectBridge = (d) mainUpView.getEffectBridge();
        bnJump = view.findViewById(R.id.bn_jump);
        bnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HomeActivity.class);
                startActivity(intent);
            }
        });
        tipView = (TextView) view.findViewById(R.id.tv_content);
        // The first tab is the default source, so its hint is shown before any data loads.
        updateEmptyHint(true);

        RecyclerViewTV recyclerViewLeft = (RecyclerViewTV) view.findViewById(R.id.rv_menu);
        recyclerViewLeft.setLayoutManager(new LinearLayoutManagerTV(getActivity()));
        recyclerViewLeft.setAdapter(menuAdapter);
        RecyclerViewTV recyclerView = (RecyclerViewTV) view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManagerTV(getActivity()));
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setFocusable(true);
        recyclerViewLeft.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                // menuIndex is compared with lastMenuIndex so that selecting the same row again,
                // such as focus coming back to it, does not reload. mSta is still updated first.
                menuIndex = position;
                mSta = staValues.get(menuIndex);
                if (menuIndex != lastMenuIndex) {
                    lastMenuIndex = menuIndex;
                    reloadOrders();
                }
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
            }
        });
        // Each focus change anywhere in the fragment's tree reaches onGlobalFocusChanged.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    private void updateEmptyHint(boolean isLeft) {
        // isLeft is true for source tab 0; each source has its own empty-list text.
        String tip = isLeft ? "娃娃还在娃娃机里" : "暂无相关订单，去兑换一个吧";
        // Highlight color 0 is fully transparent, so selected text gets no highlight.
        tipView.setHighlightColor(0);
        tipView.setText(tip);
    }

    private void initIndicator(View view) {
        indicator = (MagicIndicator) view.findViewById(R.id.indy_source);
        indicator.setBackgroundResource(R.drawable.shape_custom_button_an);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return sourceTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Asks for focus for the first tab when its title is created, so the source is
                // chosen by focus from the start.
                final ClipTitleView titleView = new ClipTitleView(context);
                if (position == 0) {
                    titleView.requestFocus();
                }
                titleView.setText(sourceTitles[position]);
                titleView.setTextColor(0xffffffff);
                titleView.setClipColor(0xffffffff);
                // Focus, not a click, selects a source. Each time a tab gains focus it records the
                // position, moves the indicator through indicatorHelper, maps the position to mSrc
                // and reloads, even if that tab was already active.
                titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mSrcIndex = position;
                            indicatorHelper.handlePageSelected(position);
                            mSrc = srcValues.get(mSrcIndex);
                            reloadOrders();
                        }
                    }
                });
                pageTitleArrary.put(position, titleView);
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With a 40dp bar and a 1dp border, the line is 38dp tall with a 19dp radius,
                // offset by 1dp, so the pill fills the bar inside its border.
                float navigatorHeight = UIUtil.dip2px(context, 40);
                float borderWidth = UIUtil.dip2px(context, 1);
                float lineHeight = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#FFBB4A"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Attaching the helper lets handlePageSelected move the indicator without a ViewPager.
        indicatorHelper.attachMagicIndicator(indicator);
    }

    @Override
    protected void request() {
        // Saves the generation at send time. onRefresh increments requestGen, so a reply from an
        // earlier refresh sees a mismatch and is ignored.
        final int gen = requestGen;
        getApi().reqOrderlist(App.myAccount.data.sid, mSta, mSrc, orderAdapter.getNextPage(), orderAdapter.getPageSize()).enqueue(new Tcallback<BaseEntity<OrderInfo>>() {
            @Override
            public void onCallback(BaseEntity<OrderInfo> entity, int code) {
                // Responses to a request made before the latest refresh are ignored.
                if (gen != requestGen) {
                    return;
                }
                // Runs before the code check, so the refresh spinner stops on success and on
                // failure.
                endRefresh();
                if (code > -1) {
                    orderInfo = entity.data;
                    orderAdapter.onLoadSuccess(entity.data.getOrderlist());
                    // The empty view depends on all loaded data, not just the last page, so an
                    // empty later page does not show it.
                    vEmpty.setVisibility(orderAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    updateEmptyHint(mSrc == 0);
                } else {
                    // A failed call leaves orderInfo and the empty view unchanged.
                    orderAdapter.onLoadError();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Marks the coming load as a refresh, and the generation bump makes any reply still in
        // flight stale.
        orderAdapter.setRefresh(true);
        requestGen++;
        request();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more keeps the current generation, so its reply is used unless a refresh starts
        // first.
        orderAdapter.setRefresh(false);
        request();
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // EVENT_ORDER_FLUSH reloads with the current filters. EVENT_SHOW_ORDER only does something
        // when a tab other than the first is active.
        if (event.what == MyConstants.EVENT_ORDER_FLUSH) {
            onRefresh();
        } else if (event.what == MyConstants.EVENT_SHOW_ORDER && mSrcIndex != 0) {
            mSrcIndex = 0;
            // Resets the filter to status 4 at menu position 0 and sets lastMenuIndex to match, so
            // the next menu selection is compared against the right row.
            mSta = 4;
            lastMenuIndex = 0;
            indicator.a(mSrcIndex);
            indicator.getNavigator().c();
            mSrc = srcValues.get(mSrcIndex);
            reloadOrders();
            updateEmptyHint(true);
        }
    }

    void reloadOrders(){
        // Shows the spinner directly, because this refresh comes from code rather than a pull
        // gesture.
        mRefresh.setRefreshing(true);
        onRefresh();
    }

    /**
     * The last position selected in the left menu.
     */
    public int menuIndex;
    /**
     * Starts at 0 to match the default mSta of 4, which sits at menu position 0, so the initial
     * selection does not trigger a reload.
     */
    private int lastMenuIndex = 0;
    /**
     * Generation counter used by request; only onRefresh increments it.
     */
    private int requestGen;
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Log.i(OrderFragment.class.toString(), "oldFocus:" + (oldFocus == null ? "没有oldFocus" : oldFocus.toString()) + "newFocus:" + String.valueOf(newFocus));
        if (newFocus != null) {
            // Left-menu rows show their background image only while focused: the row losing focus
            // hides it and the row gaining focus shows it.
            if (oldFocus instanceof RelativeLayout && oldFocus.getId() == R.id.rl_menu_name) {
                oldFocus.findViewById(R.id.iv_menu_bg).setVisibility(View.INVISIBLE);
            }
            if (newFocus instanceof RelativeLayout && newFocus.getId() == R.id.rl_menu_name) {
                newFocus.findViewById(R.id.iv_menu_bg).setVisibility(View.VISIBLE);
            }
            // Moves the focus frame to the new view and enlarges it by a factor of 1.1.
            mainUpView.setFocusView(newFocus, oldFocus, 1.1f);
        } else {
            // With no new focus, for example when focus leaves the window, only the old row's
            // highlight and the frame are cleared.
            if (oldFocus instanceof RelativeLayout && oldFocus.getId() == R.id.rl_menu_name) {
                oldFocus.findViewById(R.id.iv_menu_bg).setVisibility(View.INVISIBLE);
            }
            mainUpView.setUnFocusView(oldFocus);
        }
    }
}
