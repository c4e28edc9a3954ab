/*
 * Shows a room's catch records in a two-column TV grid. initData reads the room id from the
 * arguments, sets up the adapter and empty view, and asks the presenter for page 1 with 20 items.
 * The presenter answers through showCatchRecordsList or showLoadFail. Focus moves in the grid
 * drive a highlight bridge that enlarges the selected item. Clicking an item opens the user's doll
 * page with that record's username, avatar and nickname.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.main.MyDollActivity;
import com.talrera.view.LoadMoreAltView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class DollsCatchRecordFragment extends
		BaseFragment<DollsCatchRecordContract.DollsCatchRecordApi, DollsCatchRecordPresenter> implements
		BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
		DollsCatchRecordContract.DollsCatchRecordView {

	@BindView(R.id.rv_catch_record)
	RecyclerViewTV rvCatchRecord;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.mainUpView)
	MainUpView mainUpView;

	Unbinder unbinder;
	/**
	 * Both values are sent to the presenter as strings. showCatchRecordsList checks page == 1 to
	 * tell the first page from later ones.
	 */
	private int page = 1, pageSize = 20;
	private LinearLayoutManager layoutManager;
	private List<DollsCatchRecordEntity.CatchRecords> records;
	private String roomId;
	private DollsCatchRecordAdpater adapter;
	private View emptyView;
	private d effectBridge;

	public static final String ROOM_ID = "roomId";

	/**
	 * The room id is stored in the arguments bundle so it survives fragment re-creation, and
	 * initData reads it back under ROOM_ID.
	 */
	public static DollsCatchRecordFragment newInstance(String roomId) {
		Bundle args = new Bundle();
		args.putString(ROOM_ID, roomId);
		DollsCatchRecordFragment fragment = new DollsCatchRecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData() {
		roomId = getArguments().getString(ROOM_ID);
		records = new ArrayList<>();
		// The list's parent is passed only for layout params, with attach set to false. The
		// adapter shows this view when the first page comes back empty.
		emptyView = getActivity().getLayoutInflater().inflate(R.layout.ac_user_doll_empty,
				(ViewGroup) rvCatchRecord.getParent(), false);
		((TextView) emptyView.findViewById(R.id.tv_content)).setText(getString(R.string.ww_detail_room_empty1));
		// A GridLayoutManager with span count 2 is stored in the LinearLayoutManager field, which
		// is allowed because GridLayoutManager extends it.
		layoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
		rvCatchRecord.setLayoutManager(layoutManager);
		rvCatchRecord.setHasFixedSize(true);
		adapter = new DollsCatchRecordAdpater(R.layout.item_dolls_catch_record, records);
		adapter.setOnItemClickListener(this);
		adapter.setOnLoadMoreListener(this);
		adapter.setLoadMoreView(new LoadMoreAltView());
		rvCatchRecord.setFocusable(true);
		rvCatchRecord.setAdapter(adapter);
		// The request goes out after the adapter is set, so the result callback finds the adapter
		// ready to fill.
		mPresenter.requestCatchRecords(roomId, "" + page, "" + pageSize);
		// The effect bridge is installed on the up view and then read back, so the listener below
		// moves the same highlight that the view draws.
		mainUpView.setEffectBridge(new d());
		effectBridge = (d) mainUpView.getEffectBridge();
		rvCatchRecord.setOnItemListener(new RecyclerViewTV.OnItemListener() {
			@Override
			public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
				// Leaving an item clears its highlight. Both selection and focus correction scale
				// the newly focused item by 1.1.
				effectBridge.setUnFocusView(itemView);
			}

			@Override
			public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
				effectBridge.setFocusView(itemView, 1.1f);
			}

			@Override
			public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
				effectBridge.setFocusView(itemView, 1.1f);
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {

	}

	@Override
	public void showCatchRecordsList(DollsCatchRecordEntity dollsCatchRecordEntity) {
		// A null list counts as size 0. Example: page 1 with a null or empty list shows the empty
		// view, and any non-empty list is appended. Either way loadMoreEnd(false) ends loading and
		// shows the end-of-list footer rather than hiding it.
		int size = dollsCatchRecordEntity.list == null ? 0 : dollsCatchRecordEntity.list.size();
		if (page == 1 && size == 0) {
			adapter.setEmptyView(emptyView);
		} else if (dollsCatchRecordEntity.list != null && size > 0) {
			adapter.addData(dollsCatchRecordEntity.list);
		}
		adapter.loadMoreEnd(false);
	}

	/**
	 * Switches the load-more footer to its failed state.
	 */
	public void showLoadFail() {
		adapter.loadMoreFail();
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_dolls_catch_record;
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The item is read from the adapter passed to the callback and cast back to the record
		// type.
		DollsCatchRecordEntity.CatchRecords catchRecords = (DollsCatchRecordEntity.CatchRecords) adapter.getData().get(position);

		MyDollActivity.start(getActivity(), catchRecords.username, catchRecords.avatar, catchRecords.nick);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Views are bound right after the base class inflates the layout. The Unbinder is kept so
		// that onDestroyView can release the bound references.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the bound view fields once the view hierarchy has been torn down.
		unbinder.unbind();
	}
}
