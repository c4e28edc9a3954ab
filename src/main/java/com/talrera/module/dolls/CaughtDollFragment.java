/*
 * Shows a paged four-column grid of caught dolls, either the signed-in user's (empty user_id in
 * the arguments) or another user's, fetched with reqUserDolls and appended to dollList through the
 * inner adapter. dollsInfo holds the latest summary response and doubles as the payload for the
 * order, exchange and detail screens after its list is swapped for a filtered subset. EventBus
 * events, received between onCreateView and onDestroyView, patch items after an order commit or
 * force a reload from page 1. Focus highlighting, the summary buttons and item clicks apply only
 * to the signed-in user's own dolls.
 */
package com.talrera.module.dolls;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.constant.MyConstants;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.CompatFragment;
import com.talrera.module.credit.ConvertCreaditActivity;
import com.talrera.module.customerService.DollsRecordActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.WawaDetailsTVActivity;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.LoadMoreDefaultView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.LinearMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.RelativeMainLayout;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class CaughtDollFragment extends CompatFragment implements
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Frame that follows focus; mFocusedView records the view it last moved to, and both are
     * updated only for own dolls.
     */
    MainUpView mainUpView;
    View mFocusedView;

    private RelativeMainLayout topLayout;
    private LinearMainLayout rootLayout;
    private TextView descView;
    private TextView historyDescView;
    private View emptyView;
    private Data userData;
    private UserDollsEntity dollsInfo;
    public Button btn_apply_shipping, btn_points, btn_record;
    private SimpleDateFormat dateFormat;
    /**
     * Fifteen days in milliseconds: 15 * 24 * 3600 * 1000 = 1,296,000,000.
     */
    private final long expireMillis = 15 * 24 * 3600 * 1000L;
    private CaughtDollAdapter adapter;
    /**
     * pageIndex is 1-based: it goes up on each load-more, back down when a later page fails, and
     * back to 1 on a flush event.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * Each request captures this value; raising it makes responses to older requests be ignored.
     */
    private int loadToken;
    /**
     * isFirstLoad keeps onLoadMoreRequested idle until a first load succeeds, so an early library
     * trigger cannot move pageIndex past 1 while page 1 is still in flight.
     */
    private boolean isOwnDolls, isFirstLoad = true;
    /**
     * Starts as the adapter's initial data and is reassigned to adapter.getData() after each
     * successful load, so positions from clicks index the list the adapter shows.
     */
    private List<UserDollsEntity.Dolls> dollList = new ArrayList<>();
    /**
     * Static, so every instance writes the same slot and the most recent layout wins.
     */
    public static int rvWidth;

    /**
     * The Data is stored under the key "data", which onCreate reads back; without these arguments
     * onCreate fails.
     */
    public static CaughtDollFragment newInstance(Data data) {
        CaughtDollFragment fragment = new CaughtDollFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empty placeholder so refreshSummary and the event handlers have an object to read before
        // the first response replaces it.
        dollsInfo = new UserDollsEntity();
        userData = (Data) getArguments().getSerializable("data");
        // TextUtils.isEmpty treats null and "" alike, so either means the list belongs to the
        // signed-in user.
        isOwnDolls = TextUtils.isEmpty(userData.user_id);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Registered with the view and unregistered in onDestroyView, because the event handlers
        // touch views and the adapter.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_my_caught_doll, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.v_empty);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        topLayout = (RelativeMainLayout) view.findViewById(R.id.rl_top_layout);
        rootLayout = (LinearMainLayout) view.findViewById(R.id.ll_root);
        RelativeMainLayout topLayoutHis = (RelativeMainLayout) view.findViewById(R.id.rl_top_layout_his);
        CircleImageView iv_avatar = (CircleImageView) view.findViewById(R.id.cv_avatar);
        TextView tv_nick = (TextView) view.findViewById(R.id.tv_nick);
        historyDescView = (TextView) view.findViewById(R.id.tv_desc_his);

        // For another user, the own summary header is swapped for one with that user's nickname
        // and avatar.
        if (!isOwnDolls) {
            topLayout.setVisibility(View.GONE);
            topLayoutHis.setVisibility(View.VISIBLE);
            tv_nick.setText(userData.nick);
            ImageUtil.loadImg(iv_avatar, userData.avatar);
        }

        CaughtDollRecyclerViewTV recyclerView = (CaughtDollRecyclerViewTV) view.findViewById(R.id.recycle);
        int spanCount = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Reading the width inside post defers it until after layout; read directly here, before
        // layout, getWidth would return 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                rvWidth = recyclerView.getWidth();
            }
        });


        // Moves the highlight frame, at scale 1.1, onto each newly focused view, but only on the
        // own-dolls page.
        rootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {

            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                LogUtils.logDebug("--onGlobalFocusChanged-oldFocus：--"+oldFocus+"--newFocus:-->>"+newFocus);
                if (isOwnDolls) {
                    mainUpView.setFocusView(newFocus, oldFocus, 1.1f);

                    mFocusedView = newFocus;
                }
            }
        });


        descView = (TextView) view.findViewById(R.id.tv_desc);
        btn_apply_shipping = (Button) view.findViewById(R.id.btn_apply_shipping);
        btn_points = (Button) view.findViewById(R.id.btn_points);
        btn_record = (Button) view.findViewById(R.id.btn_record);
        btn_apply_shipping.setOnClickListener(this::onApplyShippingClick);
        btn_points.setOnClickListener(this::onPointsClick);
        btn_record.setOnClickListener(this::onRecordClick);

        // The adapter starts on the same list object that dollList points to.
        adapter = new CaughtDollAdapter(R.layout.item_user_dolls, dollList);
        recyclerView.setAdapter(adapter);
        // Asks for the next page while up to 10 items remain below the last shown one.
        adapter.setPreLoadNumber(10);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setLoadMoreView(new LoadMoreDefaultView());
        // Only one's own dolls open the detail screen.
        if (isOwnDolls) adapter.setOnItemClickListener(this::onItemClick);
        view.findViewById(R.id.bn_jump).setOnClickListener(this::onJumpClick);
        // Called before loading so the header text and initial focus exist while the first page is
        // fetched; loadDolls calls it again with real counts.
        refreshSummary();
        loadDolls();
    }

    private void onApplyShippingClick(View view) {

        openExchange(true);
    }

    private void onPointsClick(View view) {

        openExchange(false);
    }

    private void onRecordClick(View view) {
        // Always uses the signed-in account's id, not userData.
        DollsRecordActivity.startDollsSelectorActivity(getContext(), App.myAccount.data.user_id, 1);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Works because dollList is re-pointed at the adapter's data after every load.
        openDollDetail(dollList.get(position));
    }

    private void onJumpClick(View view) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.putExtra("post", 0);
        startActivity(intent);
    }

    public float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * For own dolls, count 5 with noSubmitCount 2 shows "共抓住5次，2个未申请" and a visible, focused apply
     * button; with noSubmitCount 0 the button is hidden and focus goes to btn_points. For another
     * user only the total count is shown.
     */
    private void refreshSummary() {
        if (isOwnDolls) {
            descView.setText(String.format("共抓住%d次，%d个未申请", dollsInfo.count, dollsInfo.noSubmitCount));

            btn_apply_shipping.setVisibility(dollsInfo.noSubmitCount > 0 ? View.VISIBLE : View.GONE);
            if (dollsInfo.noSubmitCount > 0) {
                btn_apply_shipping.requestFocus();
            } else {
                btn_points.requestFocus();
            }

        } else {
            historyDescView.setText(String.format("共%d个娃娃(含赠送)", dollsInfo.count));
        }
    }

    /**
     * Both screens get dollsInfo with its list cut down to loaded dolls that are unexpired,
     * unfinished and not converted to score; this overwrites the shared dollsInfo.list until the
     * next load replaces dollsInfo.
     */
    private void openExchange(boolean toOrder) {

        ArrayList<UserDollsEntity.Dolls> list = new ArrayList<>();
        for (UserDollsEntity.Dolls doll : dollList) {
            if (doll.is_expire == 0 && doll.finished == 0 && doll.to_score == 0) list.add(doll);
        }
        dollsInfo.list = list;

        if (toOrder) {
            openOrder();
            return;
        }

        Intent intent = new Intent(getContext(), ConvertCreaditActivity.class);
        intent.putExtra("dolls", dollsInfo);
        startActivity(intent);
    }

    /**
     * Runs only after a first successful load; pageIndex is advanced before the request, and
     * loadDolls rolls it back if the request fails.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isFirstLoad) {
            pageIndex++;
            loadDolls();
        }
    }

    /**
     * dollsInfo.list is overwritten with the doll's related group before both it and the chosen
     * doll are put in the intent.
     */
    private void openDollDetail(UserDollsEntity.Dolls doll) {
        Intent intent = new Intent(getActivity(), WawaDetailsTVActivity.class);

        dollsInfo.list = getRelatedDolls(doll);
        intent.putExtra("dolls", dollsInfo);
        intent.putExtra("doll", doll);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    private void openOrder() {
        Intent intent = new Intent(getActivity(), DollsOrderActivity.class);
        intent.putExtra("dolls", dollsInfo);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * An expired doll stands alone. Otherwise an item joins when it has the same finished and
     * status values as the doll, plus the same submitId if finished is positive, or the same
     * is_expire if finished is 0. For example, a doll with finished 1, status 3 and submitId "A"
     * collects every loaded item with finished 1, status 3 and submitId "A", itself included;
     * submitId must not be null for finished dolls.
     */
    private ArrayList<UserDollsEntity.Dolls> getRelatedDolls(UserDollsEntity.Dolls doll) {

        ArrayList<UserDollsEntity.Dolls> list = new ArrayList<>();

        if (doll.is_expire > 0) {
            list.add(doll);
            return list;
        }

        for (UserDollsEntity.Dolls item : dollList) {

            if (item.finished == doll.finished && item.status == doll.status) {
                if ((doll.finished > 0 && doll.submitId.equals(item.submitId)) ||
                        (doll.finished == 0 && item.is_expire == doll.is_expire)) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    private void loadDolls() {

        // A user_id in the arguments selects that user; otherwise the signed-in account is used.
        Data user = !TextUtils.isEmpty(userData.user_id) ? userData : App.myAccount.data;
        String userId = user.user_id;
        // Captured now and compared in the callback, so a flush that raises loadToken makes this
        // response be dropped.
        final int token = loadToken;
        getApi().reqUserDolls(userId, pageIndex, pageSize).enqueue(new Tcallback<BaseEntity<UserDollsEntity>>() {
            @Override
            public void onCallback(BaseEntity<UserDollsEntity> response, int code) {
                if (token != loadToken) return;

                // Any code of 0 or above counts as success, and response.data is then read without
                // a null check.
                if (code > -1) {
                    LogUtils.logDebug("--request-00-" + response.toString());
                    // The whole summary is replaced, which also discards any filtered list earlier
                    // stored in dollsInfo.list.
                    dollsInfo = response.data;
                    refreshSummary();
                    List<UserDollsEntity.Dolls> list = response.data.list;
                    int size = list == null ? 0 : list.size();
                    if (size == 0) {
                        // An empty later page keeps the loaded items, an empty page 1 clears them.
                        // The empty view appears only when nothing is loaded.
                        if (pageIndex == 1) {
                            adapter.setNewData(new ArrayList<>());
                            // Keeps dollList pointing at the adapter's new, empty list rather than
                            // the old one.
                            dollList = adapter.getData();
                        }
                        if (dollList.size() <= 0) emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        if (pageIndex == 1) {
                            // Clearing before setNewData empties the old list object, and dollList
                            // is then re-pointed at the adapter's new data.
                            dollList.clear();
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        dollList = adapter.getData();
                    }
                    // A short page, such as 7 items when pageSize is 20, ends paging; a full page
                    // lets load-more fire again.
                    if (size < pageSize) adapter.loadMoreEnd(false);
                    else adapter.loadMoreComplete();

                    // From here on, onLoadMoreRequested may advance pages.
                    isFirstLoad = false;
                } else {
                    LogUtils.logDebug("--request-11-");
                    // Undoes the increment from onLoadMoreRequested so a retry requests the same
                    // page; page 1 is never decremented.
                    if (pageIndex > 1) pageIndex--;
                    adapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * On an order commit, the event's list holds updated copies of submitted dolls. When that list
     * is present, a positive couponCount with a non-empty local coupon list drops the first coupon
     * and lowers noSubmitCount by the number of submitted dolls, floored at 0, so 3 minus 5 gives
     * 0.
     */
    @Override
    public void onEventMainThread(MsgEvent event) {

        switch (event.what) {
            case MyConstants.EVENT_ORDER_COMMIt:
                UserDollsEntity ret = (UserDollsEntity) event.obj;
                if (ret != null && ret.list != null) {

                    if (ret.couponCount > 0 && !APPUtils.isListEmpty(dollsInfo.couponList)) {
                        dollsInfo.couponList.remove(0);
                        dollsInfo.noSubmitCount = Math.max(0, dollsInfo.noSubmitCount - ret.list.size());
                        refreshSummary();
                    }
                    List<UserDollsEntity.Dolls> newItems = ret.list;
                    // Every declared field of a matching new item is copied onto the unfinished
                    // old item with the same orderId, updating the adapter's objects in place;
                    // TextUtils.equals lets two null orderIds match. Each new item is removed from
                    // the event's list once used, so it updates at most one old item.
                    Field[] fields = UserDollsEntity.Dolls.class.getDeclaredFields();
                    try {
                        for (UserDollsEntity.Dolls oldItem : dollList) {
                            if (oldItem.finished > 0) continue;
                            ListIterator<UserDollsEntity.Dolls> iterator = newItems.listIterator();
                            while (iterator.hasNext()) {
                                UserDollsEntity.Dolls newItem = iterator.next();
                                if (TextUtils.equals(oldItem.orderId, newItem.orderId)) {
                                    for (Field field : fields) {
                                        field.setAccessible(true);
                                        field.set(oldItem, field.get(newItem));
                                    }
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * A flush reloads from page 1: raising loadToken drops replies to requests already in flight,
     * and isFirstLoad blocks load-more until the reload succeeds.
     */
    public void onEventMainThread(Integer msg) {
        if (msg == MyConstants.EVENT_ORDER_FLUSH) {
            pageIndex = 1;
            loadToken++;
            isFirstLoad = true;
            loadDolls();
        }
    }

    /**
     * An inner class, so rows read the fragment's isOwnDolls, dateFormat and expireMillis.
     */
    public class CaughtDollAdapter extends BaseQuickAdapter<UserDollsEntity.Dolls, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder helper, UserDollsEntity.Dolls item) {
            bindItem(helper, item);
        }

        public CaughtDollAdapter(int layoutResId, @Nullable List<UserDollsEntity.Dolls> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder holder, UserDollsEntity.Dolls doll) {

            View view = holder.getView(R.id.rl_root);
            // Rows on another user's page get the neutral background.
            if(!isOwnDolls) view.setBackgroundResource(R.drawable.btn_bg_normal);

            ImageView ivImg = holder.getView(R.id.iv_doll_pic);
            holder.setText(R.id.tv_doll_name, doll.dollName);
            ImageUtil.loadInto(getActivity(), APPUtils.getImgUrl(doll.dollImage), ivImg);

            // catchTime is in seconds and is scaled to milliseconds.
            Date date = new Date(doll.catchTime * 1000L);
            holder.setText(R.id.tv_date, dateFormat.format(date));

            TextView tvStatus = holder.getView(R.id.tv_send_status);
            if (isOwnDolls) tvStatus.setVisibility(View.VISIBLE);
            else tvStatus.setVisibility(View.INVISIBLE);

            // Badge order: a positive to_score sets one badge, then finished 0 sets another,
            // otherwise the status picks the drawable; an expired doll not converted to score is
            // then overridden below, and status 6 overrides everything.
            if (doll.to_score > 0) {
                tvStatus.setBackgroundResource(R.drawable.tv_ww_duihuan_title_10);
            } else {
                if (doll.finished == 0) {
                    tvStatus.setBackgroundResource(R.drawable.tv_ww_duihuan_title_4);

                } else {
                    tvStatus.setBackgroundResource(UserDollsEntity.getStatusDrawable(doll.status));
                }
            }

            // The expiry text shows only for own dolls that are unfinished and not expired, but
            // the text is still set for every unexpired doll.
            holder.setVisible(R.id.tv_expire, isOwnDolls && (doll.finished == 0) && doll.is_expire == 0);
            if (doll.is_expire == 0) {
                // Whole days left, rounded down and never below 0: a doll caught 2.5 days ago has
                // 12.5 days left and shows "12天后过期", and one with under a day left shows "明天过期".
                long daysLeft = Math.max(0, doll.catchTime * 1000L + expireMillis - System.currentTimeMillis()) / (24 * 3600 * 1000);
                int day = (int) daysLeft;
                String expireText = day == 0 ? "明天过期" : day + "天后过期";
                holder.setText(R.id.tv_expire, expireText);
            } else if (doll.to_score == 0) {
                tvStatus.setBackgroundResource(R.drawable.tv_ww_duihuan_title_5);
            }

            // Status 6 hides the expiry text and replaces any badge chosen above.
            if (doll.status == 6) {
                holder.setVisible(R.id.tv_expire, false);
                tvStatus.setBackgroundResource(R.drawable.tv_ww_duihuan_title_9);

            }
        }
    }
}
