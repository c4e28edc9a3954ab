/*
 * Shows the appeal page for one game record and sends the user's appeal. It asks the presenter for
 * the record and its list of appeal reasons, then fills the header views and the list in
 * onAppealLoaded. A row is picked by item click or by a row's submit button. Its caption comes
 * from the adapter's text watcher, which writes into the row's AppealListInfo, and is checked
 * before submitAppeal is called. A non-empty selectedId from the server means an appeal already
 * exists, so picking and submitting are refused. The submitting flag holds back a second request
 * until the presenter reports a failure.
 */
package com.talrera.module.appeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.TransitionTime;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppealActivity extends BaseActivity<AppealContract.AppealApi, AppealPresenter>
        implements BaseQuickAdapter.OnItemClickListener, AppealContract.AppealView {

    @BindView(R.id.ll_data)
    ConstraintLayout llData;
    @BindView(R.id.v_empty)
    LinearLayout vEmpty;

    /**
     * Starts as the launch extra, is replaced by the server's record id in onAppealLoaded and by
     * the event id in onEventMainThread, and is what submitAppeal sends.
     */
    private String gameRecordId;
    private String roomId;
    /**
     * Id of the reason already chosen on the server; any non-empty value locks the page against a
     * new selection or submission.
     */
    private String selectedId;
    private List<AppealListInfo> appealInfos;
    private AppealListAdapter adapter;
    /**
     * Set together with selectedInfoId from the picked row; they are sent as problemName and
     * reasonId.
     */
    private String problemName;
    private String selectedInfoId;
    private String caption;
    /**
     * Set just before the submit request and cleared only when the reply is not a success; on
     * success the activity finishes with it still set.
     */
    private boolean submitting;
    private int selectedPosition;

    /**
     * Server state of the appeal: 0 means none yet, and 1 to 4 pick a status text.
     */
    private int appealState;
    @BindView(R.id.iv_wawa)
    ImageView ivWawa;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Both extras are read back in initData; roomId is sent again with every reload.
     */
    public static void launch(Context context, String gameRecordId, String roomId) {
        Intent intent = new Intent(context, AppealActivity.class);
        intent.putExtra("gameRecordId", gameRecordId);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_appeal;
    }

    @Override
    protected void initData() {
        gameRecordId = getIntent().getStringExtra("gameRecordId");
        roomId = getIntent().getStringExtra("roomId");

        appealInfos = new ArrayList<>();
        adapter = new AppealListAdapter(R.layout.ac_appeal_list_item, appealInfos);
        // With vertical scrolling turned off, the list never scrolls by itself; the page's
        // ScrollView does the scrolling, driven by globalLayoutListener.
        rv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Enabled only once a row is clicked in onItemClick, and disabled again when a new record
        // is loaded.
        tvSubmit.setEnabled(false);
        // setFlags replaces all the paint's flags, so anti-aliasing has to be switched back on
        // after the underline is set.
        bnJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bnJump.getPaint().setAntiAlias(true);

        // The result comes back asynchronously in onAppealLoaded; the page shows whatever layout
        // state it starts with until then.
        mPresenter.loadAppeal(App.myAccount.data.sid, gameRecordId, roomId);
        // Must run after the adapter is created, because it also registers the adapter's child
        // click listener.
        setupFocusListeners();
    }

    private void setupFocusListeners() {
        // Logs every focus move in the window; it changes no state.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        Log.d("AppealActivity", "oldFocus: " + oldFocus + ", newFocus: " + newFocus);
                    }
                });

        // Expands the row whose iv_button gains focus and collapses the row that lost it. This
        // relies on each iv_button sitting two levels below its row's root view.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        if(newFocus!=null&&newFocus.getId()==R.id.iv_button){
                            ViewGroup viewGroup=(ViewGroup)newFocus.getParent().getParent();

                            // The focused button is drawn as selected but not activated, and its
                            // row's ll_content is shown.
                            newFocus.setSelected(true);
                            newFocus.setActivated(false);
                            viewGroup.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                        }
                        // Either focus view can be null, for instance on the first focus in the
                        // window, and the parent casts assume a row layout. Any exception is
                        // caught and printed so a focus change never crashes the page.
                        try {
                            ViewGroup viewGroup=(ViewGroup)newFocus.getParent().getParent();
                            ViewGroup oldFocusParent=(ViewGroup)oldFocus.getParent().getParent();

                            // Only focus coming from another row (a child of the list) has a row to collapse.
                            if(newFocus!=null&&newFocus.getId()==R.id.iv_button&&(viewGroup!=oldFocusParent)&&oldFocusParent.getParent()==rv){
                                oldFocusParent.findViewById(R.id.iv_button).setSelected(false);
                                oldFocusParent.findViewById(R.id.iv_button).setActivated(false);
                                oldFocusParent.findViewById(R.id.ll_content).setVisibility(View.GONE);
                            }else if(newFocus!=null&&newFocus.getId()==R.id.et_content&&(viewGroup==oldFocusParent)&&oldFocus.getId()!=R.id.rv){
                                viewGroup.findViewById(R.id.iv_button).setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Handles a row's tv_submit, which the adapter registers as a child click. The clicked row
        // becomes the selection, its caption is checked against wordMinNumber, and the appeal is
        // sent.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A recorded selection means the appeal was already made; a toast is shown and
                // nothing is sent.
                if(!  TextUtils.isEmpty(selectedId)){
                    ToastUtils2.showToast(AppealActivity.this,"不可重复提交");
                    return;
                }
                // Marks only the clicked row as selected. Unlike onItemClick it does not notify
                // the adapter, so rows are not rebound.
                for (int i = 0; i < appealInfos.size(); i++) {
                    if (i == position) {
                        appealInfos.get(i).isSelceted = true;
                        problemName = appealInfos.get(i).problem_name;
                    } else {
                        appealInfos.get(i).isSelceted = false;
                    }
                }
                selectedInfoId = appealInfos.get(position).id;
                selectedPosition = position;

                // The selection above still changes during a request in flight, but no second
                // request starts.
                if (submitting)
                    return;

                // The row's caption holds what was typed, copied there by the adapter's
                // TextWatcher.
                caption = appealInfos.get(selectedPosition).caption;
                int wordMinNumber = appealInfos.get(selectedPosition).wordMinNumber;
                // Example: with wordMinNumber 10 and caption "abc", the length 3 is below 10, so a
                // toast shows 10 and nothing is sent. With wordMinNumber 0 both checks are skipped
                // and an empty or null caption is sent.
                if (wordMinNumber > 0) {
                    if (TextUtils.isEmpty(caption)) {
                        ToastUtils2.showToast(AppealActivity.this, getString(R.string.appeal_not_empty));
                        return;
                    }
                    if (caption.length() < wordMinNumber) {
                        ToastUtils2.showToast(AppealActivity.this, getString(R.string.appeal_length_10, wordMinNumber));
                        return;
                    }
                }
                // Set before the call so a quick second tap is ignored; onAppealSubmitted clears
                // it on failure.
                submitting = true;
                mPresenter.submitAppeal(App.myAccount.data.sid, gameRecordId, problemName, selectedInfoId, caption);
            }
        });        
    }

    @OnClick({R.id.bn_jump,R.id.tv_submit})
    public void onViewClicked(View view) {
        // Only bn_jump has a case here, and it closes the page.
        switch (view.getId()) {
            case R.id.bn_jump:
                finish();
                break;
        }
    }

    @Override
    public void onAppealSubmitted(String msg) {
        // Success is decided by the message containing the appeal_success text. An empty message,
        // which the presenter passes for a null response, counts as failure.
        if (!TextUtils.isEmpty(msg) && msg.contains(getString(R.string.appeal_success))) {
            ToastUtils2.showToast(this, msg);
            // The page closes after 1000 ms so the toast is seen first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            // Posted at once, before the delayed finish, so any subscriber can refresh the catch
            // records.
            EventBus.getDefault().post(MyConstants.EVENT_FLUSH_CATCH_RECORD);
        } else {
            // Allows another submission attempt.
            submitting = false;
        }
    }

    @Override
    public void onAppealLoaded(BaseEntity<AppealEntity> response, int badge) {
        // A null response, null data or null gameRecord each show the empty view instead of the
        // record.
        if (response == null) {
            showEmptyState();
            return;
        }

        AppealEntity data = response.data;
        if (data == null) {
            showEmptyState();
            return;
        }

        AppealGameRecord gameRecord = data.gameRecord;
        if (gameRecord == null) {
            showEmptyState();
            return;
        }

        vEmpty.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);

        // The adapter's selectedId, caption and appealed values are set before the list is rebound
        // below, so the new rows are drawn with them.
        selectedId = gameRecord.selectedId;
        adapter.setSelectedId(selectedId);
        // Later submissions use the server's record id rather than the one from the intent.
        gameRecordId = gameRecord.id;
        adapter.setCaption(gameRecord.caption);
        ImageUtil.loadOverShapeImg(ivWawa, gameRecord.icon);
        tvName.setText(gameRecord.dollname);
        tvTime.setText(getString(R.string.my_appeal_time, TransitionTime.formartAppealTime(gameRecord.start_time)));
        tvOrder.setText(getString(R.string.my_appeal_order, gameRecord.roomid));
        appealState = gameRecord.appeal_state;
        String state = getAppealStateText(appealState);
        // Any non-zero state counts as appealed; the adapter then hides the edit box of a chosen
        // row when the server caption is empty.
        adapter.setAppealed(appealState != 0);
        // The formatted status string is parsed as HTML, so the resource can carry markup around
        // the state text.
        tvStatus.setText(Html.fromHtml(getString(R.string.my_appeal_status, state)));

        List<AppealListInfo> catalogs = data.appeal_catalog;
        // Cleared and notified before the empty check, so rows from an earlier load do not stay
        // when the new catalog is null or empty.
        appealInfos.clear();
        adapter.notifyDataSetChanged();
        if (catalogs == null || catalogs.isEmpty()) return;

        appealInfos.addAll(catalogs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Values 1 to 4 map to their string resources; 0 and any other value give an empty string.
     */
    private String getAppealStateText(int appealState) {
        String state = "";
        switch (appealState) {
            case 1:
                state = getString(R.string.appeal_1);
                break;
            case 2:
                state = getString(R.string.appeal_2);
                break;
            case 3:
                state = getString(R.string.appeal_3);
                break;
            case 4:
                state = getString(R.string.appeal_4);
                break;
        }
        return state;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows cannot be re-chosen once the server has recorded a selection.
        if (! TextUtils.isEmpty(selectedId))
            return;

        selectedPosition = position;

        for (int i = 0; i < appealInfos.size(); i++) {
            if (i == position) {
                appealInfos.get(i).isSelceted = true;
                problemName = appealInfos.get(i).problem_name;
            } else {
                appealInfos.get(i).isSelceted = false;
            }
        }
        selectedInfoId = appealInfos.get(position).id;
        // Rebinds every row so the adapter redraws the selected state.
        this.adapter.notifyDataSetChanged();
        tvSubmit.setEnabled(true);
        // From here on, each layout pass scrolls the page to follow the soft keyboard.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void showEmptyState() {
        vEmpty.setVisibility(View.VISIBLE);
        llData.setVisibility(View.GONE);
    }

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Example: with a screen height of 1080 and a visible bottom of 600, the difference is 480,
     * which is above 360, so the page scrolls to the bottom. With a visible bottom of 1080 the
     * difference is 0, so it scrolls back to the top.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            AppealActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = ALDisplayMetricsManager.getScreenHeight(App.mContext);
            //此处就是用来获取键盘的高度的
            int heightDifference = screenHeight - r.bottom;

            boolean hasKeyBoard = heightDifference > screenHeight/3;// 说明键盘是弹出状态
            if (hasKeyBoard) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.smoothScrollTo(0,0);
            }
        }
    };

    /**
     * Created when the activity is constructed on the main thread, so the delayed finish runs on
     * the main thread.
     */
    Handler handler = new Handler();

    @Override
    public void onEventMainThread(String newGameRecordId) {
        gameRecordId = newGameRecordId;
        tvSubmit.setEnabled(false);
        mPresenter.loadAppeal(App.myAccount.data.sid, newGameRecordId, roomId);
    }


    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden before the default back handling runs.
        APPUtils.hideInputMethod(this);
        super.onBackPressed();
    }

    @BindView(R.id.bn_jump)
    TextView bnJump;


}
