/*
 * One tab page of the coupon screen, listing the user's coupons in a two-column grid. The position
 * 0, 1 or other selects the request type "nouse", "used" or "expire" and the matching
 * CouponAdapter state. refresh sends at most one request each time shouldRequest is re-armed;
 * onRefresh and onLoadMoreRequested re-arm it and set pageIndex and isRefresh first. The response
 * callback either replaces or appends the list, toggles the empty view, ends or completes
 * load-more, and posts the entity on EventBus.
 */
package com.talrera.module.coupon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseFragment;
import com.talrera.module.coupon.adapter.CouponAdapter;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.myinfo.act.ActApi;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.net.NetCallback;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.ll_empty)
	LinearLayout llEmpty;
	Unbinder unbinder;
	@BindView(R.id.rv)
	RecyclerViewTV mRv;
	@BindView(R.id.tv_show)
	TextView tvShow;
	@BindView(R.id.tv_go_vip)
	TextView tvGoVip;
	private CouponAdapter adapter;
	private GridLayoutManager layoutManager;
	@BindView(R.id.mainUpView)
	MainUpView mainUpView;
	/**
	 * Tab index: 0 valid, 1 used, anything else expired. It is set by newInstance and again on
	 * each refresh call.
	 */
	public int position;
	private int pageIndex = 1;
	/**
	 * With 1000 per page, one response usually holds everything. Any response shorter than this
	 * ends load-more.
	 */
	private int pageSize = 1000;

	private List<CouponEntity.DataBean.ListBean> coupons;
	/**
	 * Cleared as soon as a request is sent. A refresh that finds it false only rebinds the
	 * adapter, and it is set again by onRefresh, by onLoadMoreRequested, and by a response that
	 * arrives after the views are unbound.
	 */
	private boolean shouldRequest = true;
	/**
	 * true makes the response replace the list; false makes it append for load-more.
	 */
	private boolean isRefresh = true;

	private List<CouponEntity.DataBean.ListBean> allCoupons = new ArrayList<>();

	/**
	 * Static, so it is shared by every instance and holds the position passed to the most recent
	 * newInstance. initData picks the empty-state text from it.
	 */
	private static int tabPosition;

	/**
	 * Stays true until a refresh returns at least one coupon, and is set back to true by an empty
	 * refresh.
	 */
	private boolean noData = true;

	public static CouponFragment newInstance(int position) {
		CouponFragment couponFragment = new CouponFragment();
		couponFragment.position = position;
		tabPosition = position;
		return couponFragment;
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_coupon;
	}

	@Override
	protected void initData() {
		mRv.setFocusable(false);
		// The adapter and grid are built once per fragment instance, on the allCoupons list.
		if (adapter == null) {
			adapter = new CouponAdapter(R.layout.item_coupon, allCoupons);
			layoutManager = new GridLayoutManager(getActivity(), 2);
			layoutManager.setOrientation(GridLayoutManager.VERTICAL);
			mRv.setLayoutManager(layoutManager);
			mRv.setAdapter(adapter);
			adapter.setOnLoadMoreListener(this);

			if (CouponFragment.tabPosition == 0) {
				tvShow.setText("暂无优惠券");
				tvGoVip.setVisibility(View.VISIBLE);
			} else if (CouponFragment.tabPosition == 1) {
				tvShow.setText("暂无已使用的优惠券");
				tvGoVip.setVisibility(View.GONE);
			} else {
				tvShow.setText("暂无已失效的优惠券");
				tvGoVip.setVisibility(View.GONE);
			}
		}

		// shouldRequest starts true, so the first call here sends the request.
		refresh(position);
	}

	public CouponFragment setData(List<CouponEntity.DataBean.ListBean> list){
		// Empties the current list before replacing the reference, so any adapter built on the old
		// list also loses its items.
		allCoupons.clear();
		allCoupons = list;
		return this;
	}

	/**
	 * This only notifies or builds the adapter. Before the views are bound it builds nothing.
	 */
	public CouponFragment clear(){
		// Exceptions are printed and swallowed, and the fragment is returned for chaining either
		// way.
		try {
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}else if (mRv != null) {
				adapter = new CouponAdapter(R.layout.item_coupon, allCoupons);
				GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
				layoutManager.setOrientation(GridLayoutManager.VERTICAL);
				mRv.setLayoutManager(layoutManager);
				mRv.setAdapter(adapter);
				// Load-more fires when the user is within two items of the end.
				adapter.setPreLoadNumber(2);
				adapter.setOnLoadMoreListener(this,mRv);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 刷新列表
	 */
	public void refresh(int position) {
		//仅刷新对应Fragment
		if (getView() == null) {
			// Without a view there is nothing to bind into, so the call is dropped and initData
			// issues the first request later.
			return;
		}
        this.position = position;
		String type = "nouse";
		if (this.position == 0) {
			//获取可用优惠券
			type = "nouse";
			// The adapter state is set before the request, so any rebind in the meantime already
			// uses this tab's styling.
			adapter.setCouponState(CouponActivity.DOFRAGMENT);
		} else if (this.position == 1) {
			//获取已用优惠券
			type = "used";
			adapter.setCouponState(CouponActivity.DONOTFRAGMENT);
		} else {
			//获取已失效优惠券
			type = "expire";
			adapter.setCouponState(CouponActivity.INVALIDFRAGMENT);
		}

		if (shouldRequest) {
			shouldRequest = false;

			// Requests this tab's type for pageIndex and pageSize, using the logged-in account's
			// sid and the app version.
			App.couponRetrofit.create(ActApi.class).getUserCoupon(App.myAccount.data.sid, type,
					pageIndex, pageSize, App.curVersion).enqueue(new NetCallback<>(new BaseCallBack<CouponEntity>() {
				@Override
				public void onResult(CouponEntity couponEntity, int code) {
					// A null llEmpty means unbind has cleared the views after onDestroyView.
					if (llEmpty == null) {
						// The view is gone, so the next refresh requests this page again.
						shouldRequest = true;
						return;
					}
					if (couponEntity != null && couponEntity.getData() != null) {
						coupons = couponEntity.getData().getList();
						if (isRefresh) {
							// Re-enables load-more, which onRefresh switched off while the
							// pull-to-refresh was running.
							adapter.setEnableLoadMore(true);
							allCoupons.clear();
							if (coupons != null && coupons.size() > 0) {
								allCoupons.addAll(coupons);
								// The adapter is handed the response list itself, while allCoupons
								// receives a copy of its items, so the two lists are separate from
								// here on.
								adapter.setNewData(coupons);
								llEmpty.setVisibility(View.GONE);
								noData = false;
							} else {
								adapter.setNewData(new ArrayList<CouponEntity.DataBean.ListBean>());
								tvGoVip.setTag(0);
								llEmpty.setVisibility(View.VISIBLE);
								noData = true;
							}

						} else if (coupons != null) {
							allCoupons.addAll(coupons);
							adapter.addData(coupons);
						}

						// For example 40 coupons, fewer than 1000, ends load-more with the end
						// view shown. A full page marks this load complete so another can follow.
						if (coupons == null || coupons.size() < pageSize) {
							adapter.loadMoreEnd(false);
						} else {
							adapter.loadMoreComplete();
						}
						EventBus.getDefault().post(couponEntity);
					} else {
						// A failed load-more steps pageIndex back so the retry asks for the same
						// page. A failed refresh only shows the empty view.
						if (!isRefresh) {
							pageIndex--;
							adapter.loadMoreFail();
						}
						llEmpty.setVisibility(View.VISIBLE);
					}
				}
			}));


			// Uses the same position just stored in this.position. On the valid tab, focus moves
			// to the VIP button.
			if (position == 0) {
				tvShow.setText("暂无优惠券");
				tvGoVip.setVisibility(View.VISIBLE);
				tvGoVip.requestFocus();
			} else if (position == 1) {
				tvShow.setText("暂无已使用的优惠券");
				tvGoVip.setVisibility(View.GONE);
			} else {
				tvShow.setText("暂无已失效的优惠券");
				tvGoVip.setVisibility(View.GONE);
			}

		} else {
			// With no request pending, the current data is only rebound.
			adapter.notifyDataSetChanged();
		}

	}

	@OnClick(R.id.tv_go_vip)
	public void onClick(View view) {
		if (view.getId() == R.id.tv_go_vip) {
			startActivity(new Intent(getContext(), NewVipActivity.class));
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		shouldRequest = true;
		isRefresh = true;
        adapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
		refresh(position);
	}

	@Override
	public void onLoadMoreRequested() {
		// Advances to the next page. The callback steps it back if the response has no data.
		pageIndex++;
		isRefresh = false;
		shouldRequest = true;
		refresh(position);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views, which is what the response callback checks for through llEmpty.
		unbinder.unbind();
	}

	public void letFirstViewFocus() {
		// If the first card's root is not laid out yet, the list scrolls to the top and tries once
		// more after 500 ms. If it is still missing, focus is left where it was.
		View holder = adapter.getViewByPosition(mRv, 0, R.id.ll_coupon_root);
		if (holder != null) {
			holder.requestFocus();
		} else {
			mRv.smoothScrollToPosition(0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					View holderInter = adapter.getViewByPosition(mRv, 0, R.id.ll_coupon_root);
					if (holderInter != null) {
						holderInter.requestFocus();
					}
				}
			}, 500);
		}
	}

	public boolean isNoData() {
		return noData;
	}
}
