/*
 * Shows the rooms that offer one doll on a TV screen: the doll's picture, name and prices above a
 * horizontal room list, where the user can reserve a room, cancel a reservation or enter a room.
 * initData builds the list and adapter, reads the doll id from the intent, installs a focus
 * listener and asks the presenter for the room list. The presenter answers through showWaWaData
 * and showReserveResult. Item clicks, the onEventMainThread handlers and the reserve result all
 * share roomList, selectedRoom, selectedPosition, oldReservePosition and the two request flags, so
 * each handler relies on the state left by the others.
 */
package com.talrera.module.wawaList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.inviteqrcode.InviteQrCodeContract;
import com.talrera.module.inviteqrcode.ShareSuccessBean;
import com.talrera.module.main.ReserveBaseInfo;
import com.talrera.module.wawajiLive.WaWaLiveRoomActivity;
import com.talrera.net.NetCallback;
import com.talrera.net.ServerApi;
import com.talrera.util.LogUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.dialog.BalanceInsufficientDialog;
import com.talrera.view.dialog.BalanceInsufficientInviteDialog;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the presenter's view (showWaWaData, showReserveResult) and as the adapter's child-click
 * listener for the reserve button and the room card.
 */
public class WaWaListTVActivity extends BaseActivity<WaWaListContract.WaWaListApi, WaWaListPresenter>
        implements BaseQuickAdapter.OnItemChildClickListener, WaWaListContract.WaWaListView {

    /**
     * Intent extra key under which start stores the doll id and initData reads it back.
     */
    private static final String DOLL = "doll";
    private WaWaListBaseData baseData;
    private WaWaListAdapter adapter;
    private View emptyView;
    /**
     * Set by loadData before the list request and never cleared by showWaWaData, so later loadData
     * calls send nothing until the 1003 event handler resets it; showWaWaData also reads it to
     * choose between replacing the list and appending to it.
     */
    private boolean isRequesting;
    /**
     * Blocks a second reserve request while one is pending; showReserveResult clears it first,
     * whatever the result.
     */
    private boolean isReserveRequesting;
    /**
     * Only ever set to 1 here, so with pageSize 1000 the whole room list comes back in one
     * request.
     */
    private int page = 1;
    private int pageSize = 1000;
    private String dollId;
    /**
     * Index of the room reserved last on this screen; when a different room is then reserved, that
     * room's reserve flag and audience count are rolled back locally.
     */
    public int oldReservePosition = -1; // 旧的在预约的位置
    /**
     * Index of the last clicked room, -1 before any click; passed to updateState and used to move
     * focus back to that row after a reload.
     */
    private int selectedPosition = -1; // 选中的Position
    private Handler handler = new Handler();
    /**
     * Becomes true on the first item click and stays true; from then on a reload updates rows in
     * place instead of resetting the adapter and focusing the first item.
     */
    private boolean isItemClicked = false;
    /**
     * prevFocusView is the view focused just before the reserve button got focus, and focusView is
     * that reserve button, so both can be passed to setUnFocusView when focus goes back.
     */
    View prevFocusView, focusView;
    boolean isReserveFocused = false; // 预约是否选中状态
    boolean isFirstLoad = true;

    /**
     * Launches the list screen for one doll; the id travels as the DOLL extra.
     */
    public static void start(Context context, String dollId) {
        Intent intent = new Intent(context, WaWaListTVActivity.class);
        intent.putExtra(DOLL, dollId);
        context.startActivity(intent);
    }

    /**
     * Handles the list response: a code other than 200 only marks load-more as failed, and a 200
     * with no payload changes nothing. Otherwise it fills the header, then places the rooms in the
     * adapter in one of three ways (empty view, in-place refresh, or new data), sets the load-more
     * end state and puts focus back on the selected row.
     */
    @Override
    public void showWaWaData(BaseEntity<WaWaListBaseData> data) {
        // loadData switched load-more off before the request, so it is switched back on here for a
        // reload.
        if (isRequesting) adapter.setEnableLoadMore(true);
        if (data != null) {
            if (data.code == 200) {
                baseData = data.data;
                if (baseData == null) return;
                ImageUtil.loadOverShapeImg(ivDollPic, baseData.getDollImg(), 14);
                tvDollName.setText(baseData.getDollName());
                // When vip_special is "1", both prices are shown, and the common price is struck
                // through and greyed only if hasVipDiscount is also set.
                if (TextUtils.equals(baseData.vip_special, "1")) {
                    tvDollVipPrice.setVisibility(View.VISIBLE);
                    tvDollVipPrice.setText(getString(R.string.vip_price, baseData.vip_price));
                    if (baseData.hasVipDiscount) {
                        tvDollCommonPrice.setTextColor(ContextCompat.getColor(this, R.color.c_DEDEDE));
                        tvDollCommonPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tvDollCommonPrice.getPaint().setAntiAlias(true);//抗锯齿
                    }
                    tvDollCommonPrice.setText(getString(R.string.original_price, baseData.getPrice()));
                } else {
                    // Without VIP pricing the VIP view is gone, so the common price's left margin
                    // is set to 0 to pull it to where the VIP price started.
                    tvDollCommonPrice.setVisibility(View.VISIBLE);
                    tvDollCommonPrice.setText(getString(R.string.doll_price, baseData.getPrice()));
                    tvDollVipPrice.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvDollCommonPrice.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    tvDollCommonPrice.setLayoutParams(layoutParams);
                }

                // Same payload as baseData; a null room list counts as zero rooms.
                final List<WaWaListInfo> rooms = data.data.getRooms();
                final int size = rooms == null ? 0 : rooms.size();
                // Only an empty first page shows the empty view; roomList and the adapter data are
                // left as they were.
                if (page == 1 && size == 0) { // 第一页，没有数据
                    adapter.setEmptyView(emptyView);
                } else {
                    if (isRequesting) {
                        if (isItemClicked) { // 点击过条目
                            // Because page is always 1 and an empty or null list took the branch
                            // above, rooms is non-null here. A full notifyDataSetChanged runs only
                            // when the room count changed (for example 6 rooms before and 5
                            // after); otherwise only the visible rows are rewritten below.
                            final int oldCount = roomList.size();
                            roomList.clear();
                            roomList.addAll(rooms);
                            if (oldCount != roomList.size()) adapter.notifyDataSetChanged();
                            // Rewrites reserve state, audience count and status text of each
                            // visible row from the new data; an exception from any one row is
                            // printed and the loop moves on to the next.
                            for (int i = rvDollList.getFirstVisiblePosition(); i <= rvDollList.getLastVisiblePosition(); i++) {
                                try {
                                    adapter.updateState((TextView) adapter.getViewByPosition(i, R.id.tv_yuyue), adapter.getItem(i),
                                            selectedPosition, 0);
                                    adapter.updateNum((TextView) adapter.getViewByPosition(i, R.id.tv_people), adapter.getItem(i));
                                    adapter.updateStateText((TextView) adapter.getViewByPosition(i, R.id.tv_status), adapter.getItem(i));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            isFirstLoad = false;
                        } else {
                            // Before any click the adapter data is replaced outright, and 100 ms
                            // later focus goes to the first room's card if its view exists by
                            // then.
                            adapter.setNewData(rooms);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final View focusedChild = adapter.getViewByPosition(0, R.id.rl_root);
                                    if (focusedChild != null) {
                                        focusedChild.requestFocus();
                                    }
                                }
                            }, 100);
                        }
                        // roomList is pointed at the adapter's own list so that indexes used later
                        // in showReserveResult match the adapter.
                        roomList = adapter.getData();
                    } else {
                        // Appends when no reload was marked in flight; an empty page adds nothing.
                        if (size > 0) {
                            adapter.addData(rooms);
                            roomList = adapter.getData();
                        }
                    }
                }
                // Fewer rooms than pageSize means the list is complete. On the first page
                // loadMoreEnd gets true only below 3 rooms (2 rooms gives true, 5 gives false); a
                // full page calls loadMoreComplete instead.
                if (size < pageSize) {
                    if (page == 1) {
                        adapter.loadMoreEnd(size < 3 ? true : false);
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                } else {
                    adapter.loadMoreComplete();
                }

                // Runs after every successful load and gives focus back to the last clicked row 10
                // ms later; the row must have a view at that moment or nothing happens.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final View focusedChild = adapter.getViewByPosition(selectedPosition, R.id.rl_root);
                        if (focusedChild != null) {
                            focusedChild.requestFocus();
                        }
                    }
                }, 10);

            } else {
                // A failed response marks load-more as failed; the switch takes no action for any
                // code.
                adapter.loadMoreFail();
                switch (data.code) {
                    case 302:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies a reserve or cancel result for the room at position. The flag is cleared before any
     * check, so even a null or error result allows the next reserve request.
     */
    @Override
    public void showReserveResult(ReserveBaseInfo info, int position) {
        isReserveRequesting = false;
        if (info == null) return;

        if (info.code == 200) {
            ReserveBaseInfo.ReserveInfo result = info.getData();
            if (result == null) return;
            // Drops the result if the list was emptied or shortened since the request was sent.
            if (roomList.isEmpty() || position >= roomList.size()) return;
            // 更新游戏数据
            if (TextUtils.equals(result.getIsReserve(), "true")) {
                // 送入游戏参数中
                MyContext.gameState.liveInfo = roomList.get(position);
            } else {
                // 非预约状态，脏数据清除
                MyContext.gameState.clearLiveInfo();
            }

            // 更新房间列表
            roomList.get(position).setAudience(result.getCount());
            // The server's count and reserve flag overwrite the local room, which is what the
            // visible rows are redrawn from below.
            roomList.get(position).setOrderd(result.getIsReserve());

            // 关于预约房间的逻辑
            if (oldReservePosition != -1 && oldReservePosition != position && oldReservePosition < roomList.size()
                    && TextUtils.equals(roomList.get(oldReservePosition).getOrderd(), "true")) {
                // A different room reserved earlier and still marked "true" is unmarked and its
                // audience lowered by one, for example "4" becomes "3". The count is parsed with
                // Integer.parseInt, so it must be a decimal string.
                roomList.get(oldReservePosition).setAudience(
                        (Integer.parseInt(roomList.get(oldReservePosition).getAudience()) - 1) + "");
                roomList.get(oldReservePosition).setOrderd("false");
            }

            // Recorded even when the result is a cancel, so the next reservation on another room
            // checks this index.
            oldReservePosition = position;
            // Redraws the visible rows the same way the in-place reload does; an exception from
            // one row is printed and the loop continues.
            for (int i = rvDollList.getFirstVisiblePosition(); i <= rvDollList.getLastVisiblePosition(); i++) {
                try {
                    adapter.updateState((TextView) adapter.getViewByPosition(i, R.id.tv_yuyue), adapter.getItem(i),
                            selectedPosition, 0);
                    adapter.updateNum((TextView) adapter.getViewByPosition(i, R.id.tv_people), adapter.getItem(i));
                    adapter.updateStateText((TextView) adapter.getViewByPosition(i, R.id.tv_status), adapter.getItem(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (info.code == 526) { // 带邀请的余额不足
            // Code 526 opens the invite dialog with mode 0 and keeps it in the field, so a later
            // share result can see that it is showing and dismiss it.
            balanceInsufficientInviteDialog = new BalanceInsufficientInviteDialog(WaWaListTVActivity.this, 0);
            balanceInsufficientInviteDialog.show();
        } else if (info.code == 506) { // 余额不足
            // Code 506 opens the plain balance dialog, which is not kept anywhere.
            new BalanceInsufficientDialog(WaWaListTVActivity.this).show();
        } else if (info.code == 302 || info.code == 304) {
            // 静默不处理
        } else {
            // Any other code shows the server message; 2101 also enters the last clicked room if
            // one exists.
            ToastUtils2.showToast(WaWaListTVActivity.this, info.msg);
            switch (info.code) {
                case 2101: // 进入房间
                    if(selectedRoom != null){
                        WaWaLiveRoomActivity.start(WaWaListTVActivity.this, selectedRoom);
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * initViews must run before loadData, which uses the adapter, and the doll id must be read
     * before the request is sent.
     */
    @Override
    protected void initData() {
        initViews();
        dollId = getIntent().getStringExtra(DOLL);
        setupFocusListener();
        loadData();
    }

    /**
     * Listens to every focus change under the root layout and decides which views are passed to
     * setUnFocusView and which view is passed to mainUpView.a.
     */
    private void setupFocusListener() {
        clDollListRoot.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // A change with no old or no new focus is ignored.
                if (oldFocus == null || newFocus == null) return;
                // Moving onto a reserve button records where focus came from; any other target
                // clears isReserveFocused.
                final int id = newFocus.getId();
                if(id == R.id.tv_yuyue){ // 选中预约按钮
                    isReserveFocused = true;
                    prevFocusView = oldFocus;
                    focusView = newFocus;
                } else {
                    isReserveFocused = false;
                }
                // Focus has returned to the view it left for the reserve button, so both that
                // button and the view just left are passed to setUnFocusView.
                if (newFocus == prevFocusView) {
                    mainUpView.setUnFocusView(oldFocus);
                    mainUpView.setUnFocusView(focusView);
                    mainUpView.a(newFocus, 1.2F);
                    Log.d("oldFocus", "从预约上离开 \n 缩小的View：" + oldFocus.toString()
                            + "\n 缩小的View：" + focusView.toString()
                            + "\n" + "放大的View:" + newFocus.toString());
                } else {
                    // 如果是选中了预约按钮的话，不做如下动作避免重复
                    if(!isReserveFocused){
                        // Skipped while focus is on a reserve button, so prevFocusView, which is
                        // the view focus just came from, is not passed to setUnFocusView a second
                        // time. prevFocusView is null until a reserve button has been focused
                        // once.
                        mainUpView.setUnFocusView(oldFocus);
                        mainUpView.setUnFocusView(prevFocusView);
                    }
                    mainUpView.a(newFocus, 1.2F);
                    if(prevFocusView != null){
                        // Guarded because prevFocusView is null until a reserve button has first
                        // had focus.
                        Log.d("oldFocus", "获取焦点 \n 缩小的View：" + oldFocus.toString()
                                + "\n 缩小的View：" + prevFocusView.toString()
                                + "\n" + "放大的View:" + newFocus.toString());
                    }
                }
                LogUtils.logDebug("oldFocus:" + oldFocus.toString() + " newFocus:" + newFocus.toString()
                        + "\n ID:" + id + "\n 是否选中预约：" + isReserveFocused);

            }
        });

    }

    /**
     * Always resets to page 1 and turns load-more off, but sends the request only if no list
     * request is marked as running.
     */
    private void loadData() {
        page = 1;
        adapter.setEnableLoadMore(false);
        if (!isRequesting) {
            isRequesting = true;
            mPresenter.loadWaWaList(App.myAccount.data.sid, page, pageSize, dollId);
        }
    }


    /**
     * roomList starts as the list handed to the adapter and is later pointed at adapter.getData().
     */
    private LinearLayoutManager layoutManager;
    private List<WaWaListInfo> roomList = new ArrayList<>();

    /**
     * Builds the horizontal list and binds the adapter to it. The empty view is inflated against
     * the list's parent without being attached, so it appears only when showWaWaData passes it to
     * setEmptyView.
     */
    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDollList.setLayoutManager(layoutManager);
        rvDollList.setFocusable(true);
        adapter = new WaWaListAdapter(this, R.layout.ac_wawalist_tv_item, roomList);
        adapter.bindToRecyclerView(rvDollList);
        adapter.setOnItemChildClickListener(this);
        emptyView = getLayoutInflater().inflate(R.layout.ac_main_empty_view, (ViewGroup) rvDollList.getParent(), false);

    }

    /**
     * Last room clicked, null until the first click; the share, StartGame and SubscribeGame
     * handlers and the 2101 result all act on it.
     */
    private WaWaListInfo selectedRoom; // 选中的房间
    /**
     * Same index as selectedPosition; SubscribeGame uses it as the reserve position.
     */
    private int clickPosition;

    /**
     * Records the clicked room and its index before acting, so later callbacks and events refer to
     * this room. The reserve button either plays for free or toggles the reservation, and the card
     * enters the room.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedRoom = (WaWaListInfo) adapter.getItem(position);
        if (selectedRoom == null) return;
        // Copies the doll image into the room before the room is passed to
        // WaWaLiveRoomActivity.start.
        if (baseData != null) selectedRoom.setDollImage(baseData.getDollImg());
        final String roomId = selectedRoom.getRoomId();
        final int state = selectedRoom.getStatus();
        final String orderd = selectedRoom.getOrderd();
        final String audience = selectedRoom.getAudience();
        clickPosition = position;
        selectedPosition = position;
        isItemClicked = true;
        switch (view.getId()) {
            case R.id.tv_yuyue: // 预约
                if (state == 2) { // 房间维护中
                    ToastUtils2.showToast(this, getString(R.string.ww_weixiu_tip));
                    return;
                }
                // A room that is not reserved, has audience "0" and has status 0 goes through the
                // free-play check; any other room toggles its reservation. A failed request and a
                // null body both do nothing.
                if (TextUtils.equals(orderd, "false") && TextUtils.equals(audience, "0") && state == 0) {
                    // 判断是否有免费次数
                    App.retrofit.create(ServerApi.class).hasFreePlay(App.myAccount.data.sid, selectedRoom.getRoomId()).enqueue
                            (new Callback
                                    <BaseEntity>() {
                                @Override
                                public void onResponse(Call<BaseEntity> call, Response<BaseEntity>
                                        response) {
                                    if (response.body() == null) return;
                                    if (response.body().code == 526) {
                                        // The response arrives later, so the invite dialog is
                                        // shown only if this screen is still on top.
                                        if (checkActivityIsOnTop(WaWaListTVActivity.this)) {
                                            balanceInsufficientInviteDialog = new BalanceInsufficientInviteDialog(WaWaListTVActivity.this, 0);
                                            balanceInsufficientInviteDialog.show();
                                        }
                                    } else {
                                        // Any code other than 526 enters the room.
                                        WaWaLiveRoomActivity.start(WaWaListTVActivity.this, selectedRoom);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseEntity> call, Throwable t) {

                                }
                            });


                } else {
                    // 预约和取消预约的互转
                    String value = TextUtils.equals(orderd, "true") ? "false" : "true";
                    // The click path sends isFree "false"; SubscribeGame sends "true". For
                    // example, orderd "true" asks for "false", which cancels the reservation.
                    if (!isReserveRequesting) {
                        isReserveRequesting = true;
                        mPresenter.reserveDoll(App.myAccount.data.sid, roomId, value, position, "false");

                        // Hides the loading progress one second later, whether or not the reserve
                        // result has arrived.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WaWaListTVActivity.this.dismissLoadingProgress();
                            }
                        }, 1000);
                    }
                }
                break;
            // The room card enters the room directly unless status is 2.
            case R.id.rl_root:// 跳转房间
                if (state == 2) { // 房间维护中
                    ToastUtils2.showToast(this, getString(R.string.ww_weixiu_tip));
                    return;
                }
                WaWaLiveRoomActivity.start(WaWaListTVActivity.this, selectedRoom);
                break;
            default:

                break;

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_wawalist_tv;
    }

    /**
     * Kept so that share results can check whether the invite dialog is showing and dismiss it.
     */
    public BalanceInsufficientInviteDialog balanceInsufficientInviteDialog;

    /**
     * 分享结果：只在没有直播间且邀请弹窗显示时处理
     */
    public void onEventMainThread(ShareRespond event) {
        // A code 1 share reports the share to the server with purpose "FreePlay:" plus the
        // selected room's machine id; codes 2 to 5 only show a toast, and other codes do nothing.
        if (isShareBlocked()) return;
        if (event != null) {
            switch (event.code) {
                case 1:
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("platform", "android");
                    params.put("version", App.curVersion);
                    params.put("imei", SystemUtil.getIMEI(App.mContext));
                    params.put("type", "WeChatFriend");
                    params.put("sessionId", App.myAccount.data.getSid());
                    params.put("purpose", "FreePlay:" + selectedRoom.getMachineId());
                    App.retrofit.create(InviteQrCodeContract.InviteService.class).getShareSuccess(params)
                            .enqueue(new NetCallback<>(new BaseCallBack<ShareSuccessBean>() {
                                @Override
                                public void onResult(ShareSuccessBean result, int code) {
                                    handleShareResult(result, code);
                                }

                                // Reacts only when both the HTTP code and the body code are 200. A
                                // leftcount of "0" closes the current invite dialog and opens one
                                // in mode 1 if the room is still free and idle, or in mode 2
                                // otherwise; any other count, for example "2", shows how many
                                // shares are still needed.
                                public void handleShareResult(ShareSuccessBean entity, int code) {
                                    if (code != 200) return;
                                    if (entity.code != 200) return;
                                    if ("0".equals(entity.data.leftcount)) {
                                        ToastUtils2.showToast(WaWaListTVActivity.this, "分享成功，获得免费玩一次");
                                        final String orderd = selectedRoom.getOrderd();
                                        final String audience = selectedRoom.getAudience();
                                        final int state = selectedRoom.getStatus();
                                        selectedRoom.getRoomId();
                                        if (TextUtils.equals(orderd, "false") && TextUtils.equals(audience, "0") && state == 0) {
                                            try {
                                                // An exception from dismiss is printed so that the
                                                // new dialog is still shown.
                                                if (balanceInsufficientInviteDialog != null)
                                                    balanceInsufficientInviteDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            new BalanceInsufficientInviteDialog(WaWaListTVActivity.this, 1).show();
                                        } else {
                                            try {
                                                if (balanceInsufficientInviteDialog != null)
                                                    balanceInsufficientInviteDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            new BalanceInsufficientInviteDialog(WaWaListTVActivity.this, 2).show();
                                        }
                                    } else {
                                        ToastUtils2.showToast(WaWaListTVActivity.this, "分享成功，还需要" + entity.data.leftcount + "次");
                                    }
                                }
                            }));
                    break;
                case 2:
                    ToastUtils2.showToast(this, "分享取消");
                    break;
                case 3:
                    ToastUtils2.showToast(this, "分享失败");
                    break;
                case 4:
                case 5:
                    ToastUtils2.showToast(this, "分享出现错误");
                    break;
            }
        }
    }

    /**
     * Returns false only when no live room activity is flagged and the invite dialog exists and is
     * showing; for example, a showing dialog with a live room open still blocks the share
     * handling.
     */
    private boolean isShareBlocked() {
        return !(!WaWaLiveRoomActivity.isHasWaWaLiveRoomActivity && (balanceInsufficientInviteDialog != null
                && balanceInsufficientInviteDialog.isShowing()));
    }

    /**
     * Enters the last clicked room unless a live room activity is already flagged.
     */
    public void onEventMainThread(EventTypes.StartGame event) {
        if (WaWaLiveRoomActivity.isHasWaWaLiveRoomActivity) return;
        WaWaLiveRoomActivity.start(WaWaListTVActivity.this, selectedRoom);
    }

    /**
     * Toggles the reservation of the last clicked room with isFree "true", using the same guard
     * and one-second progress dismissal as the click path.
     */
    public void onEventMainThread(EventTypes.SubscribeGame event) {
        if (WaWaLiveRoomActivity.isHasWaWaLiveRoomActivity) return;
        // 预约和取消预约的互转
        String value = TextUtils.equals(selectedRoom.getOrderd(), "true") ? "false" : "true";
        if (!isReserveRequesting) {
            isReserveRequesting = true;
            mPresenter.reserveDoll(App.myAccount.data.sid, selectedRoom.getRoomId(), value, clickPosition, "true");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WaWaListTVActivity.this.dismissLoadingProgress();
                }
            }, 1000);
        }
    }

    /**
     * Code 1003 clears isRequesting 100 ms later and reloads; this is the only place the flag is
     * reset, so it is the only way a second list request is sent.
     */
    public void onEventMainThread(Integer code) {
        switch (code) {
            case 1003:

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRequesting = false;
                        loadData();
                    }
                }, 100);
                break;
        }
    }

    /**
     * Filled by ButterKnife.bind in onCreate through WaWaListTVActivity_ViewBinding.
     */
    @BindView(R.id.iv_doll_pic)
    ImageView ivDollPic;
    @BindView(R.id.tv_doll_name)
    TextView tvDollName;
    @BindView(R.id.tv_doll_vip_price)
    TextView tvDollVipPrice;
    @BindView(R.id.tv_doll_common_price)
    TextView tvDollCommonPrice;
    @BindView(R.id.rv_doll_list)
    RecyclerViewTV rvDollList;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.cl_doll_list_root)
    ConstraintLayout clDollListRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
