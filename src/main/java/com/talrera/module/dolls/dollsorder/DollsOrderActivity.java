/*
 * Lets the user pick won dolls to ship, choose a delivery address, an express service and a
 * free-shipping coupon, then submits the shipment order. initData reads the intent extras and
 * starts three async requests: uncommitted dolls, default address and announcements. The dolls
 * callback builds or refreshes the grid and fee views through setupDollList or updateDollList,
 * then updateView. Checkbox clicks and coupon toggles go through updateDollStatus, which recounts
 * mChecks, caps the selection at MaxChecks and decides whether shipping is free. tryCommitOrder
 * picks a free, coupon or paid path and confirms in a dialog, and commitOrder sends the order
 * through the presenter.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.constant.MyConstants;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.im.Message;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.common.ExpressDialog;
import com.talrera.module.common.FetchCouponDialog;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.dolls.Announcement;
import com.talrera.module.dolls.MyDollFragment;
import com.talrera.module.myinfo.userdolls.ExpressEntity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.module.myinfo.userdolls.UserDollsEntity.Dolls;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.RelativeMainLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The Model and presenter types given to BaseActivity become mModel and mPresenter, which this
 * screen uses for the doll request and the order submission.
 */
public class DollsOrderActivity extends BaseActivity<IDollsOrderMVP.Model, DollsOrderPresenter> implements IDollsOrderMVP.View {

    /**
     * ExpressNormal and ExpressFast name one concrete service and are the only values mExpressType
     * takes; ExpressMultiple is only stored in mOptionalExpressType and means both kinds are
     * configured, so the user may choose.
     */
    private final int ExpressInvalid = 0;
    public static final int ExpressNormal = 10;
    public static final int ExpressFast = 20;
    public final int ExpressMultiple = 30;

    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_receive_addr)
    TextView tvReceiveAddr;
    @BindView(R.id.rv_doll)
    RecyclerViewTV rvDoll;
    @BindView(R.id.tv_count)
    TextView tvTotalFee;
    @BindView(R.id.btn_order_commit)
    Button btnOrderCommit;
    @BindView(R.id.rl_receive_addr)
    RelativeLayout rlReceiveAddr;
    @BindView(R.id.tv_input_receive_addr)
    TextView tvInputReceiveAddr;
    @BindView(R.id.tv_express_fee)
    TextView tvExpressFee;
    @BindView(R.id.tv_free_count)
    TextView tvFreeCount;
    @BindView(R.id.tv_left_coupon)
    TextView tvLeftCoupon;
    @BindView(R.id.cb_coupon)
    View cbCoupon;
    @BindView(R.id.tv_use_coupon)
    TextView tvUsecoupon;
    @BindView(R.id.v_express_indy)
    View vExpressIndy;
    @BindView(R.id.express_free)
    View vExpressFree;
    @BindView(R.id.get_copon)
    TextView vCoupon;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    @BindView(R.id.rl_receive_info)
    RelativeMainLayout rlReceiveInfo;


    /**
     * Starts at 4, and updateView raises it to the free-shipping count when that is larger, so a
     * dollAmount of 6 lets six dolls be checked.
     */
    int MaxChecks = 4;
    /**
     * The grid is sized for at most this many dolls; any more and nested scrolling is switched on
     * instead of growing the list.
     */
    private final int DollLines = 4;
    /**
     * 地址编辑
     */
    public static final int REQUEST_CODE = 0;

    public static final String TYPE = "type";
    public static final String IS_FINISH = "isFinish";

    public static final int FromNotice = 1;
    public static final int FromDolls = 2;
    private int type;//1表示娃娃机中奖消息进入的
    RecyclerAdapter<Dolls> mDollAdp;
    private String newAddr;
    private String newPhone;
    private String newToName;
    private String orderId;
    private String selectProvince;
    private String selectCity;
    private String selectDistrict;
    private boolean mFreeOrder;
    private boolean mUseCoupon;
    private UserDollsEntity mDolls;

    /**
     * Snapshot of the checked dolls taken in commitOrder and read later by the background thread
     * in handleSetAddress.
     */
    private ArrayList<Dolls> mCheckedDolls = new ArrayList<>();
    private boolean mNeedQuery;
    private Dolls mDollInfo;
    private int mFreeCount;
    /**
     * Currently chosen service, while mOptionalExpressType records what the configuration offers;
     * mExpressPrice always holds the price of mExpressType once updateViewExpressChange has run.
     */
    private int mExpressType;
    private int mOptionalExpressType;
    private int mExpressPrice;
    /**
     * Number of checked dolls, recounted by updateDollStatus and tested by tryCommitOrder, where
     * zero blocks submission.
     */
    private int mChecks;

    private AddressEntity.DataBean.AddrsBean mAddress;
    View mOldFocus;
    OpenEffectBridge mOpenEffectBridge;
    private View oldView;
    private d mRecyclerViewBridge;

    @Override
    protected void initData() {
        // 博命的要从调用者处获取3个值。。。。
        Intent intent = getIntent();
        // A missing extra is treated as a normal entry from the doll list, which reads mDolls
        // right away, so that path needs the "dolls" extra.
        type = intent.getIntExtra(TYPE, FromDolls);
        mNeedQuery = false;
        mDolls = ((UserDollsEntity) intent.getSerializableExtra("dolls"));
        if (mDolls != null) {
            mNeedQuery = mDolls.list.size() < mDolls.dollAmount + 5
                    && mDolls.noSubmitCount > mDolls.list.size();
        }
        orderId = intent.getStringExtra("orderId");
        // A notice entry builds nothing yet. The callback builds the list once the server answers,
        // because it checks type == FromNotice.
        if (type == FromNotice) {
            mNeedQuery = true;// mDolls 可能不为空
        } else {// from doll
            setupDollList();
            updateView();
        }
        // callBack dismisses this progress before it looks at the result code, so failed requests
        // also clear it.
        showLoadingProgress();
        // The answer goes to callBack, which replaces mDolls wholesale with the server copy.
        mModel.getUncommitDolls(App.myAccount.data.user_id, 1, 20, 0).enqueue(callBack);
        getApi().getDefaulAddr(App.myAccount.data.getUser_id()).enqueue(new Tcallback<BaseEntity<DefaultAddress>>() {
            @Override
            public void onCallback(BaseEntity<DefaultAddress> response, int code) {
                // On failure or a missing address the name, phone and address stay empty, so
                // tryCommitOrder will keep asking the user to pick one.
                if (code <= -1) return;
                if (response.data == null || response.data.getAddress() == null) return;
                updateAddress(response.data.getAddress());
            }
        });

        // 获取公告
        setAnnounceView();
        reqAnnouncement();


        // Only the commit button is highlighted through this listener; grid items get their focus
        // frame from the item listener set in initFous.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {


                if (newFocus != null) {
                    int i = newFocus.getId();
                    if (i == R.id.btn_order_commit) {
                        mainUpView.a(newFocus, 1.1f);
                    }
                }

                if (oldFocus != null) {
                    int i = oldFocus.getId();
                    if (i == R.id.btn_order_commit) {
                        mainUpView.setUnFocusView(oldFocus);
                    }
                }
            }
        });

    }

    /**
     * Needs mDolls and its list to be non-null, since both are read without checks.
     */
    private void setupDollList() {
        ArrayList<Dolls> data = mDolls.list;
        // 数据确保是可用的
        mChecks = 0;
        // Pre-checks at most the first two dolls and counts them, so one doll gives mChecks 1 and
        // an empty list gives 0.
        for (int i = 0; i < data.size() && i < 2; i++, mChecks++)
            data.get(i).boxChecked = true;//默认选择两个

        ((SimpleItemAnimator) rvDoll.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each row shows image, name and checkbox state; a click on a disabled row only shows the
        // cap warning, otherwise it flips boxChecked and lets updateDollStatus recount before the
        // row is redrawn.
        mDollAdp = new RecyclerAdapter<Dolls>(DollsOrderActivity.this, R.layout.item_dolls_order) {
            @Override
            protected void convert(BaseViewHolder helper, final Dolls item) {
                helper.setImageUrl(R.id.iv_doll, item.dollImage);
                helper.setText(R.id.tv_doll, item.dollName);
                View cbDoll = helper.getView(R.id.cb_doll);
                cbDoll.setEnabled(item.boxEnable);
                cbDoll.setActivated(item.boxChecked);// style changed
                helper.setChecked(R.id.cb_doll, item.boxChecked);//checkbox changed
                helper.setOnClickListener(v -> {
                    if (!item.boxEnable) {
                        ToastUtils.showLongToast(DollsOrderActivity.this, "每笔订单最多选择" + MaxChecks + "个娃娃");
                        return;// disable,tip;
                    }

                    item.boxChecked = !item.boxChecked;
                    updateDollStatus();
                    // Only the clicked row is redrawn; change animations were turned off above so
                    // the redraw does not flash.
                    mDollAdp.notifyItemChanged(getItemIndex(item));
                });
            }
        };
        GridLayoutManagerTV gridLayoutManager = new GridLayoutManagerTV(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        rvDoll.setLayoutManager(gridLayoutManager);
        rvDoll.setAdapter(mDollAdp);
        initFous();
        mDollAdp.setRefresh(true);
        mDollAdp.onLoadSuccess(data, false);
        // Height is one row unit per doll, capped at DollLines: 3 dolls give 3 units and 9 dolls
        // give 4.
        rvDoll.getLayoutParams().height = APPUtils.getWidth(this, 21) * Math.min(DollLines, data.size());
        rvDoll.setNestedScrollingEnabled(mDollAdp.getDataSize() > DollLines);
    }

    /**
     * Installs a new bridge on mainUpView and keeps it; each selected item gets the focus frame
     * and is stored in oldView so the next selection can clear it.
     */
    private void initFous() {
        mainUpView.setEffectBridge(new d());
        mRecyclerViewBridge = (d) mainUpView.getEffectBridge();
        rvDoll.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV recyclerViewTV, View itemView, int itemPosition) {
                mRecyclerViewBridge.setUnFocusView(oldView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV recyclerViewTV, View itemView, int itemPosition) {
                mRecyclerViewBridge.setFocusView(itemView, 1.1f);
                oldView = itemView;
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV recyclerViewTV, View itemView, int itemPosition) {
                mRecyclerViewBridge.setFocusView(itemView, 1.1f);
                oldView = itemView;
            }

        });
    }

    /**
     * Refresh path for an existing grid: the first two dolls of the new list are pre-checked again
     * and mChecks restarts from that count.
     */
    private void updateDollList() {
        int oldLen = mDollAdp.getDataSize();
        int newLen = mDolls.list.size();
        mChecks = 0;
        for (int i = 0, len = mDolls.list.size(); i < len && i < 2; i++, mChecks++)
            mDolls.list.get(i).boxChecked = true;//默认选择两个

        // 1, 2->3 : list-height
        if (oldLen >= DollLines && newLen >= DollLines || oldLen == newLen) {
            // 高度不变
        } else {
            // The height only changes when the visible count differs, e.g. 2 dolls growing to 3
            // resizes to 3 units, while 5 growing to 7 keeps 4 units.
            ViewGroup.LayoutParams lp = rvDoll.getLayoutParams();
            lp.height = APPUtils.getWidth(this, 21) * Math.min(DollLines, newLen);
            rvDoll.setLayoutParams(lp);
        }

        mDollAdp.setRefresh(true);
        mDollAdp.onLoadSuccess(mDolls.list, false);
        rvDoll.setNestedScrollingEnabled(mDollAdp.getDataSize() > DollLines);
    }

    /**
     * Recomputes the checked count, the free-shipping labels and each doll's boxEnable flag from
     * the adapter's data; a call before the adapter exists does nothing.
     */
    final void updateDollStatus() {

        if (mDollAdp == null) return;

        List<Dolls> data = mDollAdp.getData();
        mChecks = 0;
        for (Dolls d : data)
            if (d.boxChecked) mChecks++;
        // Free only with normal express and either enough checked dolls or an active coupon; with
        // mFreeCount 3, two checked and no coupon it is not free and the total shows
        // mExpressPrice.
        boolean isFree = !(mChecks < mFreeCount && !isCouponAvailable() || mExpressType != ExpressNormal);
        tvExpressFee.setVisibility(isFree ? View.INVISIBLE : View.VISIBLE);
        vExpressFree.setVisibility(isFree ? View.VISIBLE : View.INVISIBLE);
        tvTotalFee.setText((isFree ? 0 : mExpressPrice) + "乐币");
        // With no more dolls than the cap nothing can exceed it, so the enable flags are left
        // alone.
        if (mDollAdp.getDataSize() <= MaxChecks) {
            return;// all enable
        }
        // At the cap only checked dolls stay enabled, so further clicks on others just show the
        // warning.
        if (mChecks >= MaxChecks) {
            for (Dolls d : mDollAdp.getData()) d.boxEnable = d.boxChecked;
        } else if (mChecks == MaxChecks - 1) {// 最后有一个没选中
            // Dropping one below the cap re-enables every doll; lower counts keep the flags
            // already set.
            for (Dolls d : mDollAdp.getData()) d.boxEnable = true;
        }
    }

    /**
     * An empty list returns before any express state is set, leaving the fee views as they were.
     */
    private void updateView() {

        if (mDolls.list == null || mDolls.list.isEmpty()) return;
        mDollInfo = mDolls.list.get(0);

        // dollAmount is the number of dolls that ships free, used as mFreeCount everywhere below.
        mFreeCount = mDolls.dollAmount;
        mExpressPrice = mDolls.price;
        MaxChecks = Math.max(MaxChecks, mFreeCount);
        // The chosen address is copied to the first doll only when that doll has none of its own.
        if (null != mDollInfo && !TextUtils.isEmpty(newAddr) && TextUtils.isEmpty(mDollInfo.addr))
            mDollInfo.addr = newAddr;

        // A single config is Fast when its postname is "SF" and Normal otherwise; with several,
        // any "SF" entry makes the choice Multiple and its is_default picks the starting type, and
        // without one it stays Normal.
        if (!APPUtils.isListEmpty(mDolls.expressConfList)) {
            if (mDolls.expressConfList.size() == 1) {
                mOptionalExpressType =
                        "SF".equalsIgnoreCase(mDolls.expressConfList.get(0).getPostname())
                                ? ExpressFast : ExpressNormal;
            } else {
                for (ExpressEntity bean : mDolls.expressConfList) {
                    if ("SF".equalsIgnoreCase(bean.getPostname())) {
                        mOptionalExpressType = ExpressMultiple;
                        mExpressType = bean.getIs_default() == 1 ? ExpressFast : ExpressNormal;
                        break;
                    }
                    mOptionalExpressType = ExpressNormal;
                }
            }
        } else {
            mOptionalExpressType = ExpressNormal;
        }
        // The type found in the loop survives only in the Multiple case; e.g. a normal entry plus
        // an "SF" entry with is_default 1 gives Multiple with Fast preselected.
        mExpressType = mOptionalExpressType == ExpressMultiple ? mExpressType : mOptionalExpressType;
        vExpressIndy.setVisibility(mOptionalExpressType == ExpressMultiple ? View.VISIBLE : View.INVISIBLE);

        updateViewExpressChange();
    }

    /**
     * Called from updateView and from the express dialog, so every type change reprices and
     * relabels the fee, total and coupon views.
     */
    private void updateViewExpressChange() {
        if (mExpressType == ExpressNormal) {
            tvFreeCount.setText(String.format("(%d件及以上包邮,普通快递)", mFreeCount));
        } else if (mExpressType == ExpressFast) {
            tvFreeCount.setText("(特快快递)");
        }
        mExpressPrice = getExpressPrice(mExpressType);

        // Unlike updateDollStatus this test ignores the coupon: the free label needs at least
        // mFreeCount dolls in the list, at least mFreeCount checked and normal express.
        if (mDolls.list.size() < mFreeCount || mChecks < mFreeCount || mExpressType != ExpressNormal) {
            vExpressFree.setVisibility(View.INVISIBLE);
            showView(tvExpressFee);
        } else {
            tvExpressFee.setVisibility(View.INVISIBLE);
            showView(vExpressFree);
        }

        tvExpressFee.setText(mExpressPrice + "乐币");
        // The total follows the fee label, so it is 0 whenever the free label is shown.
        tvTotalFee.setText((tvExpressFee.getVisibility() == View.VISIBLE ? mExpressPrice : 0) + "乐币");
        // Coupons apply only to normal express; fast express hides the coupon count, tick box and
        // fetch entry.
        if (mExpressType != ExpressNormal) {
            hideView(tvLeftCoupon, cbCoupon, vCoupon);
            tvUsecoupon.setText("包邮券不可用");
        } else {
            // With coupons the count and tick box are shown; without any, the entry for fetching a
            // coupon is shown instead.
            if (mDolls.couponCount > 0) {
                tvLeftCoupon.setText(String.format("（有%d张可用，普通快递）", mDolls.couponCount));
                showView(tvLeftCoupon, cbCoupon);
                hideView(vCoupon);
            } else {
                hideView(tvLeftCoupon, cbCoupon);
                showView(vCoupon);// Todo: 补热区域
            }
            tvUsecoupon.setText("使用包邮券");
        }
    }

    /**
     * Returns the first "SF" entry's price for fast and the first other entry's price for normal,
     * falling back to mDolls.price when no entry matches.
     */
    private int getExpressPrice(int type) {
        for (ExpressEntity bean : mDolls.expressConfList) {
            if ("SF".equalsIgnoreCase(bean.getPostname())) {
                if (type == ExpressFast) return bean.getPrice();
            } else {
                if (type == ExpressNormal) return bean.getPrice();
            }
        }
        return mDolls.price;
    }

    public static void launch(Activity aty, String orderId, int type) {
        Intent intent = new Intent(aty, DollsOrderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(TYPE, type);
        // The entry type doubles as the request code, so the caller sees 1 or 2 and, after a
        // notice entry succeeds, gets IS_FINISH true.
        aty.startActivityForResult(intent, type);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dolls_order_tv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the address manager are read, and those must carry a data
        // intent.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE) return;
        //获取地址编辑界面返回的数据
        newToName = data.getStringExtra("to_name");
        newAddr = data.getStringExtra("addr");
        newPhone = data.getStringExtra("phone");
        // Without the bean the province, city and area keep their old values but mAddress becomes
        // null, so commitOrder falls back to the shown address text.
        AddressEntity.DataBean.AddrsBean addrBean = (AddressEntity.DataBean.AddrsBean) data.getSerializableExtra("addressbean");
        if (addrBean != null) {
            selectProvince = addrBean.getProvince();
            selectCity = addrBean.getCity();
            selectDistrict = addrBean.getArea();
        }
        mAddress = addrBean;
        tvReceiveAddr.setText(APPUtils.getAddress(addrBean));
        tvRealName.setText(newToName);
        tvPhoneNumber.setText(newPhone);

        rlReceiveAddr.setVisibility(View.VISIBLE);
        tvInputReceiveAddr.setVisibility(View.GONE);
    }

    @OnClick({R.id.rl_receive_info, R.id.btn_order_commit, R.id.bn_choose_express, R.id.bn_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_receive_info:
                Intent intent = new Intent(this, OrderAddrManagementActivity.class);
                intent.putExtra("enter", OrderAddrManagementActivity.ENTER_ADDR);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_order_commit:
                tryCommitOrder();
                break;
            case R.id.bn_choose_express:
                // The chooser opens only when both services are offered; its click stores the
                // picked type and reprices through updateViewExpressChange.
                if (mOptionalExpressType == ExpressMultiple) {
                    ExpressDialog dialog = ExpressDialog.newInstance(mDolls.expressConfList, mExpressType);
                    dialog.setClickListener(v -> {
                                mExpressType = dialog.getSpeedType();
                                updateViewExpressChange();
                            }).show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.bn_coupon:
                // The activated state of cbCoupon is the coupon flag that isCouponAvailable reads,
                // so updateDollStatus runs right after toggling it.
                if (mDolls.couponCount > 0) {
                    cbCoupon.setActivated(!cbCoupon.isActivated());
                    updateDollStatus();
                } else {
                    FetchCouponDialog.newInstance().show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order: address, at least one doll, fast express (always paid), free by
     * count, coupon, then paid; with mFreeCount 3, two checked and the coupon ticked it ends in
     * comfireOrder(false, true).
     */
    private void tryCommitOrder() {

        int amountInt = 0;
        // An empty balance counts as 0 coins, so any paid path then goes to onLessGold.
        if (!TextUtils.isEmpty(App.myAccount.data.amount))
            amountInt = Integer.parseInt(App.myAccount.data.amount);

        if (TextUtils.isEmpty(newToName)
                || TextUtils.isEmpty(newPhone)
                || TextUtils.isEmpty(newAddr)) {

            ToastUtils2.showToast(DollsOrderActivity.this, getString(R.string.please_select_addr));
            return;
        }

        if (mChecks == 0) {
            ToastUtils2.showToast(DollsOrderActivity.this, "请先选择一个娃娃");
            return;
        }

        if (mExpressType != DollsOrderActivity.ExpressNormal) {
            if (mExpressPrice > amountInt) {
                onLessGold();
                return;
            }
            // In the dialog callback which == 1 is the second button, the confirm label; either
            // way the dialog is dismissed.
            DialogUtils.showTwoBtnSimpleDialog(this, String.format("是否确认扣除%d乐币提交发货申请？", mExpressPrice), "取消", "确认",
                    (simpleDialog, which) -> {
                        if (which == 1) {
                            commitOrder(false, false);
                        }
                        simpleDialog.dismissDialog();
                    });
            return;
        }

        if (mChecks >= mFreeCount) {// 超过赠送个数+快递方式为普通快递
            comfireOrder(true, false);
            return;
        }

        // 卡券的情况
        if (isCouponAvailable()) {
            comfireOrder(false, true);
            return;
        }

        // Paid normal delivery with too few dolls and no coupon: the balance is checked before the
        // confirm dialog.
        if (mExpressPrice > amountInt) {
            onLessGold();
            return;
        }
        DialogUtils.showTwoBtnSimpleDialog(this, String.format("是否确认扣除%d乐币提交发货申请？", mExpressPrice), "取消", "确认",
                (simpleDialog, which) -> {
                    if (which == 1) {
                        commitOrder(false, false);
                    }
                    simpleDialog.dismissDialog();
                });
    }

    /**
     * Same two-button confirm, passing the free or coupon flag on to commitOrder only when the
     * second button is pressed.
     */
    private void comfireOrder(boolean freeOrder, boolean useCoupon) {
        DialogUtils.showTwoBtnSimpleDialog(this, "是否确认提交发货申请？", "取消", "确定",
                (simpleDialog, which) -> {
                    if (which == 1) {
                        commitOrder(freeOrder, useCoupon);
                    }
                    simpleDialog.dismissDialog();
                });
    }

    /**
     * Needs both a server-listed coupon and the ticked box; couponCount, not this list, decides
     * whether the box is shown.
     */
    private boolean isCouponAvailable() {
        return mDolls.couponList.size() > 0 && cbCoupon.isActivated();
    }

    private void commitOrder(boolean freeOrder, boolean useCoupon) {
        mUseCoupon = useCoupon;
        // Either free path counts as free, which later sets sendMoney to 0 on the submitted dolls.
        mFreeOrder = freeOrder | useCoupon;
        showLoadingProgress();

        final StringBuilder orderIds = new StringBuilder();
        mCheckedDolls.clear();
        // Order ids are joined with a trailing comma, so checked dolls with ids a and b give
        // "a,b,".
        for (Dolls d : mDolls.list) {
            if (d.boxChecked) {
                mCheckedDolls.add(d);
                orderIds.append(d.orderId).append(",");
            }
        }

        // The coupon id is the first entry of couponList, sent only on the coupon path; every
        // other path sends 0.
        int couponIds = 0;
        if (!freeOrder) { // 用券
            if (useCoupon) {
                couponIds = mDolls.couponList.get(0);
            }
        }
        String addr;
        if (mAddress != null) {
            // The province, city and area prefix is cut from the stored address so only the street
            // part is sent beside the separate region fields, e.g. "PCA street 1" with P, C and A
            // gives " street 1".
            addr = mAddress.getAddr().replace(mAddress.getProvince() + mAddress.getCity() + mAddress.getArea(), "");
        } else {
            addr = tvReceiveAddr.getText().toString();
        }
        mPresenter.setCatchAddress(App.myAccount.data.sid, orderIds.toString(), newToName, newPhone, addr, selectProvince, selectCity, selectDistrict, "", couponIds
                , getExpressId());
    }

    /**
     * Tells the user the balance is short; the second button opens the coin purchase screen.
     */
    private void onLessGold() {
        DialogUtils.showTwoBtnSimpleDialog(this, getExpressTips(), "取消", "充值",
                (simpleDialog, which) -> {
                    if (which == 1) {
                        startActivity(new Intent(this, BuyCoinNewActivity.class));
                    }
                    simpleDialog.dismissDialog();
                });
    }

    private String getExpressTips() {
        if (mExpressType == ExpressFast) {
            return "乐币余额不足哦，马上充值？";
        }
        // Counts 1 to 10 take the character at mFreeCount - 1 of the ten-character string, so 3
        // reads index 2; larger counts print as digits.
        String countSuffix = mFreeCount <= 10 ? String.valueOf("一二三四五六七八九十".charAt(mFreeCount - 1)) : ("" + mFreeCount);
        return String.format("%s只包邮哦，要不要再去尝试抓一只？", countSuffix);
    }

    /**
     * Picks the first config id matching the chosen type by its "SF" postname, or 0 when none
     * matches.
     */
    private int getExpressId() {
        for (ExpressEntity bean : mDolls.expressConfList) {
            if (mExpressType == ExpressNormal && !"SF".equalsIgnoreCase(bean.getPostname())) {
                return bean.getId();
            } else if (mExpressType == ExpressFast && "SF".equalsIgnoreCase(bean.getPostname())) {
                return bean.getId();
            }
        }
        return 0;
    }

    @Override
    public void handleSetAddress(final OrderEntity jo) {
        if (jo == null) {
            return;
        }
        ToastUtils2.showToast(DollsOrderActivity.this, "操作成功");
        // The coin balance is replaced by the server's total after the charge.
        App.myAccount.data.amount = String.valueOf(jo.totalLebei);
        // Database writes, setResult and finish all run on this background thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each submitted doll's Message rows are marked clicked through LitePal.
                for (Dolls d : mCheckedDolls) {// ???用户放弃保存状态
                    ContentValues values = new ContentValues();
                    values.put("isClick", true);
                    DataSupport.updateAll(Message.class, values, "orderid = ?", d.orderId);
                }

                // A notice entry only reports IS_FINISH to the caller and skips the local updates
                // and events below.
                if (type == FromNotice) {
                    Intent ret = new Intent();
                    ret.putExtra(IS_FINISH, true);
                    setResult(Activity.RESULT_OK, ret);
                    DollsOrderActivity.this.finish();
                    return;
                }
                // Local copies of the submitted dolls are changed to the shipped state so
                // listeners get the same values that were sent.
                for (Dolls d : mCheckedDolls) {
                    d.finished = 1;
                    d.addr = newAddr;
                    // These match the province, city and area that were sent with the order.
                    d.province = selectProvince;
                    d.city = selectCity;
                    d.area = selectDistrict;
                    d.phone = newPhone;
                    d.toname = newToName;
                    d.comment = "";
                    d.submitId = jo.submitId;
                    d.addrTime = jo.addrTime;
                    d.sendMoney = mFreeOrder ? 0 : mExpressPrice;
                }

                ArrayList<Dolls> subDolls = new ArrayList<>();
                subDolls.addAll(mCheckedDolls);
                // The event carries only the submitted dolls, and couponCount 1 marks that a
                // coupon was spent.
                UserDollsEntity d = new UserDollsEntity();
                d.list = subDolls;
                if (mUseCoupon) {
                    d.couponCount = 1;
                }
                MyDollFragment.start(DollsOrderActivity.this);
                // The commit event with the submitted subset is posted first, then the show-order
                // event, then the screen closes.
                EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_ORDER_COMMIt, d));
                EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_SHOW_ORDER));
                DollsOrderActivity.this.finish();
            }
        }).start();
    }

    @Override
    public void hideLoadView() {
        dismissLoadingProgress();
    }

    private void setAnnounceView() {
    }

    private void reqAnnouncement() {
        App.gamehallRetrofit.create(DollService.class).reqAnnounce("Android").enqueue(new Tcallback<BaseEntity<Announcement>>() {
            @Override
            public void onCallback(BaseEntity<Announcement> object, int code) {
                if (code <= -1) return;

                Announcement.Bean beanNew = Announcement.getAnnounce("app://submitOrderPage", object.data.getBulletinList());
                if (null != beanNew) {
                    Announcement.Bean beanOld = Announcement.getAnnounce("app://submitOrderPage", MyContext.announcement);
                    if (null == beanOld || !TextUtils.equals(beanOld.getMessage(), beanNew.getMessage())) {
                        setAnnounceView();
                    }
                }
                // The cache is replaced on every successful answer, whether or not the entry
                // changed.
                MyContext.announcement = object.data.getBulletinList();
            }
        });
    }

    @Override
    public void showAddrInfo(List<Dolls> listData) {
    }

    /**
     * Shared result handler for the uncommitted-doll request started in initData.
     */
    private Tcallback<BaseEntity<UserDollsEntity>> callBack = new Tcallback<BaseEntity<UserDollsEntity>>() {
        @Override
        public void onCallback(BaseEntity<UserDollsEntity> bean, int code) {

            dismissLoadingProgress();
            if (code <= -1) return;
            mDolls = bean.data;
            if (type == FromNotice) {
                // An empty list on a notice entry means the doll was already submitted, so only
                // its notice row is marked clicked and the screen stays empty.
                if (mDolls.list.isEmpty()) {
                    ToastUtils2.showToast(DollsOrderActivity.this, "此娃娃已填写收货信息");
                    updateDataBase(orderId);
                    return;
                }
                setupDollList();
                updateView();
            } else {
                // A doll-list entry already built the grid in initData, so only the data and
                // height are refreshed.
                updateDollList();
                updateView();
            }
        }
    };

    /**
     * Applies the default address from the server the same way as a picker result, filling every
     * field that tryCommitOrder and commitOrder read.
     */
    private void updateAddress(AddressEntity.DataBean.AddrsBean addrBean) {
        newToName = addrBean.getToname();
        newAddr = addrBean.getAddr();
        newPhone = addrBean.getPhone();
        selectProvince = addrBean.getProvince();
        selectCity = addrBean.getCity();
        selectDistrict = addrBean.getArea();
        mAddress = addrBean;
        tvReceiveAddr.setText(APPUtils.getAddress(addrBean));
        tvRealName.setText(newToName);
        tvPhoneNumber.setText(newPhone);

        rlReceiveAddr.setVisibility(View.VISIBLE);
        tvInputReceiveAddr.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread from callBack, marking every Message row with this order id as
     * clicked.
     */
    private void updateDataBase(String orderId) {
        ContentValues values = new ContentValues();
        values.put("isClick", true);
        DataSupport.updateAll(Message.class, values, "orderid = ?", orderId);
    }
}
