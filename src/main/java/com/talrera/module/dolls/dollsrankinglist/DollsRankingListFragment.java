/*
 * Shows a paged ranking list on a TV screen, with the current user's own rank in a separate panel
 * and a focus highlight that follows the focused view. initData builds the adapter over its own
 * list, asks the presenter for page 1 and adds a focus listener for the whole window. The
 * presenter later calls showRankingList, which appends rows and sets the load-more state.
 * onDestroyView removes the focus listener, and a row click opens MyDollActivity for that row's
 * user.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.main.MyDollActivity;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class DollsRankingListFragment extends BaseFragment<DollsRankingContract.DollsRankingApi, DollsRankingPresenter>
        implements BaseQuickAdapter.OnItemClickListener, DollsRankingContract.DollsRankingView {
    @BindView(R.id.rv_ranking_list)
    RecyclerViewTV rvRankingList;

    @BindView(R.id.cons_self_ranking)
    View consSelfRanking;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.tv_self_number)
    TextView tvSelfNumber;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_self)
    ImageView ivSelf;

    @BindView(R.id.tv_grasping)
    TextView tvGrasping;

    /**
     * Backing list handed to the adapter; addData appends new rows to the adapter's data.
     */
    private List<DollsRankingListEntity.Ranking> rankingList;
    private DollsRankingListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1; showRankingList treats page 1 as the first load when it decides whether to show
     * the empty view.
     */
    private int page = 1;
    /**
     * A reply with exactly this many rows leaves load-more open; fewer rows end it.
     */
    private int pageSize = 20;
    private OpenEffectBridge effectBridge;
    private View emptyView;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener;

    @Override
    protected int setContentView() {
        return R.layout.fragment_dolls_ranking_list;
    }

    @Override
    protected void initData() {

        rankingList = new ArrayList<>();

        // The view is inflated against the list's parent so it gets layout params, but it is not
        // attached, so the adapter can add it later as its empty view.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.ac_user_doll_empty, (ViewGroup) rvRankingList.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(getString(R.string.no_list));
        layoutManager = new LinearLayoutManager(getActivity());
        rvRankingList.setLayoutManager(layoutManager);
        rvRankingList.setHasFixedSize(true);
        rvRankingList.setFocusable(true);
        adapter = new DollsRankingListAdapter(R.layout.item_ranking_list, rankingList);
        adapter.setOnItemClickListener(this);
        rvRankingList.setAdapter(adapter);
        // Needs App.myAccount to be signed in for the session id, and sends rank type "1", page 1
        // and a page size of 20, all as strings.
        mPresenter.loadRankingList(App.myAccount.data.getSid(), "1", String.valueOf(page), String.valueOf(pageSize));

        // The bridge is set before the listener is registered, so effectBridge is never null when
        // focus events arrive.
        mainUpView.setEffectBridge(new OpenEffectBridge());
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();

        focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {

            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // newFocus is null when focus leaves the window; the highlight is then taken off
                // the old view. A scale of 1.0f moves the highlight without enlarging the view.
                if (newFocus != null) {
                    effectBridge.setFocusView(newFocus, 1.0f);
                } else {
                    effectBridge.setUnFocusView(oldFocus);
                }
            }
        };
        // The listener is registered on the activity's decor view, so it sees focus changes
        // anywhere in the window and outlives this fragment's views.
        fragmentActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
    }

    @Override
    public void onDestroyView() {
        // The checks skip removal if the listener was never registered, and clearing the field
        // stops a second removal.
        if (focusChangeListener != null && fragmentActivity != null) {
            fragmentActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
            focusChangeListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void showRankingList(DollsRankingListEntity rankingListEntity) {
        // The panel is shown up front; the empty-first-page branch below hides it again.
        consSelfRanking.setVisibility(View.VISIBLE);

        // A null or empty list stops load-more and returns early. On the first page it shows the
        // empty view and hides the self-ranking panel.
        if (rankingListEntity.userRankInfoList == null || rankingListEntity.userRankInfoList.size() <= 0) {
            if (page == 1) {
                adapter.setEmptyView(emptyView);
                consSelfRanking.setVisibility(View.GONE);
            }
            adapter.loadMoreEnd(false);
            return;
        }
        int listSize = rankingListEntity.userRankInfoList.size();
        if (page == 1 && listSize == 0) {
            adapter.setEmptyView(emptyView);
            consSelfRanking.setVisibility(View.GONE);
        } else if (rankingListEntity.userRankInfoList != null && listSize > 0) {
            adapter.addData(rankingListEntity.userRankInfoList);
            adapter.loadMoreComplete();
            showSelfRanking(rankingListEntity.ownRankInfo);
        }
        // For example, a reply of 20 rows keeps load-more open, while a reply of 12 rows ends it
        // because no later page can follow.
        if (listSize < pageSize) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void showSelfRanking(DollsRankingListEntity.OwnRankInfo ownRankInfo) {
        // Expects ownRankInfo to be non-null. A rank of "-1" is replaced with fixed placeholder
        // text, and the avatar and nickname come from the signed-in account, not from the
        // response.
        tvSelfNumber.setText(TextUtils.equals(ownRankInfo.rank, "-1") ? "暂无" : ownRankInfo.rank);
        ImageUtil.loadRoundImg(ivSelf, App.myAccount.data.avatar);
        tvGrasping.setText(getString(R.string.catch_count, ownRankInfo.catchCount));
        tvTitle.setText(App.myAccount.data.getNick());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data directly, which lines up because no header is
        // added to this adapter.
        DollsRankingListEntity.Ranking item = (DollsRankingListEntity.Ranking) adapter.getData().get(position);
        MyDollActivity.start(getActivity(), item.userId, item.avatar, item.nick);
    }
}
