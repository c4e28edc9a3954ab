/*
 * Lists the signed-in user's saved addresses for TV remote navigation and lets the user pick, add
 * or edit one. initData wraps the shared addrs list in the adapter, installs the focus listener
 * and starts requestAddress, whose success path refills that same list through queryAddress. Child
 * clicks either open AddressQRorEdtActivity for editing or, when the activity was started with
 * enter set to ENTER_ADDR, return the chosen address as this activity's result and finish. A
 * RESULT_OK for REQUEST_NEW or REQUEST_EDIT triggers a fresh fetch, so the list shows the change.
 */
package com.talrera.module.dolls.dollsorder;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.db.Address;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.AddressQRcodeDialog;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAddrManagementActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private OrderAddrAdapter mAdapter;

    @BindView(R.id.rv_addr)
    RecyclerViewTV rvAddr;

    @BindView(R.id.tv_add_addr)
    TextView tvAddAddr;

    @BindView(R.id.rl_new_address)
    RelativeLayout rl_new_address;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.tv_fuzhu)
    TextView tv_fuzhu;

    /**
     * Backing list shared by reference with mAdapter; it must be changed in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<AddressEntity.DataBean.AddrsBean> addrs;
    private Address address;
    private AddressQRcodeDialog addressQRcodeDialog;
    private d mRecyclerViewBridge;
    View mOldFocus;
    private View oldView;
    /**
     * The view that focus left when it moved onto a btn_edit view; lets the focus listener
     * recognise a move back from the edit button.
     */
    View cacheView;
    OpenEffectBridge mOpenEffectBridge;  // 移动边框.
    View editView;
    /**
     * Set by the focus listener: true only while the latest focus target is a btn_edit view.
     */
    boolean isEdit = false;

    /**
     * Extra keys for the result Intent built when a row is picked in ENTER_ADDR mode.
     */
    public static final String ADDRESSBEAN = "addressbean";
    public static final String TO_NAME = "to_name";
    public static final String PHONE = "phone";
    public static final String ADDR = "addr";
    /**
     * Request codes passed to AddressQRorEdtActivity.start; onActivityResult reloads the list for
     * either one.
     */
    public static final int REQUEST_NEW = 0;
    public static final int REQUEST_EDIT = 1;
    /**
     * Values for the "enter" launch extra; only ENTER_ADDR changes behaviour in this class, by
     * making row clicks return a result.
     */
    public static final int ENTER_ADDR = 3001;
    public static final int ENTER_INFO = 3002;
    private int enter;

    @Override
    protected int getContentView() {
        return R.layout.ac_order_addr_management;
    }

    @Override
    protected void initData() {

        // A missing extra yields 0, which matches neither mode, so row clicks then do nothing.
        enter = getIntent().getIntExtra("enter", 0);
        addrs = new ArrayList<>();

        mAdapter = new OrderAddrAdapter(R.layout.item_order_addr, addrs);
        rvAddr.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemChildClickListener(this);
        rvAddr.setAdapter(mAdapter);

        // A 13 dp gap, turned into pixels once by the decoration's constructor.
        rvAddr.addItemDecoration(new SpaceItemDecoration(13));

        initFous();

        requestAddress();

    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = ALDisplayMetricsManager.dip2px(OrderAddrManagementActivity.this, space);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            // Only the top offset is set, so every item, including the first, gets the gap above
            // it and the last item gets none below.
            outRect.top = mSpace;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Checked for every dispatched event, key-down and key-up alike, and the event still goes
        // on to super; nothing in this class shows tv_fuzhu again afterwards.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            tv_fuzhu.setFocusable(false);
            tv_fuzhu.setVisibility(View.GONE);

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化聚焦框
     */
    private void initFous() {
        // 移动边框初始化.
        mainUpView.setEffectBridge(new d());
        mRecyclerViewBridge = (d) mainUpView.getEffectBridge();

        rl_root.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver
                .OnGlobalFocusChangeListener() {


            @Override
            public void onGlobalFocusChanged(View old, View newFocus) {
                // The first focus in the window has no old view and is skipped.
                if (old != null && newFocus != null) {
                    final int id = newFocus.getId();

                    // Moving onto an edit button records the view focus came from as cacheView;
                    // the else branch below then skips the unfocus calls, so old is not passed to
                    // setUnFocusView.
                    if (id == R.id.btn_edit) {
                        isEdit = true;
                        cacheView = old;
                        editView = newFocus;
                    } else {
                        isEdit = false;
                    }

                    // Returning from the edit button to cacheView unfocuses both the view just
                    // left and editView before refocusing. Example: row A, then A's edit button,
                    // then A again; the last move passes the button to setUnFocusView twice and A
                    // to setFocusView.
                    if (newFocus == cacheView) {

                        mRecyclerViewBridge.setUnFocusView(old);
                        mRecyclerViewBridge.setUnFocusView(editView);

                        mRecyclerViewBridge.setFocusView(newFocus, 1.05f);
                    } else {
                        // On an ordinary move cacheView is also passed to setUnFocusView, since it
                        // was left without that call when focus went onto an edit button.
                        if (!isEdit) {
                            mRecyclerViewBridge.setUnFocusView(old);
                            mRecyclerViewBridge.setUnFocusView(cacheView);
                        }
                        mRecyclerViewBridge.setFocusView(newFocus, 1.05f);
                    }

                    LogUtils.logDebug("oldFocus:" + old.toString() + " newFocus:" + newFocus
                            .toString() + "\n" + " ID:" + id + "\n" + " 是否选中编辑：" + isEdit);
                }
            }
        });
    }

    private void requestAddress() {
        // Both callbacks dismiss the progress, so it closes on success, server error and network
        // failure alike.
        showLoadingProgress();
        IEditAddrModel modle = App.retrofit.create(IEditAddrModel.class);
        // Reads the user id from the static App.myAccount, so this screen expects an account to be
        // loaded already.
        Call<AddressEntity> call = modle.requestUserAddress(App.myAccount.data.user_id);
        call.enqueue(new Callback<AddressEntity>() {
            @Override
            public void onResponse(Call<AddressEntity> call, Response<AddressEntity> response) {
                dismissLoadingProgress();
                if (response != null && response.body() != null) {
                    // 200 is the success code; any other code shows the server's own message and
                    // leaves the list as it was.
                    if (response.body().getCode() == 200) {
                        queryAddress(response.body().getData().getAddrs());
                    } else {
                        ToastUtils2.showToast(OrderAddrManagementActivity.this, response.body().getMsg());
                    }

                } else {
                    ToastUtils2.showToast(OrderAddrManagementActivity.this, "请求失败");
                }
            }

            @Override
            public void onFailure(Call<AddressEntity> call, Throwable t) {
                dismissLoadingProgress();
                ToastUtils2.showToast(OrderAddrManagementActivity.this, t.getMessage());

            }
        });
    }

    /**
     * An empty result clears the shown rows and sends focus to the new-address entry, so the
     * remote still has a target.
     */
    private void queryAddress(List<AddressEntity.DataBean.AddrsBean> list) {
        // Cleared and refilled in place because mAdapter holds this same list instance.
        addrs.clear();
        addrs.addAll(list);
        if (addrs != null && addrs.size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
            rl_new_address.requestFocus();
        }

    }

    @OnClick({R.id.rl_new_address})
    public void onViewClicked() {

        // No bean is passed for a new address; REQUEST_NEW is the code onActivityResult matches to
        // reload.
        AddressQRorEdtActivity.start(this, null, REQUEST_NEW);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes addrs directly, which holds because the adapter displays that same
        // list.
        final AddressEntity.DataBean.AddrsBean bean = addrs.get(position);
        switch (view.getId()) {
            case R.id.btn_edit:
                AddressQRorEdtActivity.start(this, bean, REQUEST_EDIT);
                break;
            case R.id.rl_item_root:
                // Outside ENTER_ADDR mode a row click has no effect.
                if (enter == ENTER_ADDR) {
                    Intent i = new Intent();
                    i.putExtra(TO_NAME, bean.getToname());
                    i.putExtra(PHONE, bean.getPhone());
                    i.putExtra(ADDR, bean.getAddr());
                    // The result carries the three separate fields and also the whole bean under
                    // ADDRESSBEAN.
                    i.putExtra(ADDRESSBEAN, bean);
                    setResult(RESULT_OK, i);

                    finish();

                }
                break;
        }
    }

    private void requestDelAddr(final int position) {
        AddressEntity.DataBean.AddrsBean bean = addrs.get(position);
        showLoadingProgress();
        IEditAddrModel modle = App.retrofit.create(IEditAddrModel.class);
        Call<BaseEntity> call = modle.requestDelUserAddress(
                String.valueOf(bean.getId()));
        call.enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                dismissLoadingProgress();
                addrs.remove(position);

                mAdapter.notifyDataSetChanged();
                ToastUtils2.showToast(OrderAddrManagementActivity.this, response.body().msg);

                if (addrs.size() == 0) {
                    requestAddress();
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                dismissLoadingProgress();
                ToastUtils2.showToast(OrderAddrManagementActivity.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result code leaves the list untouched; both request codes reload the whole
        // list rather than updating one row.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEW:
                    requestAddress();
                    break;
                case REQUEST_EDIT:
                    requestAddress();
                    break;
            }
        }
    }
}
